/*
 * Binds the three scan-screen views of a RecoveryScanFragment to its fields once the base binding
 * has run, and clears them again on unbind. Each lookup is required, so a layout that lacks one of
 * these ids fails at bind time with the field name in the message.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class RecoveryScanFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  private RecoveryScanFragment target;

  public RecoveryScanFragment_ViewBinding(RecoveryScanFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecoveryScanTitle = Utils.findRequiredViewAsType(source, R.id.recovery_scan_title, "field 'mRecoveryScanTitle'", TextView.class);
    target.mScanningProgressBar = Utils.findRequiredViewAsType(source, R.id.scanning_progress_bar, "field 'mScanningProgressBar'", ProgressBar.class);
    target.mScanningProgressValue = Utils.findRequiredViewAsType(source, R.id.scanning_progress_value, "field 'mScanningProgressValue'", TextView.class);
  }

  @Override
  public void unbind() {
    RecoveryScanFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mRecoveryScanTitle = null;
    target.mScanningProgressBar = null;
    target.mScanningProgressValue = null;

    super.unbind();
  }
}
