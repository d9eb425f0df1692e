/*
 * Binds a titled text field: bind finds the edit text, its TextInputLayout wrapper and the title
 * under a LinearLayout root, and the binding keeps the edit text and title. The wrapper must be
 * present for bind to succeed even though it is not stored afterwards.
 */
package com.dravovex.remote.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dravovex.remote.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the edit text view, which has a title.
 */
public final class ViewEditTextWithTitleBinding {
  public final TextInputEditText editText;

  /**
   * Holds the title view found under R.id.title, not the field's text.
   */
  public final TextView text;

  private ViewEditTextWithTitleBinding(LinearLayout rootView,
      TextInputEditText editText, TextInputLayout editTextLayout,
      TextView title) {
    this.editText = editText;
    this.text = title;
  }

  public static ViewEditTextWithTitleBinding bind(View rootView) {
    int id;
    // A missing child breaks out with id naming it; a root that is not a LinearLayout fails with
    // ClassCastException at the constructor call instead.
    missingId: {
      id = R.id.edit_text;
      TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.edit_text_layout;
      TextInputLayout editTextLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewEditTextWithTitleBinding((LinearLayout) rootView, editText, editTextLayout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
