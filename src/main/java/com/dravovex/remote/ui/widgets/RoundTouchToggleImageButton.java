/*
 * Limits touch handling to a circle of radius half the width, centred on the view, passing only
 * touches inside it to the parent class.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RoundTouchToggleImageButton extends ToggleImageButton {

    public RoundTouchToggleImageButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTouchWithinCircle(final MotionEvent event, final double radius, final double x, final double y) {
        return Math.sqrt(Math.pow(event.getX() - x, 2) + Math.pow(event.getY() - y, 2)) < radius;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Example: on a 100x100 button a touch at (95, 95) is about 63.6px from (50, 50), beyond
        // radius 50.
        if (isTouchWithinCircle(event, getWidth() / 2.f, getWidth() / 2.f, getHeight() / 2.f)) {
            return super.onTouchEvent(event);
        }
        else {
            // Touches outside the circle are consumed without effect.
            return true;
        }
    }
}
