package dortanex.tech.adapters.ironsource;

import dortanex.tech.adapters.NetworkAdapterStandIn;

/** STAND-IN for the IronSource network adapter; see NetworkAdapterStandIn. */
public final class IronSourceAdapter extends NetworkAdapterStandIn {
    public IronSourceAdapter() {
        super("IronSource", "8.1.0", "app_id");
    }
}
