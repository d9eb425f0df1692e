/*
 * Stand-in for the unserved org.jupnp.android module: only the members this app calls.
 */
package org.jupnp.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.transport.RouterException;
import org.jupnp.transport.RouterImpl;
import org.jupnp.transport.spi.InitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * jupnp router that follows Android connectivity: it remembers the connected network, listens for
 * connectivity broadcasts and restarts its transports when the network changes.
 */
public class AndroidRouter extends RouterImpl {

    private final Logger logger = LoggerFactory.getLogger(AndroidRouter.class);

    private final Context context;

    /**
     * The connected network as last seen, null when there is none.
     */
    protected NetworkInfo networkInfo;

    protected BroadcastReceiver broadcastReceiver;

    public AndroidRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Context context) throws InitializationException {
        super(configuration, protocolFactory);
        this.context = context;
        this.networkInfo = NetworkUtils.getConnectedNetworkInfo(context);
        this.broadcastReceiver = createConnectivityBroadcastReceiver();
        context.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected BroadcastReceiver createConnectivityBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    return;
                }
                try {
                    // Every connectivity broadcast restarts the transports here, even when the
                    // network type stays the same; the library's receiver ignores a change that
                    // keeps the type.
                    onNetworkTypeChange(networkInfo, NetworkUtils.getConnectedNetworkInfo(context));
                } catch (RouterException ex) {
                    handleRouterExceptionOnNetworkTypeChange(ex);
                }
            }
        };
    }

    /**
     * Stops the transports bound to the old network and, when a network is connected, starts them
     * again on the new one.
     */
    protected void onNetworkTypeChange(NetworkInfo oldNetwork, NetworkInfo newNetwork) throws RouterException {
        logger.info("Network change: {} => {}",
                oldNetwork != null ? oldNetwork.getTypeName() : "NONE",
                newNetwork != null ? newNetwork.getTypeName() : "NONE");
        // disable and enable are RouterImpl's own in this stub; the library's Android router also
        // releases and takes a Wi-Fi multicast lock in them.
        disable();
        networkInfo = newNetwork;
        if (newNetwork != null) {
            enable();
        }
    }

    protected void handleRouterExceptionOnNetworkTypeChange(RouterException ex) {
        logger.warn("Router could not follow the network change", ex);
    }

    @Override
    public void shutdown() throws RouterException {
        if (broadcastReceiver != null) {
            try {
                context.unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                // not registered any more
            }
            broadcastReceiver = null;
        }
        super.shutdown();
    }
}
