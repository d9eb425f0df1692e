/*
 * Assigns the preference row's title, summary, switch and info icon fields from the inflated
 * layout through required lookups, and nulls all four on unbind. Each lookup throws with the
 * quoted field name if its id is missing or the view has the wrong type.
 */
package com.dravovex.remote.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class SwitchPreferenceView_ViewBinding implements Unbinder {
  private SwitchPreferenceView target;

  public SwitchPreferenceView_ViewBinding(SwitchPreferenceView target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummary'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mSwitch'", Switch.class);
    target.mInfoIcon = Utils.findRequiredViewAsType(source, R.id.info_icon, "field 'mInfoIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SwitchPreferenceView target = this.target;
    // A second unbind throws, as the target was dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSummary = null;
    target.mSwitch = null;
    target.mInfoIcon = null;
  }
}
