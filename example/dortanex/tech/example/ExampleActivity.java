/*
 * Runs the SDK once the way a host app would, with each step started by the last step's callback.
 * onCreate builds both mediators with the same extras and starts ServiceRegistry. The config
 * callback passes the config to both mediators and loads only the rewarded ad. A loaded rewarded
 * ad is shown, closing it loads the banner, and a loaded banner is shown into the FrameLayout that
 * is the content view. The activity itself is the listener of both mediators, so it also
 * implements the bridge that the banner mediator reports through.
 */
package dortanex.tech.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.HashMap;

import app.ads.ResultCallback;
import app.config.SdkConfig;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.BannerAdapterBridge;
import dortanex.tech.core.BannerCallback;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.core.mediation.BannerMediator;
import dortanex.tech.core.mediation.RewardedMediator;
import dortanex.tech.core.services.ServiceRegistry;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerConfig;

/**
 * The example app: starts the SDK, loads and shows a rewarded ad, then a banner below it, and
 * prints every listener call.
 */
public class ExampleActivity extends Activity implements RewardedListener, BannerCallback, BannerAdapterBridge {
    /**
     * Used twice: as the publisher id given to ServiceRegistry.start, and as the publisherID extra
     * that DortanexAdapter reads to build its AdConfig.
     */
    private static final String PUBLISHER_ID = "example-publisher";

    private RewardedMediator rewarded;
    private BannerMediator banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner config keeps this container, and DortanexAdapter.showBanner adds the rendered
        // banner view to it.
        FrameLayout bannerContainer = new FrameLayout(this);
        setContentView(bannerContainer);

        // publisherID and unitID are the two server parameters that DortanexAdapter.adConfig
        // reads; one map serves both mediators, so both ask for the same unit.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("publisherID", PUBLISHER_ID);
        extras.put("unitID", "example-unit");
        rewarded = new RewardedMediator("example-rewarded", this);
        rewarded.setExtras(extras);
        banner = new BannerMediator("example-banner", this, new BannerConfig(bannerContainer));
        banner.setExtras(extras);

        ServiceRegistry.start(this, PUBLISHER_ID, new ResultCallback() {
            @Override
            public void onResult(Object config) {
                print("SDK started, config " + (config != null ? "fetched" : "missing"));
                // config is null when the fetch or parse failed; the mediators still get it and
                // the rewarded load still starts, so that failure shows up in the listener calls.
                rewarded.setParameters((SdkConfig) config);
                banner.setParameters((SdkConfig) config);
                // Only the rewarded ad loads here; the banner load waits for onRewardedClosed, so
                // the banner follows the rewarded ad.
                rewarded.loadAd(ExampleActivity.this);
            }
        });
    }

    private static void print(String line) {
        System.out.println("example: " + line);
    }

    @Override
    public void onRewardedLoaded(AdPayload payload) {
        print("onRewardedLoaded " + payload.getPlacement());
        // Shows straight from the load callback; ExampleRunner waits for the screen the SDK starts
        // from this call.
        rewarded.showAd(this);
    }

    @Override
    public void onRewardedLoadFail(AdPayload payload, AdException cause) {
        print("onRewardedLoadFail " + cause.getDescription());
    }

    @Override
    public void onRewardedShown(AdPayload payload) {
        print("onRewardedShown");
    }

    @Override
    public void onRewardedShowFailed(AdPayload payload, AdException cause) {
        print("onRewardedShowFailed " + cause.getDescription());
    }

    @Override
    public void onRewardedFinished(AdPayload payload) {
        print("onRewardedFinished: the reward is granted");
    }

    @Override
    public void onRewardedClosed(AdPayload payload) {
        print("onRewardedClosed");
        // Chains the second ad: closing the rewarded ad is what starts the banner load.
        banner.loadAd(this);
    }

    @Override
    public void onLoaded(AdPayload payload) {
        print("banner onLoaded " + payload.getPlacement());
        // The banner is shown as soon as it loads; DortanexAdapter then adds its view to the
        // container and reports onImpression.
        banner.showAd(this);
    }

    @Override
    public void onLoadFailed(AdPayload payload, AdException cause) {
        print("banner onLoadFailed " + cause.getDescription());
    }

    @Override
    public void onShown(AdPayload payload) {
        print("banner onShown");
    }

    @Override
    public void onShowFailed(AdPayload payload, AdException cause) {
        print("banner onShowFailed " + cause.getDescription());
    }

    @Override
    public void onImpression(AdPayload payload) {
        print("banner onImpression");
    }
}
