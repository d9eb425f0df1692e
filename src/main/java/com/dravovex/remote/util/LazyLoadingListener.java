/*
 * A scroll listener that calls onLoadMore when scrolling settles with the last adapter item fully
 * visible.
 */
package com.dravovex.remote.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LazyLoadingListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // State 0 is idle, so the check runs each time scrolling stops and fires again on every
        // stop at the end. Non-linear layout managers throw. An empty adapter gives lastItem -1,
        // which equals the no-position result, so onLoadMore fires then too.
        if (newState == 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager == false) {
                throw new RuntimeException("Only supports LinearLayoutManager");
            }

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int lastVisibleCompletelyItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int lastItem = adapter.getItemCount() - 1;
            if (lastVisibleCompletelyItem == lastItem) {
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();
}
