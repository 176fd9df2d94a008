/*
 * An immutable analytics event. The constructor copies the caller's eight fields and takes the
 * publisher and bundle from ServiceRegistry.instance, so an event can only be built after
 * ServiceRegistry.start; before that, instance is null and the constructor throws
 * NullPointerException.
 */
package dortanex.tech.analytics.domain.models;

import dortanex.tech.core.services.ServiceRegistry;

/**
 * One analytics event. The publisher, bundle and cabinet come from the started ServiceRegistry,
 * the time from the clock when the event is made.
 */
public final class EventRequest {
    private final String requestID;
    private final String parentRequestID;
    private final String placementName;
    private final String eventName;
    private final String adFormat;
    private final int step;
    private final String message;
    private final String networkName;
    private final String publisherID;
    private final String bundleID;
    private final String cabinetName;
    /**
     * Field initializers run before the constructor body, so the timestamp is the moment of
     * construction in epoch milliseconds.
     */
    private final long dateTime = System.currentTimeMillis();

    public EventRequest(String requestID, String parentRequestID, String placementName, String eventName,
                        String adFormat, int step, String message, String networkName) {
        this.requestID = requestID;
        this.parentRequestID = parentRequestID;
        this.placementName = placementName;
        this.eventName = eventName;
        this.adFormat = adFormat;
        this.step = step;
        this.message = message;
        this.networkName = networkName;
        // Read from the registry the most recent start created; a later start changes what new
        // events carry, not old ones.
        this.publisherID = ServiceRegistry.instance.getPublisherId();
        this.bundleID = ServiceRegistry.instance.getBundleId();
        this.cabinetName = ServiceRegistry.CABINET_NAME;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getParentRequestID() {
        return parentRequestID;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public int getStep() {
        return step;
    }

    public String getMessage() {
        return message;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPublisherID() {
        return publisherID;
    }

    public String getBundleID() {
        return bundleID;
    }

    public String getCabinetName() {
        return cabinetName;
    }

    public long getDateTime() {
        return dateTime;
    }
}
