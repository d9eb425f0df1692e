/*
 * Stand-in for the unserved org.jupnp.android module: only the members this app calls.
 */
package org.jupnp.android;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;

/**
 * jupnp's default configuration (Jetty transport, ephemeral HTTP port) without its refusal to run
 * on Android, and with the loopback interface and its IPv4 address usable besides the others.
 */
public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    public AndroidUpnpServiceConfiguration() {
        // false: skip the check that rejects the Android runtime
        super(false);
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
            @Override
            protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
                if (iface.isLoopback()) {
                    return iface.isUp() && !getInetAddresses(iface).isEmpty();
                }
                return super.isUsableNetworkInterface(iface);
            }

            @Override
            protected boolean isUsableAddress(NetworkInterface networkInterface, InetAddress address) {
                if (address.isLoopbackAddress()) {
                    return address instanceof Inet4Address;
                }
                return super.isUsableAddress(networkInterface, address);
            }
        };
    }
}
