package com.dravovex.remote.integration.remotelibrary.api;

/**
 * Contract for the actions of the remote library.
 */
public interface RemoteLibraryApi {

}
