package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.AudioTrack;

/**
 * Reads media library tracks.
 */
public interface IAudioTrackManager {

	/**
	 * Fetch single audio track from Android media library
	 */
	AudioTrack getAudioTrack(long audioTrackId, boolean queryFullInfoForNetworkMediaItem);
}
