package dortanex.tech.adapters.mintegral;

import dortanex.tech.adapters.NetworkAdapterStandIn;

/** STAND-IN for the Mintegral network adapter; see NetworkAdapterStandIn. */
public final class MintegralAdapter extends NetworkAdapterStandIn {
    public MintegralAdapter() {
        super("Mintegral", "16.5.0", "app_id", "api_key");
    }
}
