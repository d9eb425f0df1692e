/*
 * Callbacks a swipeable list reports through: swipe start, cancel, result and finish, plus removal
 * and clicks by mapped position.
 */
package com.dravovex.remote.ui.adapters.provider;

public interface ISwipeableEventListener {
    void onSwipeStarted(int position);

    void onSwipeCanceled();

    void onItemSwiped(int position, int result);

    void onItemRemoved(int mappedPosition);

    void onSwipeFinished();

    void onItemClicked(int mappedPosition);
}
