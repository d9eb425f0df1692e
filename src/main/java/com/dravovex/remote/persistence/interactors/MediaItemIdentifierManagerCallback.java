package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.MediaItemIdentifier;

import java.util.List;

/**
 * Receives the loaded media item identifiers and whether a delete succeeded.
 */
public interface MediaItemIdentifierManagerCallback {

	public void onItemsLoaded(List<MediaItemIdentifier> mediaItemIdentifiers);

	public void onDeleteFinished(boolean success);

}
