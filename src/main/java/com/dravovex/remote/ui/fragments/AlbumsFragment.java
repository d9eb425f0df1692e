/*
 * Shows the album library as a grid. onViewCreated sets up the recycler view with a grid layout,
 * spacing, an empty-state view and an adapter that starts empty. Each onResume shows the progress
 * bar and asks the presenter to load albums. The presenter then calls onAlbumsLoaded, which copies
 * its albums into the adapter, refreshes the grid and hides the progress bar. onItemsChanged
 * passes duration updates to the adapter by position range.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.adapters.AlbumsRecyclerAdapter;
import com.dravovex.remote.ui.presenters.AlbumsPresenter;
import com.dravovex.remote.ui.views.IAlbumsView;
import com.dravovex.remote.ui.widgets.KefSpacesItemDecoration;
import com.dravovex.remote.ui.widgets.RecyclerViewEmptySupport;

import java.util.ArrayList;

public class AlbumsFragment extends BaseLibraryFragment<IAlbumsView, AlbumsPresenter>
    implements
    IAlbumsView,
    RecyclerViewEmptySupport.IEmptyViewSource,
    AlbumsRecyclerAdapter.IAlbumItemListener {
    @BindView(R.id.recycler_albums)
    RecyclerViewEmptySupport mRecyclerAlbums;

    private AlbumsRecyclerAdapter albumsAdapter;

    /**
     * Replaces the adapter's whole list and calls notifyDataSetChanged, so every visible cell
     * rebinds. It needs albumsAdapter, which setupRecyclerView creates.
     */
    private void bindAlbums() {
        this.albumsAdapter.setAlbums(this.presenter.getAlbums());
        this.albumsAdapter.notifyDataSetChanged();
        hideProgress();
    }

    private void onAlbumClicked(long albumId) {

    }

    private void setupRecyclerView() {
        // Reads the column count from resources, so it can differ by configuration. The same count
        // goes to the spacing decoration so that the gaps line up with the columns.
        int spanCount = getResources().getInteger(R.integer.span_count);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);

        this.mRecyclerAlbums.setLayoutManager(gridLayoutManager);

        // Tells RecyclerView that changes to the adapter never change the size of the RecyclerView
        // itself, so it can skip relayouts.
        this.mRecyclerAlbums.setHasFixedSize(true);
        int spacingInPixels = (int) getResources().getDimension(R.dimen.margin_default);
        this.mRecyclerAlbums.addItemDecoration(new KefSpacesItemDecoration(spacingInPixels, spanCount));

        // rootView is set by the base onCreateView, so this has to run after the view is created.
        // The text for the empty view comes from getEmptyText through setEmptyViewSource.
        this.mRecyclerAlbums.setEmptyView(this.rootView.findViewById(R.id.layout_empty));
        this.mRecyclerAlbums.setEmptyViewSource(this);

        this.mRecyclerAlbums.showContent();

        // Starts with an empty list. Real data only arrives through bindAlbums.
        this.albumsAdapter = new AlbumsRecyclerAdapter(new ArrayList<>(), this);
        this.mRecyclerAlbums.setAdapter(this.albumsAdapter);
    }

    @Override
    public void onAlbumClick(long id) {
        onAlbumClicked(id);
    }

    @Override
    public void onAlbumsLoaded() {
        bindAlbums();
    }

    @Override
    public AlbumsPresenter createPresenter() {
        return new AlbumsPresenter(this.permissionHandler);
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.text_no_albums);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_albums;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_common;
    }

    @Override
    public void onEmptyStateChanged(boolean emptyViewVisible) {

    }

    /**
     * Reloads on every resume. The progress bar stays visible until the presenter answers through
     * onAlbumsLoaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        this.presenter.loadAlbums();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so that the bound mRecyclerAlbums and rootView exist before
        // setupRecyclerView uses them.
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    /**
     * Passes the changed range straight to the adapter. For example, 3 and 5 update the durations
     * starting at position 3 for 5 items. albumsAdapter must already exist.
     */
    @Override
    public void onItemsChanged(int startPosition, int totalItemCount) {
        this.albumsAdapter.updateAlbumDuration(startPosition, totalItemCount);
    }
}
