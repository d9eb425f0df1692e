/*
 * Fills an equalizer-profile row holder's name text and check image from the row view, and clears
 * them again. The constructor keeps the holder so unbind can null both fields, and unbind may run
 * only once per binding.
 */
package com.dravovex.remote.ui.options_menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class EqProfileChooserAdapter$EqProfileItemViewHolder_ViewBinding implements Unbinder {
    private EqProfileChooserAdapter.EqProfileItemViewHolder target;

    public EqProfileChooserAdapter$EqProfileItemViewHolder_ViewBinding(EqProfileChooserAdapter.EqProfileItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from the row
        // layout or has another view type.
        target.textPlaylistName = Utils.findRequiredViewAsType(source, R.id.text_profile_name, "field 'textPlaylistName'", TextView.class);
        target.imageDefaultCheck = Utils.findRequiredViewAsType(source, R.id.image_default_check, "field 'imageDefaultCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        EqProfileChooserAdapter.EqProfileItemViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding is released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textPlaylistName = null;
        target.imageDefaultCheck = null;
    }
}
