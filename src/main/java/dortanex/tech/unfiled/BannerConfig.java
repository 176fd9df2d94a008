/*
 * Immutable wrapper around the ViewGroup that a banner's view goes into; the container is fixed at
 * construction and never null-checked.
 */
package dortanex.tech.unfiled;

import android.view.ViewGroup;

/**
 * Where a banner is shown: the container that the adapter puts the banner's view into.
 */
public final class BannerConfig {
    private final ViewGroup container;

    public BannerConfig(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
