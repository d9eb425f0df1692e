/*
 * Shows the favourites playlist with the playlist details screen. onCreate sets the playlist to
 * Playlist.createFavorites() after the parent's onCreate, and updatePlaylistInfo is overridden to
 * hide the play-all header. Whenever items are refreshed or the menu is prepared, the presenter's
 * item list decides two things: whether the empty text shows, and whether the favourites menu item
 * is enabled and fully opaque. Selecting that item opens the FAVORITES options menu for the
 * presenter's playlist.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.support.optionsmenu.OptionsMenu;

public class FavouritesFragment extends PlaylistDetailsFragment {

    @BindView(R.id.text_empty)
    TextView mTextEmpty;
    @BindView(R.id.layout_play_all)
    RelativeLayout mLayoutPlaylistHeader;

    /**
     * Captured in onCreateOptionsMenu and null until then, which is why updateMenuState checks for
     * null.
     */
    private MenuItem favouritesMenuItem;

    @Override
    protected int getMenuResId() {
        return R.menu.menu_favourites;
    }

    private void updateMenuState(boolean isEmpty) {
        if (favouritesMenuItem != null) {
            favouritesMenuItem.setEnabled(!isEmpty);
            // An alpha of 26 out of 255, about 10 percent, dims the icon while there is nothing to
            // act on; 255 is fully opaque.
            favouritesMenuItem.getIcon().setAlpha(isEmpty ? 26 : 255);
        }
    }

    @Override
    public void refreshPlaylistItems() {
        super.refreshPlaylistItems();
        // Read after super.refreshPlaylistItems so the empty check sees the refreshed items.
        final boolean isEmpty = presenter.getItems().isEmpty();
        mTextEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        updateMenuState(isEmpty);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so this value replaces any playlist set there.
        playlist = Playlist.createFavorites();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.favouritesMenuItem = menu.findItem(R.id.action_favourites_menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favourites_menu) {
            navigator.showOptionsMenu(OptionsMenu.MenuType.FAVORITES, presenter.getPlaylist(), presenter);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item's state is updated before the parent prepares the menu, on every menu
        // preparation.
        final boolean isEmpty = presenter.getItems().isEmpty();
        updateMenuState(isEmpty);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void updatePlaylistInfo() {
        // Only hides the header; no playlist details are shown for favourites.
        mLayoutPlaylistHeader.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called once the view exists so the header is hidden from the start.
        updatePlaylistInfo();
    }
}
