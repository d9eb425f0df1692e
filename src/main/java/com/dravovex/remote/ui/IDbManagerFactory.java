/*
 * Gives screens the device, recent item and playlist managers through one factory.
 */
package com.dravovex.remote.ui;

import com.dravovex.remote.persistence.interactors.IPlaylistManager;
import com.dravovex.remote.persistence.interactors.IRecentManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;

/**
 * Hands out the database managers that screens and helpers share.
 */
public interface IDbManagerFactory {

    ISQLDeviceManager getSqlDeviceManager();

    IRecentManager getRecentManager();

    IPlaylistManager getPlaylistManager();
}
