/*
 * Assigns the text view and red dot fields from the inflated layout through required lookups,
 * which throw naming the field if an id is missing or has the wrong type, and nulls both on
 * unbind; a second unbind throws.
 */
package com.dravovex.remote.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class RedDotTextView_ViewBinding implements Unbinder {
  private RedDotTextView target;

  public RedDotTextView_ViewBinding(RedDotTextView target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.redDotView = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'redDotView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RedDotTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.redDotView = null;
  }
}
