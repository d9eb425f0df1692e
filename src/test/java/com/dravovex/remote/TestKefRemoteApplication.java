package com.dravovex.remote;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;

/**
 * The host's part of the start under Robolectric (which uses a class named Test + the
 * application's name in its place): the content providers a device would start before the
 * application, then the application itself.
 */
public class TestKefRemoteApplication extends KefRemoteApplication {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        super.onCreate();
    }
}
