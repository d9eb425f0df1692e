package com.dravovex.remote.persistence.interactors;

/**
 * Loads recent items and reports them to the registered RecentCallback instances.
 */
public interface IRecentManager {
	
	void registerCallback(RecentCallback callback);
	void unregisterCallback(RecentCallback callback);

	void loadRecent();
	
}
