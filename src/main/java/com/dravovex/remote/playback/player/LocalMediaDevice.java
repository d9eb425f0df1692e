/*
 * Represents the device's own speakers, whose display name is always "Device speakers". The
 * constructor creates a LocalRenderer from the application's system AudioManager.
 */
package com.dravovex.remote.playback.player;

import android.content.Context;
import android.media.AudioManager;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.playback.player.renderers.LocalRenderer;

public class LocalMediaDevice implements IMediaDevice {

    public LocalMediaDevice(KefRemoteApplication app) {
        LocalRenderer renderer = new LocalRenderer((AudioManager) app.getSystemService
                (Context.AUDIO_SERVICE));
    }

    @Override
    public String getDisplayName() {
        return "Device speakers";
    }
}
