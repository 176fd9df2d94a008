/*
 * Returns whatever the provider's getId yields, unchanged.
 */
package dortanex.tech.dsp.domain.usecases;

import app.callbacks.AdIdProvider;

/** The device's IP address. */
public final class GetDeviceAddress {
    public String execute(AdIdProvider repository) {
        return repository.getId();
    }
}
