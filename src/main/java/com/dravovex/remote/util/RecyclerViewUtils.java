/*
 * A single static helper for touch handling on list rows, which may be slid sideways.
 */
package com.dravovex.remote.util;

import android.view.View;

/**
 * Hit tests for list rows: whether a touch point, in the coordinates of the view's parent, falls
 * inside the view, counting its current translation.
 */
public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    public static boolean isPointInView(View view, int x, int y) {
        // Adding 0.5 before the int cast rounds a positive translation to the nearest pixel, e.g.
        // 3.6 becomes 4. The edges are inclusive, so a point on the right or bottom edge counts as
        // inside.
        final int left = view.getLeft() + (int) (view.getTranslationX() + 0.5f);
        final int top = view.getTop() + (int) (view.getTranslationY() + 0.5f);
        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
    }
}
