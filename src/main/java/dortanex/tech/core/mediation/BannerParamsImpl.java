/*
 * Supplies a banner adapter with its settings by reading them from the owning BannerMediator. The
 * banner config comes through the mediator's static accessor, and consent is delegated to the
 * owner. Merged server parameters are handed over only when the adapter class name contains the
 * built-in adapter's name. Both placement and ad unit ids are always null.
 */
package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerConfig;

public final class BannerParamsImpl implements BannerAdapterParameters {
    final String adapterClassName;
    final BannerMediator owner;

    public BannerParamsImpl(BannerMediator owner, String adapterClassName) {
        this.owner = owner;
        this.adapterClassName = adapterClassName;
    }

    @Override // dortanex.tech.unfiled.BannerAdapterParameters
    public BannerConfig getBannerConfig() {
        return BannerMediator.getConfig(this.owner);
    }

    @Override // dortanex.tech.unfiled.BannerAdapterParameters
    public HashMap<String, Object> getServerParameters() {
        // This is a substring match, so any class name embedding the built-in adapter's name
        // qualifies. Every other adapter receives a fresh empty map, never the owner's parameters.
        if (this.adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return this.owner.getAllParams();
        }
        return new HashMap<>();
    }

    @Override // dortanex.tech.unfiled.BannerAdapterParameters
    public boolean hasUserConsent() {
        return this.owner.hasUserConsent();
    }

    @Override // dortanex.tech.unfiled.BannerAdapterParameters
    public String getThirdPartyAdPlacementId() {
        return null;
    }

    @Override // dortanex.tech.unfiled.BannerAdapterParameters
    public String getAdUnitId() {
        return null;
    }
}
