/*
 * Builds each database-backed manager and the MediaStore track lookup once, from a shared database
 * and content resolver. The getters then hand out those same instances.
 */
package com.dravovex.remote.persistence.interactors;

import android.content.ContentResolver;

import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.ui.IDbManagerFactory;

public class DbManagerFactory implements IDbManagerFactory {

	private final ISQLDeviceManager sqlDeviceManager;
	private final IPlaylistManager playlistManager;
	private final IRecentManager recentManager;
	private final IAudioTrackManager audioTrackManager;
	private final IEqProfileManager eqProfileManager; // "EQ = Equalization"

	/**
	 * Every manager is created eagerly here, so each getter returns the same object for as long as
	 * the factory lives.
	 */
	public DbManagerFactory(KefDatabase db, ContentResolver contentResolver) {
		this.sqlDeviceManager = new SQLDeviceManager(db);
		this.playlistManager = new PlaylistManager(db);
		this.recentManager = new RecentManager(db);

		new MediaItemIdentifierManager(db);

		this.audioTrackManager = new AudioTrackManager(contentResolver);
		// EqProfileManager starts reading all profiles in its constructor, so creating this
		// factory already triggers that load.
		this.eqProfileManager = new EqProfileManager(db);
	}

	@Override
	public ISQLDeviceManager getSqlDeviceManager() {
		return sqlDeviceManager;
	}

	@Override
	public IRecentManager getRecentManager() {
		return recentManager;
	}

	@Override
	public IPlaylistManager getPlaylistManager() {
		return playlistManager;
	}

	public IAudioTrackManager getAudioTrackManager() {
		return audioTrackManager;
	}

	public IEqProfileManager getEqProfileManager() {
		return eqProfileManager;
	}

}
