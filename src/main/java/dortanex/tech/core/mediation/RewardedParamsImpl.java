/*
 * Adapts one RewardedMediator to AdapterParameters for a single adapter class. Server parameters
 * and consent are read from the mediator at each call, so later changes to the mediator are seen.
 */
package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterParameters;

/**
 * Rewarded parameters for one adapter, read from the owning controller on each call.
 */
public final class RewardedParamsImpl implements AdapterParameters {
    final String adapterClassName;
    final RewardedMediator owner;

    public RewardedParamsImpl(RewardedMediator owner, String adapterClassName) {
        this.owner = owner;
        this.adapterClassName = adapterClassName;
    }

    @Override // dortanex.tech.unfiled.AdapterParameters
    public HashMap<String, Object> getServerParameters() {
        // Only the built-in adapter receives the controller's server params and extras.
        if (this.adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return this.owner.getAllParams();
        }
        return new HashMap<>();
    }

    @Override // dortanex.tech.unfiled.AdapterParameters
    public boolean hasUserConsent() {
        return this.owner.hasUserConsent();
    }

    @Override // dortanex.tech.unfiled.AdapterParameters
    public String getThirdPartyAdPlacementId() {
        // Always null, as is getAdUnitId, so no adapter can take a placement or unit id from these
        // parameters.
        return null;
    }

    @Override // dortanex.tech.unfiled.AdapterParameters
    public String getAdUnitId() {
        return null;
    }
}
