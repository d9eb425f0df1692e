/*
 * Binds the indicator's image view by id at construction and clears it again on unbind.
 */
package com.dravovex.remote.ui.widgets.expandable;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class ExpandableItemIndicator_ViewBinding implements Unbinder {
    private ExpandableItemIndicator target;

    public ExpandableItemIndicator_ViewBinding(ExpandableItemIndicator target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or holds another view type there.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ExpandableItemIndicator target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
    }
}
