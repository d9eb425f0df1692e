/*
 * Looks up the queue edit-mode row's title view by id as a required TextView, which fails with an
 * exception naming the field when it is missing. The unbind method holds no state and raises
 * IllegalStateException on every call.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class QueueEditModeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public QueueEditModeRecyclerAdapter$ViewHolder_ViewBinding(QueueEditModeRecyclerAdapter$ViewHolder target,
      View source) {
    TextView textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
