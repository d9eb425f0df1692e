/*
 * Extends the base binding with the left icon field.
 */
package com.dravovex.remote.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class PreferenceItemWithLeftIcon_ViewBinding extends PreferenceItemView_ViewBinding {
  private PreferenceItemWithLeftIcon target;

  public PreferenceItemWithLeftIcon_ViewBinding(PreferenceItemWithLeftIcon target, View source) {
    // The base binding fills the shared fields first. This class keeps its own target so it can
    // detect a repeated unbind.
    super(target, source);

    this.target = target;

    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.image, "field 'mLeftIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreferenceItemWithLeftIcon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftIcon = null;

    // Clears the icon first, then lets the base class clear the shared fields.
    super.unbind();
  }
}
