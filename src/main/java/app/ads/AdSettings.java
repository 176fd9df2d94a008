package app.ads;

/**
 * Mutable holder for one ad request's settings. Every field stays null until set, and setters store values
 * as given without checks, so any getter may return null. Nothing is synchronized, so share an
 * instance across threads only with outside coordination.
 */
public final class AdSettings {
    private String appName;
    private String deviceAddress;
    private String publisherId;
    private String adMarkup;
    private String userAgent;
    private String unitId;
    private AdMediator mediator;
    private String bundleId;
    private AdPlacement placement;
    private String ifa;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getAppName() {
        return appName;
    }

    public String getAdMarkup() {
        return adMarkup;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getIfa() {
        return ifa;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setAdMarkup(String adMarkup) {
        this.adMarkup = adMarkup;
    }

    public String getBundleId() {
        return bundleId;
    }

    public AdMediator getMediator() {
        return mediator;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public AdPlacement getPlacement() {
        return placement;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setPlacement(AdPlacement placement) {
        this.placement = placement;
    }

    public void setMediator(AdMediator mediator) {
        this.mediator = mediator;
    }

}
