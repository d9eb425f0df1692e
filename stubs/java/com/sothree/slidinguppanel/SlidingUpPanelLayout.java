package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the sliding-up panel library (the served one is built on the old support library
 * and does not load beside AndroidX): a FrameLayout that keeps the registered slide listeners.
 * Only the members this project calls.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    /**
     * Listener for panel movement; the project's listeners override nothing of it.
     */
    public interface PanelSlideListener {
    }

    /**
     * These are never called here, as nothing slides; the library's layout notifies its listeners
     * while its panel moves.
     */
    private final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        listeners.remove(listener);
    }
}
