/*
 * Binds a show-all row in a ConstraintLayout root; bind only confirms the arrow and text children
 * exist, and the binding keeps just the root for getRoot.
 */
package com.dravovex.remote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravovex.remote.R;

import androidx.viewbinding.ViewBindings;

public final class ViewShowAllBinding {
  private final ConstraintLayout rootView;

  /**
   * showAllArrow and showAllText are passed in but not kept; callers reach them only through the
   * root.
   */
  private ViewShowAllBinding(ConstraintLayout rootView, ImageView showAllArrow,
      TextView showAllText) {
    this.rootView = rootView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewShowAllBinding bind(View rootView) {
    int id;
    // Each null lookup breaks out with id still naming that child, which the exception message
    // reports.
    missingId: {
      id = R.id.show_all_arrow;
      ImageView showAllArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (showAllArrow == null) {
        break missingId;
      }

      id = R.id.show_all_text;
      TextView showAllText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showAllText == null) {
        break missingId;
      }

      return new ViewShowAllBinding((ConstraintLayout) rootView, showAllArrow, showAllText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
