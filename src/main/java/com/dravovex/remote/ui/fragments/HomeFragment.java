/*
 * Shows three short lists on the home screen: playlists, favourites and recent items, each with
 * its own recycler, empty-state text and see-all button. When the view is created, the recyclers
 * are configured and the adapters are seeded from the presenter's top items, and then the
 * presenter's callbacks are registered again. The onPlaylistsChanged, onFavouritesChanged and
 * onRecentItemsChanged callbacks each re-read a full count and the top items from the presenter
 * and refresh only their own section. See-all clicks hand off to the navigator, and the
 * presenter's callbacks are unregistered when the view is destroyed.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.domain.RecentMediaItemIdentifier;
import com.dravovex.remote.ui.adapters.HomeFavouritesAdapter;
import com.dravovex.remote.ui.adapters.HomePlaylistsAdapter;
import com.dravovex.remote.ui.adapters.HomeRecentAdapter;
import com.dravovex.remote.ui.presenters.HomePresenter;
import com.dravovex.remote.ui.views.IHomeView;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;

/**
 * Home screen fragment. It shows recent items, favourites and playlists in a single screen.
 */
public class HomeFragment extends BaseFragment<IHomeView, HomePresenter> implements IHomeView{
    //region listener
    public interface HomeListItemClickListener {
        void onPlaylistClick(Playlist playlist);
        void onFavouriteClick(MediaItemIdentifier mediaItemIdentifier);
        void onMediaItemClick(MediaItemIdentifier mediaItem);
        void onRecentItemClick(RecentMediaItemIdentifier recentItem);
    }
    //endregion
    //region views
    @BindView(R.id.recycler_playlists) RecyclerView mRecyclerPlaylists;
    @BindView(R.id.recycler_favourites) RecyclerView mRecyclerFavourites;
    @BindView(R.id.recycler_recent) RecyclerView mRecyclerRecent;
    @BindView(R.id.button_see_all_playlists) Button mButtonSeeAllPlaylists;
    @BindView(R.id.button_see_all_favourites) Button mButtonSeeAllFavourites;
    @BindView(R.id.button_see_all_recent) Button mButtonSeeAllRecent;
    @BindView(R.id.text_empty_playlists) TextView mTextEmptyPlaylists;
    @BindView(R.id.text_empty_favourites) TextView mTextEmptyFavourites;
    @BindView(R.id.text_empty_recent) TextView mTextEmptyRecent;
    //endregion
    //region fields
    private HomePlaylistsAdapter playlistsAdapter;
    /**
     * The adapters are created once in setupAdapters, and after that the change callbacks only
     * swap their items. The callbacks therefore rely on onViewCreated having run first.
     */
    private HomeFavouritesAdapter favouritesAdapter;
    private HomeRecentAdapter recentAdapter;
    //endregion
    //region methods that modify views
    private void updateSeeAllSection(RecyclerView recycler, TextView textEmpty,
            Button buttonSeeAll, int itemCount) {
        // A count of zero or less hides the recycler and shows the empty text. The button appears
        // only above three items: 3 items keep it invisible while 4 show it. INVISIBLE rather than
        // GONE keeps the button's space in the layout.
        boolean isEmpty = itemCount <= 0;
        recycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        textEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        buttonSeeAll.setVisibility(itemCount > 3 ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupRecycler(RecyclerView recycler, boolean isRemoveLast) {
        // The vertical layout manager reports that it cannot scroll vertically, so the list does
        // not scroll by itself.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler.setLayoutManager(layoutManager);
        // Dividers use the margin_exact_16 dimension rounded to whole pixels, and isRemoveLast is
        // passed straight through to the divider decoration.
        int dividerMargin = getResources().getDimensionPixelSize(R.dimen.margin_exact_16);
        recycler.addItemDecoration(
                new KefDividerItemDecoration(getContext(), dividerMargin, false, isRemoveLast)
        );
        // A zero change duration makes changed items update without the default change animation.
        recycler.getItemAnimator().setChangeDuration(0L);
    }

    private void setupAdapters() {
        setupRecycler(mRecyclerPlaylists, false);
        setupRecycler(mRecyclerFavourites, false);
        // Only the recent list passes true for isRemoveLast.
        setupRecycler(mRecyclerRecent, true);
        // The presenter is dereferenced here without a null check, so it must exist by the time
        // the view is created. The favourites and recent adapters also receive the player proxy.
        playlistsAdapter = new HomePlaylistsAdapter(presenter.getTopPlaylists(), presenter);
        favouritesAdapter = new HomeFavouritesAdapter(presenter.getTopMediaItems(), presenter,
            playerProvider.getPlayerProxy());
        recentAdapter = new HomeRecentAdapter(presenter.getTopRecentItems(), presenter,
            playerProvider.getPlayerProxy());
        mRecyclerPlaylists.setAdapter(playlistsAdapter);
        mRecyclerFavourites.setAdapter(favouritesAdapter);
        mRecyclerRecent.setAdapter(recentAdapter);
    }
    //endregion
    //region lifecycle methods
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_home;
    }

    /**
     * The three see-all handlers are wired to their buttons by the binding class and only delegate
     * to the navigator.
     */
    @OnClick(R.id.button_see_all_favourites)
    public void onSeeAllFavouritesClick() {
        navigator.showFavourites();
    }

    @OnClick(R.id.button_see_all_playlists)
    public void onSeeAllPlaylistsClick() {
        navigator.showPlaylists();
    }

    @OnClick(R.id.button_see_all_recent)
    public void onSeeAllRecentClick() {
        navigator.showRecent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the callbacks registered in refreshPresenter keeps the change callbacks from
        // writing into views that are no longer bound.
        if (presenter != null) {
            presenter.unregisterCallbacks();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters must exist before callbacks are re-registered, because every change callback
        // writes into an adapter.
        setupAdapters();
        refreshPresenter();
    }
    //endregion
    //region presenter methods
    @Override
    public HomePresenter createPresenter() {
        // The navigator, database manager factory and player provider come from fields this class
        // inherits.
        return new HomePresenter(navigator, dbManagerFactory, playerProvider);
    }

    public void refreshPresenter() {
        // Without a presenter this does nothing; otherwise it re-registers callbacks first and
        // then calls onPlayAllClicked.
        if (presenter != null) {
            presenter.reregisterCallbacks();
            presenter.onPlayAllClicked();
        }
    }

    //region callback methods
    @Override
    public void onPlaylistsChanged() {
        // The full count drives the label and visibility, while the adapter only gets the top
        // playlists. With 5 playlists, the button text gets the number 5 and the button is visible
        // because 5 is above 3.
        final int playlistsCount = presenter.getPlaylistCount();
        mButtonSeeAllPlaylists.setText(getString(R.string.text_see_all, playlistsCount));
        updateSeeAllSection(mRecyclerPlaylists, mTextEmptyPlaylists,
            mButtonSeeAllPlaylists, playlistsCount);
        playlistsAdapter.setPlaylists(presenter.getTopPlaylists());
        playlistsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFavouritesChanged() {
        // Same flow as playlists, using the media item count for the favourites section.
        final int favouritesCount = presenter.getMediaItemCount();
        mButtonSeeAllFavourites.setText(getString(R.string.text_see_all, favouritesCount));
        updateSeeAllSection(mRecyclerFavourites, mTextEmptyFavourites,
            mButtonSeeAllFavourites, favouritesCount);
        favouritesAdapter.setItems(presenter.getTopMediaItems());
        favouritesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecentItemsChanged() {
        // Same flow for recent items; a count of 0 hides the recycler and shows the recent empty
        // text.
        final int recentItemsCount = presenter.getRecentItemCount();
        mButtonSeeAllRecent.setText(getString(R.string.text_see_all, recentItemsCount));
        updateSeeAllSection(mRecyclerRecent, mTextEmptyRecent,
            mButtonSeeAllRecent, recentItemsCount);
        recentAdapter.setItems(presenter.getTopRecentItems());
        recentAdapter.notifyDataSetChanged();
    }
    //endregion
    //endregion
}
