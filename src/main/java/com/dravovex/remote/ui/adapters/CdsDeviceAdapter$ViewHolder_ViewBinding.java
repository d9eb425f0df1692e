/*
 * Binds the device name and secondary name views of a device row holder by resource id and
 * expected type, and sets both fields back to null on unbind.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class CdsDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CdsDeviceAdapter.ViewHolder target;

  public CdsDeviceAdapter$ViewHolder_ViewBinding(CdsDeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTextDeviceName = Utils.findRequiredViewAsType(source, R.id.text_device_name, "field 'mTextDeviceName'", TextView.class);
    target.mTextDeviceSecondaryName = Utils.findRequiredViewAsType(source, R.id.text_device_secondary_name, "field 'mTextDeviceSecondaryName'", TextView.class);
  }

  @Override
  public void unbind() {
    CdsDeviceAdapter.ViewHolder target = this.target;
    // Once target has been cleared, any further unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDeviceName = null;
    target.mTextDeviceSecondaryName = null;
  }
}
