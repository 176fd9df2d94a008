/*
 * Receives the banner events, each with the placement payload; the failure events also carry the
 * AdException cause.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface BannerAdapterBridge {
    void onLoaded(AdPayload payload);

    void onLoadFailed(AdPayload payload, AdException cause);

    void onShown(AdPayload payload);

    void onShowFailed(AdPayload payload, AdException cause);

    void onImpression(AdPayload payload);
}
