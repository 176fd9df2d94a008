/*
 * A mutable holder of two strings; both stay null until their setters run.
 */
package app.ads;

/**
 * The SDK that asks for the ad: its platform and version.
 */
public final class AdMediator {
    private String platform;
    private String version;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
