/*
 * Drives one load from HTTP request to rendered pages: fetchAd resets the state, sends the
 * request, checks the parsed response and hands it to AdController on the UI thread.
 * primaryAdResponse is the load's live flag: it is set when rendering begins and cleared by the
 * first page failure. Show, view and click reports all pass through here, so the listener, the
 * analytics and the trackers stay in step.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.WebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.ads.AdInfo;
import dortanex.tech.dsp.data.repositories.RequestRepository;
import dortanex.tech.dsp.presentation.activities.FullscreenAdActivity;
import dortanex.tech.dsp.unfiled.AdConfig;

/**
 * Asks the ad server for an ad and renders every ad of the response in its own WebView. The load
 * ends once every page has finished, or at the first failure: the network, an invalid response or
 * a page that fails.
 */
public abstract class WebViewAdLoader extends AbstractAdLoader {
    /** The rendered ads and their pages, by their index in the response. */
    final HashMap<Integer, AdInfo> adResponses = new HashMap<>();
    /**
     * Filled by AdController under each ad's index and cleared at the start of every fetchAd.
     */
    final HashMap<Integer, WebView> webViews = new HashMap<>();

    /**
     * Null before rendering starts and after a page failure; onSingleAdLoadFailed reads it so that
     * the load fails only once.
     */
    private AdInfo primaryAdResponse;

    public WebViewAdLoader(AdConfig adConfig, Activity activity) {
        super(adConfig, activity);
    }

    /** The first ad of the response being rendered or shown; null once its load failed. */
    public AdInfo getPrimaryAdResponse() {
        return primaryAdResponse;
    }

    /** The rendered pages, in the order of the response. */
    public List<WebView> getPages() {
        // A HashMap keeps no order, so a TreeMap copy sorts by index: keys 2, 0, 1 come back as
        // the pages for 0, 1, 2. The list is a copy, so changing it leaves webViews alone.
        return new ArrayList<>(new TreeMap<>(webViews).values());
    }

    /** Shows the loaded ad in its screen; without one, the show fails. */
    void showScreen(Activity activity, Class<? extends FullscreenAdActivity> screen) {
        if (canShowAd()) {
            FullscreenAdActivity.start(activity, screen, this);
        } else {
            onAdShowFailed("The ad is not loaded.");
        }
    }

    /** Reports the ad shown: to the listener, the analytic reporter and the view tracker. */
    public void reportShown() {
        onAdShown();
        onTrackAdShown(getAdConfig().unitID);
        // The impression URL is that of the first ad only, even when the response carries several.
        trackView(primaryAdResponse.getImpressionUrl());
    }

    /** Reports a click on the ad: to the listener, the analytic reporter and the click tracker. */
    public void reportClicked() {
        onAdClicked();
        onTrackAdClicked(getAdConfig().unitID);
        // The click URL likewise comes from the first ad only.
        trackClick(primaryAdResponse.getClickUrl());
    }

    @Override
    public void fetchAd(Activity activity) {
        // Clears the previous load so a reload cannot mix in old pages, and so failures from old
        // pages find no live load.
        primaryAdResponse = null;
        adResponses.clear();
        webViews.clear();
        // enqueue answers on an OkHttp background thread, which is why rendering is posted to the
        // UI thread below.
        getHttpClient().newCall(createRequest(activity, createAdRequest(activity))).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures carry the exception text after a fixed prefix.
                failLoad("Network error. " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                AdInfo adResponse = new RequestRepository().parseAdResponse(response);
                // Recorded before the check, so it is set even for a rejected response; adResponse
                // may be null here.
                setRequestInfo(adResponse);
                if (!isAdResponseValid(adResponse)) {
                    failLoad("Invalid ad response.");
                    return;
                }
                // WebViews must be created and loaded on the UI thread.
                activity.runOnUiThread(() -> {
                    // Set before render, so a page that fails while rendering finds a live load to
                    // fail.
                    primaryAdResponse = adResponse;
                    new AdController(WebViewAdLoader.this).render(activity, adResponse);
                });
            }
        });
    }

    /** A page failed: the whole load fails, once. */
    public void onSingleAdLoadFailed(Activity activity, int index, String message) {
        // Null means the load has already failed or never started rendering, so further page
        // failures stop here; three failing pages give one report.
        if (primaryAdResponse == null) {
            return;
        }
        primaryAdResponse = null;
        failLoad(message);
    }

    private void failLoad(String message) {
        // The analytics hear of the failure before the listener does.
        onTrackAdLoadFailed(message, getAdConfig().unitID);
        onAdLoadFailed(message);
    }
}
