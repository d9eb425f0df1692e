/*
 * Lists the library's artists vertically, with dividers and an empty-state view. Each onResume
 * shows the progress bar and asks the presenter to load artists. The presenter then calls
 * onArtistsLoaded, which fills the adapter from presenter.getArtists and hides the progress bar.
 * Tapping an artist passes its id to navigator.openAlbum.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.adapters.ArtistsRecyclerAdapter;
import com.dravovex.remote.ui.presenters.ArtistsPresenter;
import com.dravovex.remote.ui.views.IArtistsView;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;
import com.dravovex.remote.ui.widgets.RecyclerViewEmptySupport;

import java.util.ArrayList;

public class ArtistsFragment extends BaseLibraryFragment<IArtistsView, ArtistsPresenter>
    implements
    IArtistsView, RecyclerViewEmptySupport.IEmptyViewSource, ArtistsRecyclerAdapter.IArtistItemListener {

    @BindView(R.id.recycler_artists)
    RecyclerViewEmptySupport mRecyclerArtists;

    private ArtistsRecyclerAdapter adapter;

    /**
     * Replaces the adapter's whole list and refreshes every row. It needs the adapter created in
     * setupRecyclerView.
     */
    private void bindArtists() {
        this.adapter.setArtists(this.presenter.getArtists());
        this.adapter.notifyDataSetChanged();
        hideProgress();
    }

    private void openArtist(long artistId) {
        // navigator is set in onAttach and nulled in onDetach, so this only works while the
        // fragment is attached.
        this.navigator.openAlbum(artistId);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.mRecyclerArtists.setLayoutManager(layoutManager);
        this.mRecyclerArtists.setHasFixedSize(true);

        int spacingInPixels = (int) getResources().getDimension(R.dimen.margin_default);
        this.mRecyclerArtists.addItemDecoration(
            new KefDividerItemDecoration(getContext(), spacingInPixels, false, false));
        // rootView comes from the base onCreateView, so this runs after the view exists.
        this.mRecyclerArtists.setEmptyView(
            this.rootView.findViewById(R.id.layout_empty));
        this.mRecyclerArtists.setEmptyViewSource(this);

        this.mRecyclerArtists.showContent();

        // Starts empty until bindArtists supplies the presenter's artists.
        this.adapter = new ArtistsRecyclerAdapter(new ArrayList<>(), this);
        this.mRecyclerArtists.setAdapter(this.adapter);
    }

    @Override
    public void onArtistClick(long id) {
        openArtist(id);
    }

    @Override
    public void onArtistsLoaded() {
        bindArtists();
    }

    @Override
    public ArtistsPresenter createPresenter() {
        return new ArtistsPresenter(this.permissionHandler);
    }

    /**
     * Reloads on every resume. The progress bar stays up until the presenter answers through
     * onArtistsLoaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        this.presenter.loadArtists();
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.text_no_artists);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_artists;
    }

    @Override
    public void onEmptyStateChanged(boolean emptyViewVisible) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so that the bound fields and rootView exist.
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }
}
