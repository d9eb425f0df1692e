package com.dravovex.remote.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dravovex.remote.analytics.Analytics;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

/**
 * Logs the speaker's volume to analytics each time the whole app goes to the background; it
 * does nothing while no speaker is connected.
 */
public class AppLifecycleObserver implements LifecycleObserver {
    private SpeakerTcpService speakerService;
    private Analytics analytics;

    public AppLifecycleObserver(SpeakerTcpService speakerService,
                                Analytics analytics) {
        this.speakerService = speakerService;
        this.analytics = analytics;
    }

    /**
     * A volume of -1 is treated as "no speaker connected"; missing dependencies count the
     * same way, so the stop handler never dereferences null.
     */
    private boolean isSpeakerDisconnected() {
        return analytics == null || speakerService == null || speakerService.getVolume() == -1;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onApplicationStopped() {
        if (isSpeakerDisconnected()) {
            return;
        }
        analytics.logVolumeLevel(speakerService.getVolume());
    }
}
