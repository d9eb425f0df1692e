/*
 * Gives empty bodies for the four device-manager events, so a subclass overrides only the event it
 * reacts to, as the one-shot callbacks in SQLDeviceManager do.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.Speaker;

import java.util.List;

public class SimpleDeviceManagerActionsCallback implements DeviceManagerActionsCallback {

    @Override
    public void onSpeakersLoaded(List<Speaker> speakers) {

    }

    @Override
    public void onSpeakerDeleted(boolean deleted) {

    }

    @Override
    public void onSpeakerAdded(boolean success, long speakerId) {

    }

    @Override
    public void onSpeakerUpdated(boolean success) {

    }

}
