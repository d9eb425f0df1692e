/*
 * Stand-in for the unserved org.jupnp.android module: only the members this app calls.
 */
package org.jupnp.android;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;

/**
 * jupnp's default configuration (Jetty transport) without its refusal to run on Android. Runs here
 * stay on this machine: the loopback interface and its IPv4 address are used, another interface
 * only when named in jupnp's own setting org.jupnp.network.useInterfaces.
 */
public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    public AndroidUpnpServiceConfiguration() {
        // false: skip the check that rejects the Android runtime
        super(freeStreamListenPort(), NetworkAddressFactoryImpl.DEFAULT_MULTICAST_RESPONSE_LISTEN_PORT, false);
    }

    /**
     * jupnp's Jetty container reports the configured port, not the one it binds, so an ephemeral
     * port (0) would go into the descriptor and GENA callback URLs: take a free port instead.
     */
    private static int freeStreamListenPort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("No free port for the UPnP stream server", e);
        }
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
            @Override
            protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
                if (iface.isLoopback()) {
                    return iface.isUp() && !getInetAddresses(iface).isEmpty();
                }
                return !useInterfaces.isEmpty() && super.isUsableNetworkInterface(iface);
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
