package com.dravovex.remote.persistence.interactors;

/**
 * Manages the identifiers of media items.
 */
public interface IMediaItemIdentifierManager {
}
