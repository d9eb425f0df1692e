/*
 * Binds EqProfileChooserFragment's views: it fills mRecyclerOptions and routes clicks on the
 * empty-space view to onEmptySpaceClick, and unbind undoes both. The fragment is kept so unbind
 * can clear its field, and unbind may run only once.
 */
package com.dravovex.remote.ui.options_menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class EqProfileChooserFragment_ViewBinding implements Unbinder {
    private EqProfileChooserFragment target;
    private View view1;

    public EqProfileChooserFragment_ViewBinding(final EqProfileChooserFragment target, View source) {
        this.target = target;

        target.mRecyclerOptions = Utils.findRequiredViewAsType(source, R.id.recycler_options, "field 'mRecyclerOptions'", RecyclerView.class);
        view1 = Utils.findRequiredView(source, R.id.view_empty_space, "method 'onEmptySpaceClick'");
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just
        // handled, so a quick double tap calls onEmptySpaceClick once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmptySpaceClick();
            }
        });
    }

    @Override
    public void unbind() {
        EqProfileChooserFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerOptions = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        view1.setOnClickListener(null);
        view1 = null;
    }
}
