package dortanex.tech.core;

/**
 * The caller's banner callback. BannerMediator reports through BannerAdapterBridge, which the
 * same object must implement.
 */
public interface BannerCallback {
}
