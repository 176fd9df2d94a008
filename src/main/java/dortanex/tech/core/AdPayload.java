/*
 * An immutable holder of one placement string, fixed at construction.
 */
package dortanex.tech.core;

/**
 * What the listeners hear with each event: the placement of the mediator that raised it.
 */
public final class AdPayload {
    private final String placement;

    public AdPayload(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }
}
