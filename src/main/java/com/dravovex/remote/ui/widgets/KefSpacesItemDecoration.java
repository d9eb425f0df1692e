/*
 * Gives every item half the spacing on each side and the full spacing below. Only the first
 * topCount adapter positions also get full spacing on top.
 */
package com.dravovex.remote.ui.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class KefSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int topCount;

    public KefSpacesItemDecoration(int spacing, int topCount) {
        this.spacing = spacing;
        this.topCount = topCount;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.left = this.spacing / 2;
        rect.right = this.spacing / 2;
        rect.bottom = this.spacing;
        // Example: spacing 20, topCount 2. Positions 0 and 1 get top 20 and later positions get 0.
        // Sides get 20/2 = 10 each, so neighbours sit 20 apart.
        if (recyclerView.getChildAdapterPosition(view) < this.topCount) {
            rect.top = this.spacing;
        } else {
            rect.top = 0;
        }
    }
}
