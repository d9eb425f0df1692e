/*
 * Carries the AudioTrack passed to the constructor and returns it from getTrack. parseResult reads
 * none of the action's outputs.
 */
package com.dravovex.remote.playback.player.upnp.responses;

import com.dravovex.remote.domain.AudioTrack;

import org.jupnp.model.action.ActionInvocation;

public class ResponseSetTrack extends BaseUpnpResponse {

    private AudioTrack track;

    public ResponseSetTrack(AudioTrack track) {
        this.track = track;
    }

    public AudioTrack getTrack() {
        return track;
    }

    @Override
    public void parseResult(ActionInvocation action) {
    }

}
