/*
 * Binds FirmwareLocationFragment's search field, location list and fast scroller by id and
 * releases them on unbind; construction fails if any of the three views is missing or of the wrong
 * type.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.firmware.FirmwareLocationRecyclerView;
import com.dravovex.remote.ui.widgets.RecyclerViewFastScroller;

public class FirmwareLocationFragment_ViewBinding extends FirmwareBaseFragment_ViewBinding {
  private FirmwareLocationFragment target;

  public FirmwareLocationFragment_ViewBinding(FirmwareLocationFragment target, View source) {
    super(target, source);
    // Stored so unbind can reach the same fragment later.
    this.target = target;

    target.mLocationSearchView = Utils.findRequiredViewAsType(source, R.id.location_search_view, "field 'mLocationSearchView'", SearchView.class);
    target.mRecyclerLocations = Utils.findRequiredViewAsType(source, R.id.recycler_locations, "field 'mRecyclerLocations'", FirmwareLocationRecyclerView.class);
    target.mRecyclerFastScroller = Utils.findRequiredViewAsType(source, R.id.recycler_fast_scroller, "field 'mRecyclerFastScroller'", RecyclerViewFastScroller.class);
  }

  /**
   * Clears this class's fields first and the base binding's last; a second call throws because
   * target is then null.
   */
  @Override
  public void unbind() {
    FirmwareLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationSearchView = null;
    target.mRecyclerLocations = null;
    target.mRecyclerFastScroller = null;

    super.unbind();
  }
}
