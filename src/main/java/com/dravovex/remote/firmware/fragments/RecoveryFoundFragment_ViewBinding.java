/*
 * Butter Knife binding for RecoveryFoundFragment; no clicks are wired, so unbind only nulls the
 * three view fields before the base binding.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Binds the title and the progress views of the recovery found screen; each lookup throws if its
 * id is absent from the layout.
 */
public class RecoveryFoundFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  /**
   * Null after unbind; that is the cleared-binding marker.
   */
  private RecoveryFoundFragment target;

  public RecoveryFoundFragment_ViewBinding(RecoveryFoundFragment target, View source) {
    // The base binding runs first, before the three lookups below.
    super(target, source);

    this.target = target;

    target.mFirmwareTitle = Utils.findRequiredViewAsType(source, R.id.firmware_title, "field 'mFirmwareTitle'", TextView.class);
    target.mRecoveryProgressBar = Utils.findRequiredViewAsType(source, R.id.recovery_progress_bar, "field 'mRecoveryProgressBar'", ProgressBar.class);
    target.mRecoveryProgressValue = Utils.findRequiredViewAsType(source, R.id.recovery_progress_value, "field 'mRecoveryProgressValue'", TextView.class);
  }

  @Override
  public void unbind() {
    RecoveryFoundFragment target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirmwareTitle = null;
    target.mRecoveryProgressBar = null;
    target.mRecoveryProgressValue = null;

    // Base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
