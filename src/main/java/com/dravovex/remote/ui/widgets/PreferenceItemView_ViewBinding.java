/*
 * Looks up PreferenceItemView's five child views by id, throwing if any is missing or of the wrong
 * type. unbind nulls them. PreferenceItemWithLeftIcon_ViewBinding extends this class to add the
 * left icon.
 */
package com.dravovex.remote.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class PreferenceItemView_ViewBinding implements Unbinder {
   private PreferenceItemView target;

   public PreferenceItemView_ViewBinding(PreferenceItemView target, View source) {
      this.target = target;

      target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_preference_name, "field 'mTextName'", TextView.class);
      target.mTextValue = Utils.findRequiredViewAsType(source, R.id.text_preference_value, "field 'mTextValue'", TextView.class);
      target.mSummary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummary'", TextView.class);
      target.mRightArrow = Utils.findRequiredViewAsType(source, R.id.image_right_arrow, "field 'mRightArrow'", ImageView.class);
      // Bound as a plain View, since only setEnabled is called on it.
      target.mRootLayout = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
   }

   @Override
   public void unbind() {
      PreferenceItemView target = this.target;
      // Clearing target first makes a second unbind throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mTextName = null;
      target.mTextValue = null;
      target.mSummary = null;
      target.mRightArrow = null;
      target.mRootLayout = null;
   }
}
