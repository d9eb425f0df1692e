/*
 * Lists pages of music-service items, either at the root or under a parent item. onAttach takes
 * the first page and the parent from the arguments. onViewCreated builds the decorations, restores
 * any saved pages and parent, then calls updateLayoutManager, which picks a linear or grid layout
 * from the parent's container type. When the scroll listener's onLoadMore fires, it asks the
 * parent fragment's Callback for the page after the last one held. onSaveInstanceState writes
 * pages and parent back under the keys that onViewCreated reads.
 */
package com.dravovex.remote.integration.base.fragment.child;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.remote.ui.IPlayerProvider;
import com.dravovex.remote.ui.fragments.base.BaseChildFragment;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;
import com.dravovex.remote.ui.widgets.KefSpacesItemDecoration;
import com.dravovex.remote.util.LazyLoadingListener;
import com.dravovex.remote.web.pagination.Page;

import java.util.ArrayList;
import java.util.List;

public class ContentChildFragment extends BaseChildFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pages loaded so far, in order; load-more requests continue from the last one.
     */
    protected List<Page<MusicServiceListItem>> pages;
    private MusicServiceListItem parent;
    private IPlayerProvider playerProvider;
    private Callback callback;
    @BindView(R.id.recycler_content)
    RecyclerView mRecyclerContent;
    @BindView(R.id.swipe_refresh)

    protected SwipeRefreshLayout mSwipeRefresh;

    private KefDividerItemDecoration dividerDecoration;
    private KefDividerItemDecoration gridDividerDecoration;
    private KefSpacesItemDecoration spacesDecoration;

    /**
     * Removing all three decorations first keeps repeated calls from stacking dividers or spacing.
     */
    private void updateLayoutManager()
    {
        mRecyclerContent.removeItemDecoration(dividerDecoration);
        mRecyclerContent.removeItemDecoration(gridDividerDecoration);
        mRecyclerContent.removeItemDecoration(spacesDecoration);
        if (parent != null) {
            switch (parent.getContainerType()) {
                // Track, playlist and album screens use a single column with the decoration built
                // with the extra argument 1.
                case TRACKS_CONTAINER:
                case PLAYLIST:
                case ALBUM:
                    mRecyclerContent.setLayoutManager(new LinearLayoutManager(getContext()));
                    mRecyclerContent.addItemDecoration(gridDividerDecoration);
                    break;
                case ARTIST:
                case ALBUMS_CONTAINER:
                    // Artist and album-list screens use a grid whose column count comes from the
                    // span_count integer resource.
                    int rowCount = getResources().getInteger(R.integer.span_count);
                    mRecyclerContent.setLayoutManager(new GridLayoutManager(getContext(), rowCount));
                    mRecyclerContent.addItemDecoration(spacesDecoration);
                    break;
                // Any other type gets one column with plain dividers, and so does the root screen
                // with no parent.
                default:
                    mRecyclerContent.setLayoutManager(new LinearLayoutManager(getContext()));
                    mRecyclerContent.addItemDecoration(dividerDecoration);

            }
        } else {
            mRecyclerContent.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerContent.addItemDecoration(dividerDecoration);
        }
    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public String getTitle()
    {

        // Playlist and album screens get a fixed label; other parents show their own title.
        if (parent != null) {
            switch (parent.getContainerType()) {
                case PLAYLIST:
                    return getString(R.string.text_playlist);
                case ALBUM:
                    return getString(R.string.text_album);
                default:
                    return parent.getTitle();

            }
        } else {
            // At the root, the int returned by callback.getSpanCount() is passed to getString as a
            // string resource id.
            return getString(callback.getSpanCount());
        }
    }

    @Override
    protected boolean isRootScreen()
    {
        return parent == null;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The casts throw ClassCastException if the host activity is not an IPlayerProvider or the
        // parent fragment does not implement Callback.
        playerProvider = (IPlayerProvider) context;
        callback = (Callback) getParentFragment();

        pages = new ArrayList<>();

        // Arguments must be set; without a firstPage entry the list starts empty and load-more
        // does nothing.
        Page<MusicServiceListItem> firstPage = getArguments().getParcelable("firstPage");
        if (firstPage != null) {
            pages.clear();
            pages.add(firstPage);
        }

        parent = getArguments().getParcelable("parent");

    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so the load-more listener stops calling into a detached parent.
        callback = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putParcelableArrayList takes that type.
        outState.putParcelableArrayList("pages", new ArrayList<>(pages));
        outState.putParcelable("parent", parent);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefresh.setEnabled(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerContent.setMotionEventSplittingEnabled(false);
        mRecyclerContent.addOnScrollListener(new LazyLoadingListener()
        {
            @Override
            public void onLoadMore()
            {
                // With no callback after detach, or no page yet to continue from, there is nothing
                // to request.
                if (callback == null || pages.isEmpty()) {
                    return;
                }
                Page<MusicServiceListItem> lastPage = pages.get(pages.size() - 1);
                callback.onLoadMore(lastPage);
            }
        });

        int spacesSize = (int) getResources().getDimension(R.dimen.margin_default);
        int numColumns = getResources().getInteger(R.integer.span_count);
        spacesDecoration = new KefSpacesItemDecoration(spacesSize, numColumns);

        int dividerHeight = (int) getResources().getDimension(R.dimen.margin_default);
        dividerDecoration = new KefDividerItemDecoration(getContext(), dividerHeight);
        gridDividerDecoration = new KefDividerItemDecoration(getContext(), dividerHeight, 1);
        // Saved pages and parent replace the argument values. They are read before
        // updateLayoutManager so the layout follows the restored parent, and the decorations above
        // must already exist because that method adds them.
        if (savedInstanceState != null) {
            pages = savedInstanceState.getParcelableArrayList("pages");
            parent = savedInstanceState.getParcelable("parent");
        }
        updateLayoutManager();


    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_tidal_content;
    }

    public interface Callback {
        void onLoadMore(Page<MusicServiceListItem> lastPage);

        int getSpanCount();
    }
}
