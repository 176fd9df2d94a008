/*
 * Attaches all of the loader's rendered pages to a ViewPager and drives automatic sliding with
 * AutoSlideTimer between onResume and onPause. The pager, the pages and the stop-at-last-page flag
 * are exposed through static getters, and once auto-slide is disabled it stays off.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.ads.AdInfo;
import dortanex.tech.dsp.R;

/**
 * Shows every page of an interstitial ad in a ViewPager, slid on by AutoSlideTimer at the ad's
 * slide interval while the screen is in front.
 */
public final class InterstitialAdActivity extends FullscreenAdActivity {
    /**
     * Tick period in milliseconds, passed to the timer as its second argument.
     */
    private static final long TICK_MILLIS = 100;

    private ViewPager viewPager;
    private List<WebView> pages;
    private boolean stopAtLastPage;
    private boolean autoSlideEnabled;
    private AutoSlideTimer timer;

    @Override
    void showAd(AdInfo ad) {
        setContentView(R.layout.activity_interstitial);
        viewPager = findViewById(R.id.pager);
        // These are the loader's already rendered WebViews, in a fresh list in response order, so
        // the adapter only attaches them.
        pages = loader.getPages();
        for (WebView page : pages) {
            page.setWebViewClient(new InterstitialWebViewClient(this));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the view itself, since instantiateItem returns the
                // WebView it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A WebView can have only one parent, so destroyItem must remove it before a later
                // instantiateItem can add the same instance again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        stopAtLastPage = ad.isStopAtLastPage();
        // An interval of zero or less disables sliding from the start. The timer is still created,
        // so onPause and setAutoSlideEnabled always have one to stop.
        autoSlideEnabled = ad.getSlideInterval() > 0;
        timer = new AutoSlideTimer(this, TICK_MILLIS, ad.getSlideInterval(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the flag, so after setAutoSlideEnabled(false) a return to the screen does not
        // restart sliding.
        if (autoSlideEnabled) {
            timer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards a screen whose showAd never ran, where no timer exists.
        if (timer != null) {
            timer.stop();
        }
    }

    public static ViewPager getViewPager(InterstitialAdActivity activity) {
        return activity.viewPager;
    }

    public static List<WebView> getPages(InterstitialAdActivity activity) {
        return activity.pages;
    }

    public static boolean isStopAtLastPage(InterstitialAdActivity activity) {
        return activity.stopAtLastPage;
    }

    /**
     * Disabling stops the timer at once; enabling only sets the flag, so sliding restarts at the
     * next onResume.
     */
    public void setAutoSlideEnabled(boolean enabled) {
        autoSlideEnabled = enabled;
        if (!enabled) {
            timer.stop();
        }
    }

    public void stopAutoSlide() {
        setAutoSlideEnabled(false);
    }
}
