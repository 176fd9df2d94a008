/*
 * Supplies a device IP address by scanning the network interfaces in the order the platform lists
 * them, and returning the first IPv4 address on an interface that is up and not loopback.
 */
package dortanex.tech.dsp.data.repositories;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import app.callbacks.AdIdProvider;

/**
 * The device's IPv4 address on its first active network interface, or null without one.
 */
public final class DeviceRepository implements AdIdProvider {
    @Override
    public String getId() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Skipping loopback keeps the device's own local address out of the result, and a
                // down interface has no address worth reporting.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are passed over, so an interface with only IPv6 yields
                    // nothing and the scan moves on to the next interface.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return null;
        }
        return null;
    }
}
