/*
 * Android started service that logs its creation and destruction at trace level and, when
 * destroyed, unregisters its broadcast receiver, ignoring the error raised if it was never
 * registered.
 */
package com.dravovex.remote.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerNotificationService extends Service {
    private final Logger logger = LoggerFactory.getLogger(PlayerNotificationService.class);

    private BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        this.logger.trace("onCreate");
        System.nanoTime();
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // START_STICKY makes Android recreate the service after its process is killed and call
        // this method again with a null intent, which the method does not use.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only through start
        // requests.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.logger.trace("onDestroy");

        try {
            unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException ex) {
            // Receiver was not registered.
        }
    }
}
