/*
 * Binds the speaker name text and the divider of a SpeakerItem.ViewHolder and nulls both on
 * unbind, which may run only once before it throws IllegalStateException.
 */
package com.dravovex.remote.ui.adapters.navbar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class SpeakerItem$ViewHolder_ViewBinding implements Unbinder {
    private SpeakerItem.ViewHolder target;

    public SpeakerItem$ViewHolder_ViewBinding(SpeakerItem.ViewHolder target, View source) {
        this.target = target;

        target.mSpeakerName = Utils.findRequiredViewAsType(source, R.id.text_speaker_name, "field 'mSpeakerName'", TextView.class);
        // The divider uses findRequiredView with no type check because its field is a plain View.
        target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        SpeakerItem.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpeakerName = null;
        target.mDivider = null;
    }
}
