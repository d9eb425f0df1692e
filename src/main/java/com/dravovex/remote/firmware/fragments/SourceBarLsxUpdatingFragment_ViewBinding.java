/*
 * Extends the source bar binding so it also binds the mode radio group of
 * SourceBarLsxUpdatingFragment, which that fragment disables after its setup.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.source_bar.SourceBarFragment_ViewBinding;

public class SourceBarLsxUpdatingFragment_ViewBinding extends SourceBarFragment_ViewBinding {
  private SourceBarLsxUpdatingFragment target;

  public SourceBarLsxUpdatingFragment_ViewBinding(SourceBarLsxUpdatingFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRadioGroupMode = Utils.findRequiredViewAsType(source, R.id.radiogroup_mode, "field 'mRadioGroupMode'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    SourceBarLsxUpdatingFragment target = this.target;
    // The null check stops a second unbind, and this field is nulled before the parent binding
    // clears its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mRadioGroupMode = null;

    super.unbind();
  }
}
