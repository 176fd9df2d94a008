package app.ads;

/**
 * Mutable holder for one ad's settings. Every field stays null until set, and setters store values
 * as given without checks, so any getter may return null. Nothing is synchronized, so share an
 * instance across threads only with outside coordination.
 */
public final class AdSettings {
    private String bidToken;
    private String trackingUrl;
    private String impressionUrl;
    private String title;
    private String body;
    private String clickUrl;
    private AdMediator mediator;
    private String adType;
    private AdPlacement placement;
    private String sessionId;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getTitle() {
        return title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdType() {
        return adType;
    }

    public AdMediator getMediator() {
        return mediator;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public AdPlacement getPlacement() {
        return placement;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPlacement(AdPlacement placement) {
        this.placement = placement;
    }

    public void setMediator(AdMediator mediator) {
        this.mediator = mediator;
    }

}
