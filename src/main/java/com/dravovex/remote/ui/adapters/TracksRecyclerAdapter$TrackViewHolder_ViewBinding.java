/*
 * Fills the eight view fields of a TracksRecyclerAdapter.TrackViewHolder from its root view and
 * clears them again on unbind. Each view is looked up by resource id and checked against the
 * field's class. Utils.findRequiredViewAsType throws if an id is missing from the layout or names
 * a view of another type, and the quoted field name goes into the message. unbind can run only
 * once.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class TracksRecyclerAdapter$TrackViewHolder_ViewBinding implements Unbinder {
    private TracksRecyclerAdapter.TrackViewHolder target;

    /**
     * ButterKnife.bind reaches this constructor with the holder and its item view, so the row
     * layout must contain every id below.
     */
    public TracksRecyclerAdapter$TrackViewHolder_ViewBinding(TracksRecyclerAdapter.TrackViewHolder target, View source) {
        this.target = target;

        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
        target.textArtistAndAlbum = Utils.findRequiredViewAsType(source, R.id.text_track_artist_and_album, "field 'textArtistAndAlbum'", TextView.class);
        target.textMeta = Utils.findRequiredViewAsType(source, R.id.text_track_meta, "field 'textMeta'", TextView.class);
        target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_audiotrack_parent, "field 'layoutParent'", RelativeLayout.class);
        target.buttonTrackMenu = Utils.findRequiredViewAsType(source, R.id.button_track_menu, "field 'buttonTrackMenu'", ImageButton.class);
        target.imageCurrentTrack = Utils.findRequiredViewAsType(source, R.id.image_current_track, "field 'imageCurrentTrack'", ImageView.class);
        target.layoutSublayer = Utils.findRequiredViewAsType(source, R.id.layout_delete_sublayer, "field 'layoutSublayer'", RelativeLayout.class);
        target.textHiRes = Utils.findRequiredViewAsType(source, R.id.text_hi_res, "field 'textHiRes'", TextView.class);
    }

    @Override
    public void unbind() {
        TracksRecyclerAdapter.TrackViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so a second unbind hits the null
        // check above and throws IllegalStateException.
        this.target = null;

        // Nulling each field lets the views be garbage-collected even if the holder object itself
        // is still referenced.
        target.textTitle = null;
        target.textArtistAndAlbum = null;
        target.textMeta = null;
        target.layoutParent = null;
        target.buttonTrackMenu = null;
        target.imageCurrentTrack = null;
        target.layoutSublayer = null;
        target.textHiRes = null;
    }
}
