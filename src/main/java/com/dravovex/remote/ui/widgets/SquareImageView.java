/*
 * Forces a square size equal to the smaller of the measured width and the max height, after the
 * normal measurement has run.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: width 300px with max height 200px gives 200x200.
        final int size = Math.min(getMeasuredWidth(), getMaxHeight());
        setMeasuredDimension(size, size);
    }
}
