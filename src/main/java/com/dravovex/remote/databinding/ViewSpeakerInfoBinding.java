/*
 * Binds one value-and-title pair in a ConstraintLayout root; bind requires both views and the
 * binding exposes them as text and label.
 */
package com.dravovex.remote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravovex.remote.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the layout of the information that is shown on the
 * Speaker Info screen. The information consists of a value and a title.
 */
public final class ViewSpeakerInfoBinding {
  private final ConstraintLayout rootView;

  /**
   * The value view found under R.id.data_value.
   */
  public final TextView text;

  /**
   * The title view found under R.id.title.
   */
  public final TextView label;

  private ViewSpeakerInfoBinding(ConstraintLayout rootView, TextView dataValue,
      TextView title) {
    this.rootView = rootView;
    this.text = dataValue;
    this.label = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewSpeakerInfoBinding bind(View rootView) {
    int id;
    // If data_value is missing the error names it even when title is missing too, since lookups
    // stop at the first null; a wrong root type throws ClassCastException only after both are
    // found.
    missingId: {
      id = R.id.data_value;
      TextView dataValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dataValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewSpeakerInfoBinding((ConstraintLayout) rootView, dataValue, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
