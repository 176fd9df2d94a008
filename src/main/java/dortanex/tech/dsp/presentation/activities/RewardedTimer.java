package dortanex.tech.dsp.presentation.activities;

import app.ads.PeriodicTask;

public final class RewardedTimer extends PeriodicTask {
    final RewardedAdActivity activity;

    public RewardedTimer(RewardedAdActivity activity, long interval, long total) {
        super(interval, total);
        this.activity = activity;
    }

    // Converts elapsed time into a percentage of the total duration.
    private void updateProgress(long timeMs) {
        // For example, 2999 ms of 10000 gives 29.99, which is truncated to 29. A total of zero
        // yields Infinity or NaN before the cast.
        float value = (float) (timeMs * 100) / RewardedAdActivity.getTimer(activity).getTotalMillis();
        activity.setRewardProgress((int) value);
    }

    private void completeOnUi() {
        activity.setRewardProgress(100);
        activity.completeReward();
    }

    @Override
    public void onTick(long timeMs) {
        // Once the reward is completed, the timer is reset, then progress is pinned to 100 and
        // completion is reported on the UI thread.
        if (RewardedAdActivity.isCompleted(activity)) {
            this.reset();
            activity.runOnUiThread(this::completeOnUi);
        } else {
            // Progress is a view update, so it is posted to the UI thread.
            activity.runOnUiThread(() -> this.updateProgress(timeMs));
        }
    }

    @Override
    public void onTimeout() {
        // Full duration elapsed: show 100% and grant the reward on the UI thread.
        activity.runOnUiThread(this::completeOnUi);
    }

    @Override
    public void onReset() {
    }
}
