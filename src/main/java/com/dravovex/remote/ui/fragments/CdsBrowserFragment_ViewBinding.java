/*
 * Looks up the three views of CdsBrowserFragment in the inflated layout, assigns them to its
 * fields, and sets them back to null on unbind. findRequiredViewAsType fails with the given field
 * description when a view is missing or has the wrong type.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class CdsBrowserFragment_ViewBinding implements Unbinder {
    private CdsBrowserFragment target;

    public CdsBrowserFragment_ViewBinding(CdsBrowserFragment target, View source) {
        this.target = target;

        target.mRecyclerDevices = Utils.findRequiredViewAsType(source, R.id.recycler_browser_items, "field 'mRecyclerDevices'", RecyclerView.class);
        target.mTextErrorMessage = Utils.findRequiredViewAsType(source, R.id.text_error_message, "field 'mTextErrorMessage'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CdsBrowserFragment target = this.target;
        // Unbinding is allowed once; a second call throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerDevices = null;
        target.mTextErrorMessage = null;
        target.mProgressBar = null;
    }
}
