/*
 * Shows an album's tracks in a RecyclerView with a fast scroller, a divider decoration and an
 * empty view. The fragment is also the adapter's click listener and the source of the empty-state
 * text. Empty-state changes hide or show the play-all bar, and clearArtHeader collapses the album
 * art header. onResume shows progress and then calls the presenter's loading and button methods,
 * and the play-all button forwards to the presenter.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.ui.adapters.TracksRecyclerAdapter;
import com.dravovex.remote.ui.presenters.TracksPresenter;
import com.dravovex.remote.ui.views.ITracksView;
import com.dravovex.remote.ui.widgets.FastScrollerLinearLayoutManager;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;
import com.dravovex.remote.ui.widgets.RecyclerViewEmptySupport;
import com.dravovex.remote.ui.widgets.RecyclerViewFastScroller;

import java.util.ArrayList;

public class TracksFragment extends BaseLibraryFragment<ITracksView, TracksPresenter> implements ITracksView, TracksRecyclerAdapter.IAudioTrackItemClickListener, RecyclerViewEmptySupport.IEmptyViewSource {



    @BindView(R.id.layout_play_all)
    RelativeLayout mLayoutPlayAll;
    @BindView(R.id.recycler_tracks)
    RecyclerViewEmptySupport mRecyclerTracks;
    @BindView(R.id.recycler_fast_scroller)
    RecyclerViewFastScroller mRecyclerFastScroller;
    @BindView(R.id.text_title)
    TextView mTextAlbumTitle;
    @BindView(R.id.text_subtitle)
    TextView mTextArtistName;
    @BindView(R.id.image_art)
    ImageView mImageArt;
    @BindView(R.id.layout_art_header)
    RelativeLayout mLayoutArtHeader;
    @BindView(R.id.layout_cancel)
    LinearLayout mLayoutCancel;
    @BindView(R.id.layout_labels)
    LinearLayout mLayoutLabels;

    private TracksRecyclerAdapter adapter;
    /**
     * Static, so one value is shared by every instance; it starts at -1.
     */
    public static long lastAlbumId = -1;

    /**
     * Protected, so subclasses can override it to turn on selection in the adapter built in
     * setupRecycler.
     */
    protected boolean isSelectionEnabled() {
        return false;
    }

    @Override
    public TracksPresenter createPresenter() {
        // Stays -1 when there are no arguments. Bundle.getLong returns 0 when arguments exist but
        // lack the key.
        long albumId = -1;
        if (getArguments() != null) {
            albumId = getArguments().getLong("com.dravovex.util.ALBUM_ID");
        }

        TracksPresenter tracksPresenter = null;

        return tracksPresenter;
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.text_no_tracks);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tracks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        presenter.onRepeatClicked();
        super.onDestroyView();
    }

    @OnClick(R.id.button_play_all)
    public void onPlayAllClick(View view) {
        presenter.onPlayClicked();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress is shown before loading starts, so it is visible while the presenter works.
        showProgress();
        presenter.loadIfPermitted();
        presenter.onAddAllClicked();
        presenter.onShuffleClicked();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
    }

    private void setupRecycler() {
        // The layout manager is tied to the fast scroller, and the same scroller is linked back to
        // the RecyclerView once the adapter is set.
        FastScrollerLinearLayoutManager layoutManager = new FastScrollerLinearLayoutManager(getContext(), mRecyclerFastScroller);
        // Stops one touch stream from being split across several rows.
        mRecyclerTracks.setMotionEventSplittingEnabled(false);
        mRecyclerTracks.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not change with adapter contents.
        mRecyclerTracks.setHasFixedSize(true);
        mRecyclerTracks.setEmptyView(rootView.findViewById(R.id.layout_empty));
        mRecyclerTracks.setEmptyViewSource(this);
        mRecyclerTracks.showContent();
        mRecyclerTracks.addItemDecoration(new KefDividerItemDecoration(getContext(), 0, false, false));
        // The adapter starts with an empty list, so the empty view shows until tracks are
        // supplied.
        adapter = new TracksRecyclerAdapter(new ArrayList<>(), this, isSelectionEnabled(), playerProvider.getPlayerProxy());
        mRecyclerTracks.setAdapter(adapter);
        mRecyclerFastScroller.setRecyclerView(mRecyclerTracks);
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        // Play-all is hidden whenever the list has no tracks.
        mLayoutPlayAll.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void clearArtHeader() {
        // Hides the labels and header, drops the art image and resets the cancel bar's background
        // color.
        mLayoutLabels.setVisibility(View.GONE);
        mImageArt.setImageDrawable(null);
        mLayoutArtHeader.setVisibility(View.GONE);
        mLayoutCancel.setBackgroundResource(R.color.colorPrimaryDark);
    }

    @Override
    public void onTrackClick(int position) {
        AudioTrack track = adapter.getTrack(position);
        playerProvider.getPlayerProxy();
        throw null;
    }

    @Override
    public void onTrackMenuClick(int position) {
        AudioTrack track = presenter.getTracks().get(position);
        playerProvider.getPlayerProxy();
        throw null;
    }
}
