/*
 * Butter Knife binding for FirmwareUpdatingFragment with no click handlers, so it keeps only the
 * target and clears just the four view fields on unbind.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Binds the titles and the progress views of the updating screen; each lookup throws if its id
 * is absent from the layout.
 */
public class FirmwareUpdatingFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private FirmwareUpdatingFragment target;

  public FirmwareUpdatingFragment_ViewBinding(FirmwareUpdatingFragment target, View source) {
    // The base binding runs first, so the inherited fields are bound before these.
    super(target, source);

    this.target = target;

    target.mFirmwareSpeakerTitle = Utils.findRequiredViewAsType(source, R.id.firmware_speaker_title, "field 'mFirmwareSpeakerTitle'", TextView.class);
    target.mFirmwareTitle = Utils.findRequiredViewAsType(source, R.id.firmware_title, "field 'mFirmwareTitle'", TextView.class);
    target.mUpdateProgressBar = Utils.findRequiredViewAsType(source, R.id.update_progress_bar, "field 'mUpdateProgressBar'", ProgressBar.class);
    target.mUpdateProgressValue = Utils.findRequiredViewAsType(source, R.id.update_progress_value, "field 'mUpdateProgressValue'", TextView.class);
  }

  @Override
  public void unbind() {
    FirmwareUpdatingFragment target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirmwareSpeakerTitle = null;
    target.mFirmwareTitle = null;
    target.mUpdateProgressBar = null;
    target.mUpdateProgressValue = null;

    // The base binding is unbound last, after this subclass's fields.
    super.unbind();
  }
}
