/*
 * Binds six views of CreatePlaylistFragment and wires three click handlers. The cover image and
 * the change-cover button both call onPlaylistCoverClick, and the clear button calls
 * onClearPlaylistCoverClick. Each handler is a DebouncingOnClickListener, which drops a repeated
 * click arriving before its debounce resets, so a quick double tap does not open the picker twice.
 * The clickable views are kept in fields so unbind can remove their listeners as well as null the
 * fragment's fields. unbind may run once only.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class CreatePlaylistFragment_ViewBinding implements Unbinder {
    private CreatePlaylistFragment target;

    /**
     * These keep the views that hold listeners, because unbind must detach them and the fragment's
     * own fields are cleared first.
     */
    private View playlistCoverView;
    private View clearCoverView;
    private View changeCoverView;

    public CreatePlaylistFragment_ViewBinding(final CreatePlaylistFragment target, View source) {
        this.target = target;

        target.mEditPlaylistName = Utils.findRequiredViewAsType(source, R.id.edit_playlist_name, "field 'mEditPlaylistName'", EditText.class);
        View view;
        // findRequiredView and castView are separate calls because the same view is both assigned
        // to a field and given a listener. The description names both, so an error points to
        // either use.
        view = Utils.findRequiredView(source, R.id.image_playlist_cover, "field 'mImagePlaylistCover' and method 'onPlaylistCoverClick'");
        target.mImagePlaylistCover = Utils.castView(view, R.id.image_playlist_cover, "field 'mImagePlaylistCover'", ImageView.class);
        playlistCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlaylistCoverClick(p0);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_create_playlist, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'mToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_clear_playlist_cover, "field 'mButtonClearCover' and method 'onClearPlaylistCoverClick'");
        target.mButtonClearCover = Utils.castView(view, R.id.button_clear_playlist_cover, "field 'mButtonClearCover'", ImageButton.class);
        clearCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearPlaylistCoverClick(p0);
            }
        });
        // This view shares onPlaylistCoverClick with the cover image, so tapping either opens the
        // same picker.
        view = Utils.findRequiredView(source, R.id.button_change_playlist_cover, "field 'mButtonChangeCover' and method 'onPlaylistCoverClick'");
        target.mButtonChangeCover = Utils.castView(view, R.id.button_change_playlist_cover, "field 'mButtonChangeCover'", Button.class);
        changeCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlaylistCoverClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CreatePlaylistFragment target = this.target;
        // A second unbind throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditPlaylistName = null;
        target.mImagePlaylistCover = null;
        target.mToolbar = null;
        target.mToolbarTitle = null;
        target.mButtonClearCover = null;
        target.mButtonChangeCover = null;

        // Each anonymous listener holds the fragment, so removing the listeners stops the views
        // from keeping it reachable after unbind.
        playlistCoverView.setOnClickListener(null);
        playlistCoverView = null;
        clearCoverView.setOnClickListener(null);
        clearCoverView = null;
        changeCoverView.setOnClickListener(null);
        changeCoverView = null;
    }
}
