/*
 * ButterKnife matches this binding class to the abstract swipeable playlist row holder. Its
 * constructor looks up the required title text view in the row view, and the lookup throws when
 * the layout lacks it.
 */
package com.dravovex.remote.ui.adapters.playlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class PlaylistsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
   public PlaylistsRecyclerAdapter$ViewHolder_ViewBinding(PlaylistsRecyclerAdapter$ViewHolder target, View source) {
      Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
      throw null;
   }

   @Override
   public void unbind() {
      throw new IllegalStateException("Bindings already cleared.");
   }
}
