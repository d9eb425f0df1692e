/*
 * Binds FirmwareCheckingFragment's speaker title and title views after the base binding, and nulls
 * them on unbind before the base cleanup. Both views are required, so a missing id throws during
 * binding.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class FirmwareCheckingFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  private FirmwareCheckingFragment target;

  public FirmwareCheckingFragment_ViewBinding(FirmwareCheckingFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mFirmwareSpeakerTitle = Utils.findRequiredViewAsType(source, R.id.firmware_speaker_title, "field 'mFirmwareSpeakerTitle'", TextView.class);
    target.mFirmwareTitle = Utils.findRequiredViewAsType(source, R.id.firmware_title, "field 'mFirmwareTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FirmwareCheckingFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirmwareSpeakerTitle = null;
    target.mFirmwareTitle = null;

    super.unbind();
  }
}
