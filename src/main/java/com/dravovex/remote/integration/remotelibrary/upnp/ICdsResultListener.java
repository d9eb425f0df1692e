/*
 * Outcome of one browse: CdsBrowser posts every call to the main thread, and onResult carries the
 * mixed entries, the tracks alone and the server's total.
 */
package com.dravovex.remote.integration.remotelibrary.upnp;

import com.dravovex.remote.domain.AudioTrack;

import java.util.List;

import org.jupnp.support.contentdirectory.callback.Browse;

public interface ICdsResultListener {

    void onResult(List<CdsWrapperItem> ci, List<AudioTrack> audioTrackList, long totalCount);

    void onFailure(String message);

    void onStatus(Browse.Status status);
}
