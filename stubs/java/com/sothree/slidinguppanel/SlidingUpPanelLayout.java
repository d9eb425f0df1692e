package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the sliding-up panel library (its published build rests on the old support
 * library, which does not load beside AndroidX). A layout whose panel slides over the content;
 * it keeps the listeners that are told when the panel moves.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    private final List<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.remove(listener);
    }

    /**
     * Told each time the panel moves.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);
    }

    /**
     * A listener that ignores every event, to extend where only some events matter.
     */
    public static class SimplePanelSlideListener implements PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }
    }
}
