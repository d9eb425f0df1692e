/*
 * Lays rows out vertically, never reversed. After every pass it checks whether the first and last
 * items are both fully on screen, and hides the given fast scroller when they are. The manager
 * only ever hides the scroller and never shows it again, so another piece of code must make it
 * visible.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager for a list with a RecyclerViewFastScroller: after each layout it
 * hides the fast scroller when every item fits on screen, so there is nothing to scroll.
 */
public class FastScrollerLinearLayoutManager extends LinearLayoutManager {

    private final RecyclerViewFastScroller fastScroller;

    public FastScrollerLinearLayoutManager(Context context, RecyclerViewFastScroller fastScroller) {
        super(context, RecyclerView.VERTICAL, false);
        this.fastScroller = fastScroller;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A null scroller is allowed; the manager then acts as a plain LinearLayoutManager.
        if (fastScroller == null) {
            return;
        }
        int itemCount = state.getItemCount();
        // Example: with 10 items, the first fully visible position 0 and the last 9 mean that all
        // of them fit. An empty list also counts as fully visible.
        boolean allVisible = itemCount == 0
                || (findFirstCompletelyVisibleItemPosition() == 0
                && findLastCompletelyVisibleItemPosition() == itemCount - 1);
        if (allVisible) {
            fastScroller.setVisibility(View.GONE);
        }
    }
}
