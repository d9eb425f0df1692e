package com.dravovex.remote.firmware;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclass of {@link androidx.recyclerview.widget.RecyclerView} class
 * used to list the firmware locations.
 */
public class FirmwareLocationRecyclerView extends RecyclerView {
    /**
     * Only the XML-inflation constructor exists, so this view cannot be built with a Context
     * alone.
     */
    public FirmwareLocationRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
