/*
 * Copies a group header row's title text and expand indicator views into its holder by id, and
 * unbind clears both fields. A second unbind throws because the target is already null.
 */
package com.dravovex.remote.ui.adapters.playlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.expandable.ExpandableItemIndicator;

public class GroupHeaderItem$ViewHolder_ViewBinding implements Unbinder {
  private GroupHeaderItem.ViewHolder target;

  public GroupHeaderItem$ViewHolder_ViewBinding(GroupHeaderItem.ViewHolder target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.expandable_indicator, "field 'indicator'", ExpandableItemIndicator.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupHeaderItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.textView = null;
  }
}
