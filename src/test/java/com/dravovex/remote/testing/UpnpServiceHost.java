/*
 * register installs a HostBinder for the service's component. The binder creates the service only
 * on its first getControlPoint or getRegistry call, through create, and then forwards every call
 * to it. create stops the service in the static running field before building a new one, and both
 * create and stop hold the class lock.
 */
package com.dravovex.remote.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;

import com.dravovex.remote.discovery.KefUpnpService;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part for the app's UPnP service under Robolectric. On a device, binding
 * discovery.KefUpnpService creates the service; Robolectric only hands a bind the binder a run
 * registers. register(app) registers for it a binder that creates and starts the service when the
 * app first uses the binding, then answers as that service's binder. One runs at a time, as on a
 * device: a new one stops the one before; stop() ends it (at the end of a test).
 */
public final class UpnpServiceHost {

    /**
     * The service currently created, shared by every binder; null when none runs.
     */
    private static ServiceController<KefUpnpService> running;

    private UpnpServiceHost() {
    }

    public static void register(Application application) {
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, KefUpnpService.class), new HostBinder(application));
    }

    public static synchronized void stop() {
        if (running != null) {
            running.destroy();
            running = null;
        }
    }

    private static synchronized AndroidUpnpService create(Application application) {
        // Destroys any earlier service first, so only one is up at a time.
        stop();
        running = Robolectric.buildService(KefUpnpService.class).create();
        // The binder onBind returns is cast, so KefUpnpService's binder must implement
        // AndroidUpnpService.
        return (AndroidUpnpService) running.get().onBind(new Intent(application, KefUpnpService.class));
    }

    private static class HostBinder extends Binder implements AndroidUpnpService {
        private final Application application;
        private AndroidUpnpService service;

        HostBinder(Application application) {
            this.application = application;
        }

        /**
         * Synchronized on the binder so two first calls cannot create two services; after the
         * first call the cached service is returned.
         */
        private synchronized AndroidUpnpService service() {
            if (service == null) {
                service = create(application);
            }
            return service;
        }

        @Override
        public ControlPoint getControlPoint() {
            return service().getControlPoint();
        }

        @Override
        public Registry getRegistry() {
            return service().getRegistry();
        }
    }
}
