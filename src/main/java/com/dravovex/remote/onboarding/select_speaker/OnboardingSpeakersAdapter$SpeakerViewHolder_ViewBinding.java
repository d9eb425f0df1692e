/*
 * Binds SpeakerViewHolder's name, serial-number and tick-image fields to views in one list row by
 * id, and clears them in unbind. A missing or wrongly typed view fails while the binding is built.
 */
package com.dravovex.remote.onboarding.select_speaker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class OnboardingSpeakersAdapter$SpeakerViewHolder_ViewBinding implements Unbinder {
  private OnboardingSpeakersAdapter.SpeakerViewHolder target;

  public OnboardingSpeakersAdapter$SpeakerViewHolder_ViewBinding(
      OnboardingSpeakersAdapter.SpeakerViewHolder target, View source) {
    this.target = target;

    target.mSpeakerName = Utils.findRequiredViewAsType(source, R.id.text_speaker_name, "field 'mSpeakerName'", TextView.class);
    target.mSerialNumber = Utils.findRequiredViewAsType(source, R.id.text_serial_number, "field 'mSerialNumber'", TextView.class);
    target.mImageViewOk = Utils.findRequiredViewAsType(source, R.id.image_right_ok, "field 'mImageViewOk'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnboardingSpeakersAdapter.SpeakerViewHolder target = this.target;
    // A second unbind call fails here, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeakerName = null;
    target.mSerialNumber = null;
    target.mImageViewOk = null;
  }
}
