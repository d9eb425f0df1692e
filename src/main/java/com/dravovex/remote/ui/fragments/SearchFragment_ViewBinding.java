/*
 * ButterKnife binder that finds the list and the empty text view in the inflated layout, assigns
 * them to the fragment's fields, and nulls them again in unbind.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.mListContent = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListContent'", ExpandableListView.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTextEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListContent = null;
    target.mTextEmpty = null;
  }
}
