/*
 * Holds one parsed ad of a response. parse reads every key with opt getters, so a missing key
 * never throws and falls back to a default. Nested ads are parsed recursively into the first ad's
 * list. Loaders and adapters read the result only through the getters.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of an ad response. The first ad of a response carries the further ads in {@link #getAds()}.
 */
public final class AdInfo {
    private int type;
    private int width;
    private int height;
    private boolean fluid;
    private String markup;
    private String title;
    private String impressionUrl;
    private String clickUrl;
    private AdResponseError error;
    private String requestId;
    private double price;
    private String currency;
    private long slideInterval;
    private boolean stopAtLastPage;
    private long rewardDuration;
    private final List<AdInfo> ads = new ArrayList<>();

    /**
     * Missing keys keep their defaults: no slide interval turns auto-slide off, and the reward
     * duration is 15 seconds.
     */
    public static AdInfo parse(JSONObject json) throws JSONException {
        AdInfo adInfo = new AdInfo();
        // A null fallback keeps missing strings null rather than empty, so callers test these
        // fields for null.
        adInfo.requestId = json.optString("requestID", null);
        // Missing numbers and flags give 0 and false; for example, a response without width gives
        // getWidth 0.
        adInfo.type = json.optInt("type");
        adInfo.width = json.optInt("width");
        adInfo.height = json.optInt("height");
        adInfo.fluid = json.optBoolean("fluid");
        adInfo.markup = json.optString("markup", null);
        adInfo.title = json.optString("title", null);
        adInfo.impressionUrl = json.optString("impressionUrl", null);
        adInfo.clickUrl = json.optString("clickUrl", null);
        // A missing price reads 0, which is the value MediationInfo then carries.
        adInfo.price = json.optDouble("price", 0);
        adInfo.currency = json.optString("currency", null);
        // A missing slideInterval gives 0.
        adInfo.slideInterval = json.optLong("slideInterval");
        adInfo.stopAtLastPage = json.optBoolean("stopAtLastPage");
        adInfo.rewardDuration = json.optLong("rewardDuration", 15000L);

        // error stays null when the key is absent, and a present error with no code gets code 0.
        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            adInfo.error = new AdResponseError();
            adInfo.error.setErrorCode(error.optInt("code"));
            adInfo.error.setErrorMessage(error.optString("message", null));
        }

        JSONArray ads = json.optJSONArray("ads");
        // A missing array leaves the list empty. Each entry goes through parse, so nested ads can
        // hold ads of their own, and an entry that is not an object throws JSONException out of
        // the whole parse.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            adInfo.ads.add(parse(ads.getJSONObject(i)));
        }
        return adInfo;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFluid() {
        return fluid;
    }

    public String getMarkup() {
        return markup;
    }

    public String getTitle() {
        return title;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public AdResponseError getError() {
        return error;
    }

    public String getRequestId() {
        return requestId;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public long getSlideInterval() {
        return slideInterval;
    }

    public boolean isStopAtLastPage() {
        return stopAtLastPage;
    }

    public long getRewardDuration() {
        return rewardDuration;
    }

    /** The further ads of the response, after this one. */
    public List<AdInfo> getAds() {
        return ads;
    }

    public int getAdCount() {
        return ads.size();
    }
}
