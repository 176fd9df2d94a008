/*
 * Immutable holder of three identifiers fixed at construction; unitID is the id that analytics and
 * failures are reported under.
 */
package dortanex.tech.dsp.unfiled;

/**
 * Who asks for the ad: the publisher, its ad unit and the platform.
 */
public final class AdConfig {
    public final String publisherID;
    public final String unitID;
    public final String platform;

    public AdConfig(String publisherID, String unitID, String platform) {
        this.publisherID = publisherID;
        this.unitID = unitID;
        this.platform = platform;
    }
}
