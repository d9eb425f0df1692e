/*
 * Binds PreferenceHeaderView's three child views by id, throwing if any is missing. unbind nulls
 * them and may run only once.
 */
package com.dravovex.remote.ui.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class PreferenceHeaderView_ViewBinding implements Unbinder {
   private PreferenceHeaderView target;

   public PreferenceHeaderView_ViewBinding(PreferenceHeaderView target, View source) {
      this.target = target;

      target.mTextPreferenceHeaderName = Utils.findRequiredViewAsType(source, R.id.text_preference_header_name, "field 'mTextPreferenceHeaderName'", TextView.class);
      target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", ConstraintLayout.class);
      // Looked up as a plain View, since only visibility and background colour are set on it.
      target.mViewHeaderDivider = Utils.findRequiredView(source, R.id.view_header_divider, "field 'mViewHeaderDivider'");
   }

   @Override
   public void unbind() {
      PreferenceHeaderView target = this.target;
      // Clearing target first makes a second unbind throw instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mTextPreferenceHeaderName = null;
      target.mLayoutRoot = null;
      target.mViewHeaderDivider = null;
   }
}
