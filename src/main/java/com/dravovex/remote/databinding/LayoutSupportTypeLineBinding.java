/*
 * Binds a support-type line inside a ConstraintLayout root: bind requires both an arrow image and
 * a name view, but only the name view is kept, exposed as text, alongside getRoot.
 */
package com.dravovex.remote.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.RedDotTextView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the layout of a support type line, that has the name of the
 * support type and an arrow.
 */
public final class LayoutSupportTypeLineBinding {
  private final ConstraintLayout rootView;

  public final RedDotTextView text;

  /**
   * supportTypeArrow is only verified by bind; the constructor drops it.
   */
  private LayoutSupportTypeLineBinding(ConstraintLayout rootView,
      ImageView supportTypeArrow, RedDotTextView supportTypeName) {
    this.rootView = rootView;
    this.text = supportTypeName;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutSupportTypeLineBinding bind(View rootView) {
    int id;
    // Lookups run arrow first, then name; the first null breaks out with id still set to that
    // child, and getResourceName turns it into the name used in the exception message.
    missingId: {
      id = R.id.support_type_arrow;
      ImageView supportTypeArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (supportTypeArrow == null) {
        break missingId;
      }

      id = R.id.support_type_name;
      RedDotTextView supportTypeName = (RedDotTextView) ViewBindings.findChildViewById(rootView, id);
      if (supportTypeName == null) {
        break missingId;
      }

      return new LayoutSupportTypeLineBinding((ConstraintLayout) rootView, supportTypeArrow,
          supportTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
