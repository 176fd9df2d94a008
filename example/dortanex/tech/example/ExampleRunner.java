/*
 * Runs ExampleActivity from start to end in a test, stepping the main looper with waitFor until
 * each stage shows up. Order matters here. The rewarded answer must be registered before setup,
 * because setup starts the load. The banner answer replaces it only after the reward completes and
 * before back is pressed, because closing the rewarded ad starts the banner load.
 */
package dortanex.tech.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.standins.PageFinishingWebView;
import dortanex.tech.standins.ServersStandIn;

/**
 * Runs the example app under Robolectric, the Android host, and plays the host's part: the
 * servers' stand-in answers, every page finishes loading (PageFinishingWebView), the ad's screen
 * that the SDK asks for is started, the reward time passes and the user presses back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageFinishingWebView.class)
public class ExampleRunner {
    /** Runs the main looper until the value is there, for at most ten seconds. */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Each round idles the main looper and then sleeps, so replies that arrive on other
        // threads can post to the looper before the next idle.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the example stopped");
    }

    @Test
    public void run() throws Exception {
        ServersStandIn servers = ServersStandIn.start();
        servers.answer("/config", 200, "{\"android\":{\"version\":\"1.4.0\",\"min-version\":\"1.0.0\",\"networks\":[]}}");
        // rewardDuration 1000 cuts AdInfo's default of 15000 ms to one second, so isCompleted can
        // turn true well inside waitFor's limit.
        servers.answer("/ad", 200, "{\"requestID\":\"example-1\",\"type\":3,\"fluid\":true,"
                + "\"markup\":\"<p>A rewarded ad</p>\",\"rewardDuration\":1000}");

        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Robolectric records the activity the SDK starts but does not launch it, so the runner
        // takes the intent and builds RewardedAdActivity from it.
        Intent screen = waitFor(() -> shadowOf(app).getNextStartedActivity());
        RewardedAdActivity rewarded = Robolectric.buildActivity(RewardedAdActivity.class, screen).setup().get();
        waitFor(() -> RewardedAdActivity.isCompleted(rewarded) ? rewarded : null);

        servers.answer("/ad", 200, "{\"requestID\":\"example-2\",\"type\":1,\"width\":320,\"height\":50,"
                + "\"markup\":\"<p>A banner</p>\"}");
        // Back closes the ad screen, and ExampleActivity.onRewardedClosed then loads the banner
        // with the answer set just above.
        rewarded.getOnBackPressedDispatcher().onBackPressed();
        ViewGroup bannerContainer = (ViewGroup) app.findViewById(android.R.id.content);
        // The content view's first child is the FrameLayout that ExampleActivity set, so the
        // banner counts as shown once that container has a child view.
        waitFor(() -> ((ViewGroup) bannerContainer.getChildAt(0)).getChildCount() > 0 ? bannerContainer : null);
    }
}
