/*
 * Informs the UI side when RemoteDeviceManager selects, reconnects, starts disconnecting, or
 * disconnects a speaker.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.playback.player.IMediaDevice;

public interface RemoteDeviceSelectedListener {

    void onSpeakerSelected(IMediaDevice wrapper);

    void onSpeakerReconnected(IMediaDevice wrapper);

    void onSpeakerDisconnected(IMediaDevice wrapper);

    void onSpeakerDisconnecting();
}
