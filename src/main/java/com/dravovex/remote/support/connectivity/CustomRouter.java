/*
 * Extends the jupnp AndroidRouter in three ways: it drops incoming UPnP requests from one fixed
 * speaker address while a flag is on, it moves connectivity broadcasts onto a background
 * HandlerThread, and it filters those broadcasts before they reach the inherited network-change
 * logic. The constructor reads the speaker address from the remote.speaker_setup_address system
 * property, starts the thread, and then registers the inherited receiver again on that thread's
 * looper. A network change goes through CustomConnectivityBroadcastReceiver.onReceive, then
 * applyNetworkInfo, then the inherited onNetworkTypeChange. shutdown stops the thread before the
 * superclass shuts down.
 */
package com.dravovex.remote.support.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.android.AndroidRouter;
import org.jupnp.android.NetworkUtils;
import org.jupnp.model.message.IncomingDatagramMessage;
import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.message.UpnpRequest;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.transport.RouterException;
import org.jupnp.transport.spi.InitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomRouter extends AndroidRouter {

    private final Logger logger = LoggerFactory.getLogger(CustomRouter.class);
    private InetAddress speakerAddress;
    private volatile boolean ignoringSpeakerSsdp;
    private ConnectivityProcessorHandlerThread connectivityThread;

    public CustomRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Context context) throws InitializationException {
        super(configuration, protocolFactory, context);
        try {
            // Given a literal IPv4 string, getByName parses it without a DNS lookup. If it fails,
            // speakerAddress stays null, equals(null) is false in received, and no packet is
            // filtered.
            speakerAddress = Inet4Address.getByName(System.getProperty("remote.speaker_setup_address", "192.168.1.12"));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // The thread must be started before reregisterConnectivityReceiver calls getLooper,
        // because an unstarted HandlerThread has no looper to give to the Handler.
        connectivityThread = new ConnectivityProcessorHandlerThread();
        connectivityThread.start();

        reregisterConnectivityReceiver(context);
    }

    private void applyNetworkInfo(NetworkInfo networkInfo) {
        try {
            // The inherited networkInfo field is passed as the old network and the argument as the
            // new one, and a RouterException is handed to the superclass's own handler rather than
            // thrown.
            onNetworkTypeChange(this.networkInfo, networkInfo);
        } catch (RouterException ex) {
            handleRouterExceptionOnNetworkTypeChange(ex);
        }
    }

    private void reregisterConnectivityReceiver(Context context) {
        // The inherited receiver is unregistered and registered again with a Handler on
        // connectivityThread, so onReceive and its one-second sleeps run on that thread. If
        // unregistering throws IllegalArgumentException, the registration below is skipped as
        // well.
        if (broadcastReceiver != null) {
            try {
                context.unregisterReceiver(broadcastReceiver);
                Handler handler = new Handler(connectivityThread.getLooper());
                context.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, handler);
            } catch (IllegalArgumentException e) {
                //skip
            }
        }
    }

    @Override
    protected BroadcastReceiver createConnectivityBroadcastReceiver() {
        return new CustomConnectivityBroadcastReceiver();
    }

    public void setIgnoreSpeakerSsdp(boolean ignoreSpeakerSsdp) {
        logger.debug("=== Router setup to ignore SSDP packets from speaker host - {}", ignoreSpeakerSsdp);
        ignoringSpeakerSsdp = ignoreSpeakerSsdp;
    }

    @Override
    public void received(IncomingDatagramMessage msg) {
        // Only messages whose operation is a UpnpRequest, from speakerAddress, and only while
        // ignoringSpeakerSsdp is set, are dropped. Responses, other hosts and null messages all go
        // to super.received.
        if (msg != null
                && msg.getSourceAddress().equals(speakerAddress)
                && msg.getOperation() instanceof UpnpRequest
                && ignoringSpeakerSsdp) {
            logger.trace("!!! Incoming Upnp request from speaker host detected, but ignored to avoid excessive processing during onboarding !!! ");
        } else {
            super.received(msg);
        }
    }

    @Override
    public StreamResponseMessage send(StreamRequestMessage msg) throws RouterException {
        return super.send(msg);
    }

    @Override
    public void shutdown() throws RouterException {
        // The looper is quit first, so connectivity broadcasts still queued on its handler are not
        // processed while the superclass shuts down.
        connectivityThread.quit();
        super.shutdown();
    }

    @Override
    protected int getLockTimeoutMillis() {
        // Gives the superclass a lock wait of 40000 ms, that is 40 seconds.
        return 40000;
    }

    class CustomConnectivityBroadcastReceiver extends BroadcastReceiver {

        protected void logConnectivityExtras(Intent intent) {
            // See ConnectivityManager
            boolean noConn = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
            boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
            String networkInfoLogStr = String.valueOf(networkInfo);
            String otherNetworkInfoLogStr = String.valueOf(otherNetworkInfo);
            String extraInfo = intent.getStringExtra(ConnectivityManager.EXTRA_EXTRA_INFO);
            StringBuilder sbLog = new StringBuilder("Connectivity change detected...");
            sbLog.append("\n")
                    .append("EXTRA_NO_CONNECTIVITY")
                    .append(": ")
                    .append(noConn);

            sbLog.append("\n")
                    .append("EXTRA_REASON")
                    .append(": ")
                    .append(reason);

            sbLog.append("\n")
                    .append("EXTRA_IS_FAILOVER")
                    .append(": ")
                    .append(isFailover);

            sbLog.append("\n")
                    .append("EXTRA_NETWORK_INFO")
                    .append(": ")
                    .append(networkInfoLogStr);

            sbLog.append("\n")
                    .append("EXTRA_OTHER_NETWORK_INFO")
                    .append(": ")
                    .append(otherNetworkInfoLogStr);

            sbLog.append("\n")
                    .append("EXTRA_EXTRA_INFO")
                    .append(": ")
                    .append(extraInfo)
                    .append("\n");
            logger.trace(sbLog.toString());
        }

        /**
         * Two nulls count as the same network, and exactly one null counts as different. Otherwise
         * only the type is compared, so two different Wi-Fi networks look identical here, which is
         * why onReceive adds its own Wi-Fi check.
         */
        protected boolean isSameNetwork(NetworkInfo networkInfo1, NetworkInfo networkInfo2) {
            if (networkInfo1 == null && networkInfo2 == null)
                return true;
            if (networkInfo1 == null || networkInfo2 == null)
                return false;
            return networkInfo1.getType() == networkInfo2.getType();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than CONNECTIVITY_ACTION is ignored before anything is logged or
            // read.
            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }

            logConnectivityExtras(intent);

            NetworkInfo newNetwork = NetworkUtils.getConnectedNetworkInfo(context);

            // On a transition from a connected network to none, the connection is polled up to
            // three times, one second apart. For example, Wi-Fi that returns after 1.5 s is found
            // on retry 2. An interrupt abandons the event without applying any change.
            if (networkInfo != null && newNetwork == null) {
                for (int i = 1; i <= 3; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    logger.trace(String.format(Locale.US, "{} => NONE network transition, waiting for new network... retry #{}", networkInfo.getTypeName(), i));
                    newNetwork = NetworkUtils.getConnectedNetworkInfo(context);
                    if (newNetwork != null) {
                        break;
                    }
                }
            }

            // The event is dropped only if the type is unchanged and the current network is not
            // Wi-Fi. So none to none and mobile to mobile are ignored, while Wi-Fi to Wi-Fi is
            // always applied, since it may be a different access point.
            if (isSameNetwork(networkInfo, newNetwork)
                    && (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
                logger.trace("No actual network change... ignoring event!");
                return;
            }

            applyNetworkInfo(newNetwork);
        }
    }

    /**
     * Runs at background priority, and its looper hosts the Handler that delivers the connectivity
     * broadcasts.
     */
    private class ConnectivityProcessorHandlerThread extends HandlerThread {
        public ConnectivityProcessorHandlerThread() {
            super(ConnectivityProcessorHandlerThread.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        }
    }
}
