package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * This is almost identical to {@link SlidingUpPanelLayout}. The only difference is, slide
 * gestures on this panel can be switched off.
 */
public class SlidingPanelLayout extends SlidingUpPanelLayout {

    private boolean slideGestureEnabled;

    public SlidingPanelLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Interception is off until enabled, since the flag defaults to false.
        return slideGestureEnabled && super.onInterceptTouchEvent(event);
    }

    public void setSlideGestureEnabled(final boolean slideGestureEnabled) {
        this.slideGestureEnabled = slideGestureEnabled;
    }
}
