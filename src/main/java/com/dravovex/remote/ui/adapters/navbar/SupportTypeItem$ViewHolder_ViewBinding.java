/*
 * Binds the support-type label and the divider of a SupportTypeItem.ViewHolder and nulls both on
 * unbind. A missing id or a label of the wrong type throws during binding, and a second unbind
 * throws IllegalStateException.
 */
package com.dravovex.remote.ui.adapters.navbar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class SupportTypeItem$ViewHolder_ViewBinding implements Unbinder {
    private SupportTypeItem.ViewHolder target;

    public SupportTypeItem$ViewHolder_ViewBinding(SupportTypeItem.ViewHolder target, View source) {
        this.target = target;

        target.mSupportTypeName = Utils.findRequiredViewAsType(source, R.id.text_support_type_name, "field 'mSupportTypeName'", TextView.class);
        // The divider uses findRequiredView with no type check because its field is a plain View.
        target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        SupportTypeItem.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSupportTypeName = null;
        target.mDivider = null;
    }
}
