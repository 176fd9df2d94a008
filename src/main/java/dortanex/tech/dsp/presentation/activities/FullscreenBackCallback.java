/*
 * Ends the fullscreen ad when the user presses back, by handing the press to the activity's
 * finishAd.
 */
package dortanex.tech.dsp.presentation.activities;

import androidx.activity.OnBackPressedCallback;

public final class FullscreenBackCallback extends OnBackPressedCallback {
    final FullscreenAdActivity activity;

    public FullscreenBackCallback(FullscreenAdActivity activity, boolean enable) {
        // The flag sets whether the callback starts out enabled.
        super(enable);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        this.activity.finishAd();
    }
}
