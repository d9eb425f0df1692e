/*
 * Gives empty bodies for the click and swipe-finished callbacks, so subclasses implement only the
 * other four listener methods.
 */
package com.dravovex.remote.ui.adapters.provider;

public abstract class SimpleListItemEventListener implements ISwipeableEventListener {
    @Override
    public void onItemClicked(int position) {
    }

    @Override
    public void onSwipeFinished() {
    }
}
