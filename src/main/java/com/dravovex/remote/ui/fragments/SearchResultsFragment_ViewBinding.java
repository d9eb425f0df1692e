/*
 * ButterKnife binder that assigns the results ListView to the fragment and nulls it again in
 * unbind.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class SearchResultsFragment_ViewBinding implements Unbinder {
  private SearchResultsFragment target;

  public SearchResultsFragment_ViewBinding(SearchResultsFragment target, View source) {
    this.target = target;

    target.mListResults = Utils.findRequiredViewAsType(source, R.id.list_results, "field 'mListResults'", ListView.class);
  }

  @Override
  public void unbind() {
    SearchResultsFragment target = this.target;
    // A repeated unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListResults = null;
  }
}
