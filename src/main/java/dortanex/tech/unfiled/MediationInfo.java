/*
 * Holds four values set once in the constructor and read through getters; every field is final, so
 * a read returns what the adapter passed in. The price is a plain double and its currency a
 * separate string, with no rounding applied here.
 */
package dortanex.tech.unfiled;

/**
 * What an adapter tells of a loaded ad: the network, its placement and the price.
 */
public final class MediationInfo {
    private final String networkName;
    private final String placementID;
    private final double price;
    private final String currency;

    public MediationInfo(String networkName, String placementID, double price, String currency) {
        this.networkName = networkName;
        this.placementID = placementID;
        this.price = price;
        this.currency = currency;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPlacementID() {
        return placementID;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
