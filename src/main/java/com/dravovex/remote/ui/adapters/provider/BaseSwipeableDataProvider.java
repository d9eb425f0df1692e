/*
 * Holds one pinned row position shared by swipeable list providers. A value of -1 means no row is
 * pinned, and isPinned compares a given position against the stored one.
 */
package com.dravovex.remote.ui.adapters.provider;

public abstract class BaseSwipeableDataProvider {
    protected int pinnedPosition;

    public BaseSwipeableDataProvider() {
        // -1 matches no valid row index, so isPinned is false for every row until
        // setPinnedPosition is called.
        pinnedPosition = -1;
    }

    public int getPinnedPosition() {
        return pinnedPosition;
    }

    public boolean isPinned(int position) {
        return position == pinnedPosition;
    }

    public void setPinnedPosition(int position) {
        pinnedPosition = position;
    }
}
