/*
 * Passes a loader to a newly started full-screen activity through a static map keyed by a random
 * id in the intent, because an intent extra cannot carry the loader object. onCreate claims the
 * loader, lets the subclass lay out the ad, then reports the view; clicks and closing go back to
 * the same loader.
 */
package dortanex.tech.dsp.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import java.util.HashMap;
import java.util.UUID;

import app.ads.AdInfo;
import dortanex.tech.dsp.presentation.ads.WebViewAdLoader;

/**
 * A full-screen ad of a loader: reports the view once it is shown, reports clicks, and closes on
 * back through FullscreenBackCallback.
 */
public abstract class FullscreenAdActivity extends ComponentActivity {
    private static final String EXTRA_KEY = "dortanex.tech.dsp.AD_KEY";
    /** Loaders whose screen is starting, by the key their intent carries. */
    private static final HashMap<String, WebViewAdLoader> starting = new HashMap<>();

    WebViewAdLoader loader;

    /** Starts the screen with the loader's loaded ad. */
    public static void start(Activity activity, Class<? extends FullscreenAdActivity> screen, WebViewAdLoader loader) {
        // A fresh random key per start stops two screens started close together from picking up
        // each other's loader.
        String key = UUID.randomUUID().toString();
        starting.put(key, loader);
        activity.startActivity(new Intent(activity, screen).putExtra(EXTRA_KEY, key));
    }

    /** Shows the loaded ad, whose first ad of the response is given. */
    abstract void showAd(AdInfo ad);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove makes the entry single-use, so a recreated activity, such as after rotation,
        // finds no loader and finishes.
        loader = starting.remove(getIntent().getStringExtra(EXTRA_KEY));
        if (loader == null) {
            finish();
            return;
        }
        // Registered as enabled, so back presses go to FullscreenBackCallback rather than the
        // default handling.
        getOnBackPressedDispatcher().addCallback(this, new FullscreenBackCallback(this, true));
        // showAd runs before reportShown, so the view is reported only after the subclass has set
        // its content.
        showAd(loader.getPrimaryAdResponse());
        loader.reportShown();
    }

    public void onAdClicked() {
        loader.reportClicked();
    }

    /**
     * The loader hears of the close before the activity finishes.
     */
    public void finishAd() {
        loader.onAdClosed();
        finish();
    }
}
