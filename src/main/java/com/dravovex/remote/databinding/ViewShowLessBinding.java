/*
 * Binds a show-less row in a ConstraintLayout root; bind only confirms the arrow and text children
 * exist, and the binding keeps just the root for getRoot.
 */
package com.dravovex.remote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravovex.remote.R;

import androidx.viewbinding.ViewBindings;

public final class ViewShowLessBinding {
  private final ConstraintLayout rootView;

  /**
   * Neither child view is stored; they stay reachable only as children of the root.
   */
  private ViewShowLessBinding(ConstraintLayout rootView,
      ImageView showLessArrow, TextView showLessText) {
    this.rootView = rootView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewShowLessBinding bind(View rootView) {
    int id;
    // The arrow is looked up before the text; whichever is missing first is the one named in the
    // NullPointerException.
    missingId: {
      id = R.id.show_less_arrow;
      ImageView showLessArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (showLessArrow == null) {
        break missingId;
      }

      id = R.id.show_less_text;
      TextView showLessText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showLessText == null) {
        break missingId;
      }

      return new ViewShowLessBinding((ConstraintLayout) rootView, showLessArrow, showLessText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
