/*
 * Sets up process-wide state that a device has before the application starts, then runs the
 * application's own onCreate. It clears FileProvider's path cache, initialises Firebase with this
 * context and sets up the process lifecycle provider, in that order, all before super.onCreate.
 */
package com.dravovex.remote;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The host's part of the start under Robolectric (which uses a class named Test + the
 * application's name in its place): the content providers a device would start before the
 * application, then the application itself.
 */
public class TestKefRemoteApplication extends KefRemoteApplication {

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so FileProvider holds no paths from earlier tests during
        // this application's start.
        forgetFileProviderPaths();
        FirebaseApp.initializeApp(this);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        super.onCreate();
    }

    /**
     * Each test's application gets a files folder of its own, while FileProvider keeps the folders
     * it first saw for as long as the JVM runs; a new process on a device starts without them.
     */
    private static void forgetFileProviderPaths() {
        try {
            // Reads FileProvider's private static cache by reflection and clears it while holding
            // the map's own lock; a missing field or failed access throws IllegalStateException
            // and stops the start.
            Field field = FileProvider.class.getDeclaredField("sCache");
            field.setAccessible(true);
            Map<?, ?> cache = (Map<?, ?>) field.get(null);
            synchronized (cache) {
                cache.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
