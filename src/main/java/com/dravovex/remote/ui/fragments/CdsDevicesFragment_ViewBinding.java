/*
 * Looks up the recycler, progress bar and swipe refresh layout of CdsDevicesFragment in the
 * inflated layout and assigns them to its fields. unbind sets them back to null and may be called
 * only once. A missing or wrongly typed view fails with the field description passed to Utils.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class CdsDevicesFragment_ViewBinding implements Unbinder {
    private CdsDevicesFragment target;

    public CdsDevicesFragment_ViewBinding(CdsDevicesFragment target, View source) {
        this.target = target;

        target.mRecyclerDevices = Utils.findRequiredViewAsType(source, R.id.recycler_devices, "field 'mRecyclerDevices'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CdsDevicesFragment target = this.target;
        // A second unbind throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerDevices = null;
        target.mProgressBar = null;
        target.mSwipeRefresh = null;
    }
}
