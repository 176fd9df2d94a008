/*
 * Drives an interstitial activity's pager automatically: the parent task's reset callback hops to
 * the UI thread and moves one page on, while the tick and timeout callbacks do nothing.
 */
package dortanex.tech.dsp.presentation.activities;

import app.ads.PeriodicTask;

public final class AutoSlideTimer extends PeriodicTask {
    final InterstitialAdActivity activity;

    public AutoSlideTimer(InterstitialAdActivity activity, long interval, long total, boolean infinite) {
        super(interval, total, infinite);
        this.activity = activity;
    }

    // Advances to the next page, or turns auto-slide off and wraps to the first page after the last one.
    private void goToNextPage() {
        // With 3 pages, from page 1 it moves to page 2, and if the activity stops at the last
        // page, auto-slide is stopped there; from page 2 the other branch wraps to page 0. With no
        // pages the last index is -1, so neither branch runs.
        if (InterstitialAdActivity.getViewPager(activity).getCurrentItem() < InterstitialAdActivity.getPages(activity).size() - 1) {
            InterstitialAdActivity.getViewPager(activity).setCurrentItem(InterstitialAdActivity.getViewPager(activity).getCurrentItem() + 1, true);
            if (InterstitialAdActivity.isStopAtLastPage(activity)
                    && InterstitialAdActivity.getViewPager(activity).getCurrentItem() == InterstitialAdActivity.getPages(activity).size() - 1) {
               activity.stopAutoSlide();
            }
        } else if (InterstitialAdActivity.getViewPager(activity).getCurrentItem() == InterstitialAdActivity.getPages(activity).size() - 1) {
            activity.setAutoSlideEnabled(false);
            InterstitialAdActivity.getViewPager(activity).setCurrentItem(0, true);
        }
    }

    @Override
    public void onTick(long time) {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onReset() {
        activity.runOnUiThread(this::goToNextPage);
    }
}
