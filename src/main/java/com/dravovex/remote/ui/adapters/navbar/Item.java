/*
 * Row contract for SupportTypesAdapter: each item builds and fills its own holder and reports its
 * view type and enabled state.
 */
package com.dravovex.remote.ui.adapters.navbar;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface Item {

    <T extends BaseViewHolder> void bind(T holder);

    BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent);

    boolean isEnabled();

    int getViewType();
}
