/*
 * Binds the header text and the button image of a HeaderItemWithButton.ViewHolder from its root
 * view and nulls both on unbind. Either lookup throws if its id is missing or belongs to another
 * view type, and unbind throws IllegalStateException when called a second time.
 */
package com.dravovex.remote.ui.adapters.navbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class HeaderItemWithButton$ViewHolder_ViewBinding implements Unbinder {
    private HeaderItemWithButton.ViewHolder target;

    public HeaderItemWithButton$ViewHolder_ViewBinding(HeaderItemWithButton.ViewHolder target, View source) {
        this.target = target;

        target.mTextHeader = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'mTextHeader'", TextView.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", ImageView.class);
    }

    @Override
    public void unbind() {
        HeaderItemWithButton.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextHeader = null;
        target.button = null;
    }
}
