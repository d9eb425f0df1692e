/*
 * Callbacks through which the adapter reports child row swipes, clicks and delete taps by group
 * and child position.
 */
package com.dravovex.remote.ui.adapters.playlist;

public interface SwipeableGroupedEventListener {

	void onChildSwiped(int groupPosition, int childPosition);

	void onChildClicked(int groupPosition, int childPosition);

	void onChildDeleted(int groupPosition, int childPosition);
}
