/*
 * Assigns UpdateFirmwareFragment's textView from the inflated view and clears it again on unbind.
 * A missing or mistyped text_view makes the constructor throw IllegalStateException.
 */
package com.dravovex.remote.main_screen;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class UpdateFirmwareFragment_ViewBinding implements Unbinder {
    private UpdateFirmwareFragment target;


    public UpdateFirmwareFragment_ViewBinding(UpdateFirmwareFragment target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        UpdateFirmwareFragment target = this.target;
        // Clearing target first makes a second unbind call throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;

    }
}
