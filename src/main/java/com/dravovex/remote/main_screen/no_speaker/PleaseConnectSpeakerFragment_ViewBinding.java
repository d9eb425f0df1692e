/*
 * Sets the fragment's textView from the inflated layout when constructed, and clears it again on
 * unbind.
 */
package com.dravovex.remote.main_screen.no_speaker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Binds PleaseConnectSpeakerFragment's single text view. unbind() may run only once per binding.
 */
public class PleaseConnectSpeakerFragment_ViewBinding implements Unbinder {
    private PleaseConnectSpeakerFragment target;

    public PleaseConnectSpeakerFragment_ViewBinding(PleaseConnectSpeakerFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or it is not a TextView, naming the field
        // in the message.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        PleaseConnectSpeakerFragment target = this.target;
        // Because target is nulled on the first call, a second unbind throws rather than doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
