/*
 * Drives the full-screen ad activities through InterstitialAdLoader and RewardedAdLoader: show
 * loads the ad, clears the recorded calls so only show-time ones remain, calls showAd and builds
 * the activity from the Intent it started. Tests then check page sliding, link clicks, the reward
 * timer and closing, polling the main looper while timers run.
 */
package dortanex.tech.dsp.presentation.activities;

import static dortanex.tech.TestSupport.adResponse;
import static dortanex.tech.TestSupport.loadDspAd;
import static dortanex.tech.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdState;
import dortanex.tech.TestSupport.Calls;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.ads.InterstitialAdLoader;
import dortanex.tech.dsp.presentation.ads.RewardedAdLoader;
import dortanex.tech.dsp.presentation.ads.WebViewAdLoader;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.standins.ServersStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * One config for every test; each loader is built with it and the host activity.
     */
    private static final AdConfig CONFIG = new AdConfig("pub-1", "unit-1", "android");
    private ServersStandIn servers;
    private Activity activity;
    private final Calls calls = new Calls();

    @Before
    public void setUp() throws Exception {
        servers = ServersStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads the ad, shows it, and starts the screen the loader asked for, as Android would. */
    private <T extends Activity> T show(WebViewAdLoader loader, String response, Class<T> screen) throws Exception {
        // The same Calls instance is listener and reporter, so names mixes listener and track
        // entries in call order.
        loader.setListener(calls);
        loader.setAnalyticReporter(calls);
        loadDspAd(servers, response, loader, activity);
        // Cleared so only calls from showing onward are compared.
        calls.names.clear();
        loader.showAd(activity);
        // getNextStartedActivity takes the Intent showAd started; setup runs the screen's
        // lifecycle up to resumed.
        return Robolectric.buildActivity(screen, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static ViewPager pager(InterstitialAdActivity screen) {
        return InterstitialAdActivity.getViewPager(screen);
    }

    @Test
    public void interstitialSlidesItsPagesWrapsAndClosesOnBack() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader(CONFIG, activity);
        InterstitialAdActivity screen = show(loader, adResponse(2), InterstitialAdActivity.class);
        // Showing reports to the listener, then the tracker, and requests the impression URL with
        // GET.
        assertEquals(List.of("shown", "trackShown"), calls.names);
        assertTrue(servers.await("/impression", 1).getMethod().equals("GET"));
        // Two pages: the main markup plus the one entry in ads.
        assertEquals(2, pager(screen).getAdapter().getCount());

        // Auto-slide moves to page 1, then wraps back to page 0 when stopAtLastPage is absent.
        waitUntil(() -> pager(screen).getCurrentItem() == 1);
        waitUntil(() -> pager(screen).getCurrentItem() == 0);
        // After a further 400 ms and an idle, the pager must still be on page 0, so sliding does
        // not go on past the wrap.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager(screen).getCurrentItem());

        screen.getOnBackPressedDispatcher().onBackPressed();
        // Back finishes the screen at once; closed and the NOT_LOADED state follow later.
        assertTrue(screen.isFinishing());
        waitUntil(() -> calls.has("closed"));
        assertEquals(AdState.NOT_LOADED, loader.getState());
    }

    @Test
    public void autoSlideStopsAtTheLastPage() throws Exception {
        // Inserts stopAtLastPage ahead of slideInterval and appends a third ad before the closing
        // "}]}", giving three pages.
        String response = adResponse(2).replace("\"slideInterval\"", "\"stopAtLastPage\":true,\"slideInterval\"")
                .replace("}]}", "},{\"type\":2,\"markup\":\"<p>third</p>\"}]}");
        InterstitialAdActivity screen = show(new InterstitialAdLoader(CONFIG, activity), response, InterstitialAdActivity.class);
        assertEquals(3, pager(screen).getAdapter().getCount());
        waitUntil(() -> pager(screen).getCurrentItem() == 2);
        // Waiting past the slide interval checks the pager stays on the last page instead of
        // wrapping.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager(screen).getCurrentItem());
    }

    @Test
    public void aClickedLinkOpensOutsideAndIsReported() throws Exception {
        InterstitialAdActivity screen = show(new InterstitialAdLoader(CONFIG, activity), adResponse(2), InterstitialAdActivity.class);
        WebView page = InterstitialAdActivity.getPages(screen).get(0);
        // true means the WebView does not load the link itself; an ACTION_VIEW Intent for it is
        // started instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://ad.example/offer"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://ad.example/offer", opened.getDataString());
        // The click reaches both listener and tracker, and the ad's click URL is requested.
        waitUntil(() -> calls.has("clicked") && calls.has("trackClicked"));
        servers.await("/clicked", 1);
        // about:blank returns false, so it is left to the WebView to load.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "about:blank"));
    }

    @Test
    public void rewardedFillsItsProgressAndGrantsTheRewardOnce() throws Exception {
        // Threads alive before the test, so threads the timer starts, named "pool-" by the default
        // Executors thread factory, can be told apart.
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        RewardedAdActivity screen = show(new RewardedAdLoader(CONFIG, activity), adResponse(3), RewardedAdActivity.class);
        waitUntil(() -> calls.has("rewarded"));
        // Waits until the timer has stopped and its new pool threads have ended, so nothing is
        // left to fire a second reward.
        waitUntil(() -> !RewardedAdActivity.getTimer(screen).isRunning() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("pool-") && !earlier.contains(thread)));
        // The progress bar reads 100 once the reward time is up.
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.reward_progress)).getProgress());
        // Pausing and resuming after the reward must not start the timer over.
        screen.onPause();
        screen.onResume();
        // The sleep gives any timer started by onResume time to reward again.
        Thread.sleep(300);
        screen.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> calls.has("closed"));
        // Exactly one reward despite the pause and resume.
        assertEquals(1, calls.names.stream().filter("rewarded"::equals).count());
    }

    @Test
    public void closingBeforeTheTimeIsUpGrantsNoReward() throws Exception {
        RewardedAdActivity screen = show(new RewardedAdLoader(CONFIG, activity), adResponse(3), RewardedAdActivity.class);
        // Back is pressed right after showing, before the reward duration has passed.
        screen.getOnBackPressedDispatcher().onBackPressed();
        // The sleep outlasts the response's rewardDuration, so a timer left running would have
        // rewarded by now.
        Thread.sleep(500);
        waitUntil(() -> calls.has("closed"));
        assertFalse(calls.has("rewarded"));
    }
}
