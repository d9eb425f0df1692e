/*
 * Connects a SpeakerViewHolder to its speaker-name and serial-number TextViews and releases them
 * again. unbind works once; a second call finds target null and throws IllegalStateException.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class MySpeakersAdapter$SpeakerViewHolder_ViewBinding implements Unbinder {
  private MySpeakersAdapter.SpeakerViewHolder target;

  public MySpeakersAdapter$SpeakerViewHolder_ViewBinding(MySpeakersAdapter.SpeakerViewHolder target,
      View source) {
    this.target = target;

    target.speakerName = Utils.findRequiredViewAsType(source, R.id.text_speaker_name, "field 'speakerName'", TextView.class);
    // Throws if the row lacks text_serial_number or that view is not a TextView, naming the field
    // in the message.
    target.serialNumber = Utils.findRequiredViewAsType(source, R.id.text_serial_number, "field 'serialNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    MySpeakersAdapter.SpeakerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speakerName = null;
    target.serialNumber = null;
  }
}
