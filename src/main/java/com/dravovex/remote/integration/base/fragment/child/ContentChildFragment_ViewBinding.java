/*
 * Butter Knife binding that fills the fragment's recycler and swipe-refresh fields from the
 * inflated view, throwing IllegalStateException if either id is missing. unbind nulls both fields
 * and the stored target; a second unbind finds the target already null and throws.
 */
package com.dravovex.remote.integration.base.fragment.child;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class ContentChildFragment_ViewBinding implements Unbinder {
    private ContentChildFragment target;

    public ContentChildFragment_ViewBinding(ContentChildFragment target, View source) {
        this.target = target;

        target.mRecyclerContent = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'mRecyclerContent'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ContentChildFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so this binding cannot be reused.
        this.target = null;

        target.mRecyclerContent = null;
        target.mSwipeRefresh = null;
    }
}
