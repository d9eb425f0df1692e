/*
 * Binds the view with id recycler_content inside a source view to the target fragment's
 * RecyclerView field, and clears that field again when unbind is called. The lookup throws if the
 * view is missing or is not a RecyclerView.
 */
package com.dravovex.remote.integration.base.fragment.child;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class SearchMoreChildFragment_ViewBinding implements Unbinder {
  private SearchMoreChildFragment target;

  public SearchMoreChildFragment_ViewBinding(SearchMoreChildFragment target, View source) {
    this.target = target;

    target.mRecyclerContent = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'mRecyclerContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchMoreChildFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding instance can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerContent = null;
  }
}
