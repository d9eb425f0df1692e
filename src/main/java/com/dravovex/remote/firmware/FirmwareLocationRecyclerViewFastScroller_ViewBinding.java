/*
 * Extends the base fast scroller binding so it also binds the bubble TextView, and throws if that
 * id is missing. The superclass binds its own views first. unbind clears the bubble and then
 * delegates to the superclass, and a second unbind throws IllegalStateException.
 */
package com.dravovex.remote.firmware;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.RecyclerViewFastScroller_ViewBinding;

public class FirmwareLocationRecyclerViewFastScroller_ViewBinding extends RecyclerViewFastScroller_ViewBinding {
  private FirmwareLocationRecyclerViewFastScroller target;

  public FirmwareLocationRecyclerViewFastScroller_ViewBinding(
      FirmwareLocationRecyclerViewFastScroller target, View source) {
    super(target, source);

    this.target = target;

    target.mBubble = Utils.findRequiredViewAsType(source, R.id.fast_scroller_bubble, "field 'mBubble'", TextView.class);
  }

  @Override
  public void unbind() {
    FirmwareLocationRecyclerViewFastScroller target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBubble = null;

    // The superclass is called last, so its own cleanup runs after this subclass's field is
    // cleared.
    super.unbind();
  }
}
