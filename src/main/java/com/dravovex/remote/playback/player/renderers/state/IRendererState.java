/*
 * Contract for one renderer state: it reports its renderer state and track, can stop playback, and
 * its handlers return true when they consumed an event or action response.
 */
package com.dravovex.remote.playback.player.renderers.state;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.renderers.IRenderer;
import com.dravovex.remote.playback.player.upnp.gena.AvTransportEvent;
import com.dravovex.remote.playback.player.upnp.responses.BaseUpnpResponse;

public interface IRendererState {
	
	IRenderer.State getState();
	
	AudioTrack getTrack();

	void stop();
	
	boolean handleEvent(AvTransportEvent event);
	
	boolean handleResponse(int action, boolean result, BaseUpnpResponse response);
}
