/*
 * Binds the one header TextView of a HeaderItem.ViewHolder from its root view and nulls it on
 * unbind. A missing or wrongly typed text_header view throws during binding, and a second unbind
 * throws IllegalStateException.
 */
package com.dravovex.remote.ui.adapters.navbar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class HeaderItem$ViewHolder_ViewBinding implements Unbinder {
    private HeaderItem.ViewHolder target;

    public HeaderItem$ViewHolder_ViewBinding(HeaderItem.ViewHolder target, View source) {
        this.target = target;

        target.mTextHeader = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'mTextHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        HeaderItem.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextHeader = null;
    }
}
