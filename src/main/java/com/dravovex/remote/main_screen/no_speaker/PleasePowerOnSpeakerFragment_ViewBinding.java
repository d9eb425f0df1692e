/*
 * Assigns the power-on fragment's textView on construction and nulls it on unbind.
 */
package com.dravovex.remote.main_screen.no_speaker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Binds PleasePowerOnSpeakerFragment's single text view. unbind() may run only once per binding.
 */
public class PleasePowerOnSpeakerFragment_ViewBinding implements Unbinder {
    private PleasePowerOnSpeakerFragment target;

    public PleasePowerOnSpeakerFragment_ViewBinding(PleasePowerOnSpeakerFragment target, View source) {
        this.target = target;

        // Fails with an exception naming the field if text_view is missing or is not a TextView.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        PleasePowerOnSpeakerFragment target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
