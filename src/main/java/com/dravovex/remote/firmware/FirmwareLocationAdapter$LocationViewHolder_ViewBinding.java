/*
 * Binds the location view holder's name TextView from its item view, and throws if the id is
 * missing or is not a TextView. unbind nulls the field and throws IllegalStateException on a
 * second call.
 */
package com.dravovex.remote.firmware;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class FirmwareLocationAdapter$LocationViewHolder_ViewBinding implements Unbinder {
  private FirmwareLocationAdapter.LocationViewHolder target;

  public FirmwareLocationAdapter$LocationViewHolder_ViewBinding(
      FirmwareLocationAdapter.LocationViewHolder target, View source) {
    this.target = target;

    target.mLocationName = Utils.findRequiredViewAsType(source, R.id.text_location_name, "field 'mLocationName'", TextView.class);
  }

  @Override
  public void unbind() {
    FirmwareLocationAdapter.LocationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationName = null;
  }
}
