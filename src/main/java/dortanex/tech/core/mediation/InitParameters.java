/*
 * Supplies an adapter's initialization inputs by reading from the owning controller. Network
 * metadata, consent and debug flags pass straight through. Server parameters are rebuilt for each
 * adapter class from the controller's full parameter map.
 */
package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class InitParameters implements AdapterInitializationParameters {
    final BaseAdController mediator;
    final MediationAdapter adapter;

    public InitParameters(BaseAdController mediator, MediationAdapter adapter) {
        this.mediator = mediator;
        this.adapter = adapter;
    }

    @Override
    public HashMap<String, String> getMetaData() {
        return BaseAdController.getNetworkParams(mediator);
    }

    @Override
    public HashMap<String, Object> getServerParameters() {
        HashMap<String, Object> moduleParams = mediator.getAllParams();
        HashMap<String, Object> initParams = new HashMap<>();

        // The checks below use contains on this formatted name rather than equality, so the first
        // branch whose name appears anywhere in it wins.
        String classNameExtended = SdkUtils.getFormattedClassName(adapter.getClass());

        // Maps the configured keys onto the init keys the matching adapter expects
        if (classNameExtended.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            initParams.put("app_id", moduleParams.get("publisherID"));
        } else if (classNameExtended.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
            initParams.put("app_id", moduleParams.get("ironSourceAppID"));
        } else if (classNameExtended.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            initParams.put("app_id", moduleParams.get("mintegralAppID"));
            // Only this branch fills api_key as well as app_id.
            initParams.put("api_key", moduleParams.get("mintegralApiKey"));
        }

        // An adapter matching none of the three names gets an empty map. A configured key that is
        // absent is stored as a null value, since HashMap allows null values.
        return initParams;
    }

    @Override
    public boolean hasUserConsent() {
        return BaseAdController.isUserConsentGiven(mediator);
    }

    @Override
    public boolean isDebugMode() {
        return BaseAdController.isDebugEnabled(mediator);
    }
}
