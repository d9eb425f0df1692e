package com.dravovex.remote.ui.adapters.navbar;

import android.view.View;

/**
 * Holds the row view so the adapter can return it and find the holder again through the view tag.
 */
public class BaseViewHolder {

    public final View itemView;

    /**
     * Provides a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    protected BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
