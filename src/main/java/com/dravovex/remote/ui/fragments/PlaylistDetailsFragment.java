/*
 * Shows a playlist's items in a list under a header, with the presenter as the source of the data.
 * onCreate reads the playlist and the list of all playlists from the arguments, createPresenter
 * hands both to the presenter, and onViewCreated wraps the presenter's items in a data provider
 * for the adapter. Each resume asks the presenter to reload, and the view callback
 * refreshPlaylistItems pushes new items into the provider and redraws list and header.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.ui.adapters.PlaylistDetailsRecyclerAdapter;
import com.dravovex.remote.ui.adapters.provider.PlaylistItemsDataProvider;
import com.dravovex.remote.ui.presenters.PlaylistDetailsPresenter;
import com.dravovex.remote.ui.views.IPlaylistDetailsView;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;

import java.util.ArrayList;

/**
 * One playlist's items under a header with the playlist's name and its track count and length.
 * The playlist and the list of all playlists (for the name check) come in the arguments.
 */
public class PlaylistDetailsFragment extends BaseFragment<IPlaylistDetailsView, PlaylistDetailsPresenter>
    implements IPlaylistDetailsView {

    @BindView(R.id.recycler_playlist_items)
    RecyclerView mRecyclerItems;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_subtitle)
    TextView mTextSubtitle;

    /**
     * Set from the arguments in onCreate; subclasses may replace it there before the view exists.
     */
    protected Playlist playlist;
    /**
     * Starts empty and is replaced only by a non-null list, so the presenter never receives null
     * here.
     */
    private ArrayList<Playlist> allPlaylists = new ArrayList<>();

    private PlaylistItemsDataProvider dataProvider;
    private PlaylistDetailsRecyclerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            playlist = arguments.getParcelable("com.dravovex.util.PLAYLIST");
            final ArrayList<Playlist> playlists = arguments.getParcelableArrayList("com.dravovex.util.PLAYLISTS");
            if (playlists != null) {
                allPlaylists = playlists;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist_details;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_common;
    }

    @Override
    public PlaylistDetailsPresenter createPresenter() {
        // Depends on onCreate having run first; otherwise playlist is still null and allPlaylists
        // still empty.
        return new PlaylistDetailsPresenter(navigator, playerProvider, dbManagerFactory, playlist, allPlaylists);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The provider gets the presenter's items as they are when the view is built; later
        // changes reach it only through refreshPlaylistItems.
        dataProvider = new PlaylistItemsDataProvider(presenter.getItems());
        adapter = new PlaylistDetailsRecyclerAdapter(dataProvider, playerProvider.getPlayerProxy(), false);
        mRecyclerItems.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerItems.addItemDecoration(new KefDividerItemDecoration(getContext(), 0, false, false));
        mRecyclerItems.setAdapter(adapter);
        // Fills the header at once, before any reload, from the presenter's current playlist.
        updatePlaylistInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the list is reloaded each time the fragment
        // returns to the foreground.
        presenter.reloadPlaylistItems();
    }

    /**
     * Shows the presenter's current items and refreshes the header to match.
     */
    @Override
    public void refreshPlaylistItems() {
        dataProvider.setItems(presenter.getItems());
        // The whole list is redrawn because the provider's items are swapped as a whole.
        adapter.notifyDataSetChanged();
        updatePlaylistInfo();
    }

    /**
     * Reads name and subtitle from the presenter rather than the playlist field, so the header
     * follows the presenter's copy.
     */
    protected void updatePlaylistInfo() {
        mTextTitle.setText(presenter.getPlaylist().getName());
        mTextSubtitle.setText(presenter.getSubtitle());
    }
}
