/*
 * Android UPnP service whose only change is the router: createRouter returns a CustomRouter built
 * from the configuration, protocol factory and context the base class passes in.
 */
package com.dravovex.remote.discovery;

import android.content.Context;

import com.dravovex.remote.support.connectivity.CustomRouter;

import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.android.AndroidRouter;
import org.jupnp.android.AndroidUpnpServiceImpl;
import org.jupnp.protocol.ProtocolFactory;

/**
 * Android UPnP service.
 * Uses a custom router.
 *
 * @see CustomRouter
 */
public class KefUpnpService extends AndroidUpnpServiceImpl {
    @Override
    protected AndroidRouter createRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Context context) {
        return new CustomRouter(configuration, protocolFactory, context);
    }
}
