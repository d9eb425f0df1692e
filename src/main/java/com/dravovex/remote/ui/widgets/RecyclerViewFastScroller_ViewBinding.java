/*
 * Fills the scroller's bubble and handle fields from the inflated view tree and nulls them on
 * unbind. Both lookups are required, so a missing id makes construction throw naming the field,
 * and a second unbind throws.
 */
package com.dravovex.remote.ui.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class RecyclerViewFastScroller_ViewBinding implements Unbinder {
  private RecyclerViewFastScroller target;

  public RecyclerViewFastScroller_ViewBinding(RecyclerViewFastScroller target, View source) {
    this.target = target;

    target.mBubble = Utils.findRequiredViewAsType(source, R.id.fast_scroller_bubble, "field 'mBubble'", TextView.class);
    target.mHandle = Utils.findRequiredView(source, R.id.fast_scroller_handle, "field 'mHandle'");
  }

  @Override
  public void unbind() {
    RecyclerViewFastScroller target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBubble = null;
    target.mHandle = null;
  }
}
