/*
 * Assigns the options menu fragment's recycler, header layout, title and subtitle from the
 * inflated view. It attaches debounced click listeners to the empty-space view and the cancel
 * button, and both forward the clicked view to onEmptySpaceClick. The two clickable views are held
 * only by this binding, not by fragment fields, so unbind uses them to remove the listeners after
 * clearing the fragment's fields. A missing or mistyped view makes construction throw.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Butter knife view binding class for the options menu fragment.
 */
public class OptionsMenuFragment_ViewBinding implements Unbinder {
  private OptionsMenuFragment target;

  private View emptySpaceView;
  private View cancelButtonView;

  public OptionsMenuFragment_ViewBinding(final OptionsMenuFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerOptions = Utils.findRequiredViewAsType(source, R.id.recycler_options, "field 'mRecyclerOptions'", RecyclerView.class);
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", LinearLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'mTextSubtitle'", TextView.class);
    // Neither the empty space nor the cancel button is stored in a fragment field, so a plain View
    // lookup is enough and no cast is made.
    view = Utils.findRequiredView(source, R.id.view_empty_space, "method 'onEmptySpaceClick'");
    emptySpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptySpaceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onEmptySpaceClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptySpaceClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OptionsMenuFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerOptions = null;
    target.mLayoutHeader = null;
    target.mTextTitle = null;
    target.mTextSubtitle = null;

    // Removing the listeners stops later taps from reaching a fragment whose views have been
    // cleared.
    emptySpaceView.setOnClickListener(null);
    emptySpaceView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
