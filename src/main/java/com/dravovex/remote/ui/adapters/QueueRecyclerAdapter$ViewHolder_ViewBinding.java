/*
 * Looks up the queue row's title view by id as a required TextView, which fails with an exception
 * naming the field when it is missing. The unbind method keeps no state and raises
 * IllegalStateException on every call.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class QueueRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public QueueRecyclerAdapter$ViewHolder_ViewBinding(QueueRecyclerAdapter$ViewHolder target, View source) {
    TextView textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
