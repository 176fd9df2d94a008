/*
 * Adapter parameters for banners, adding the BannerConfig that holds the container.
 */
package dortanex.tech.unfiled;

public interface BannerAdapterParameters extends AdapterParameters {
    BannerConfig getBannerConfig();
}
