/*
 * Shows the full result list for one search query. onAttach rebuilds the page list from the
 * firstChunk argument and reads the query. onViewCreated attaches a scroll listener that asks the
 * parent fragment's Callback for the page after the last one held, then sets up the list layout.
 * Nothing beyond the superclass state is saved, so the pages come back from the arguments on each
 * attach.
 */
package com.dravovex.remote.integration.base.fragment.child;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.remote.integration.base.search.SearchQuery;
import com.dravovex.remote.ui.IPlayerProvider;
import com.dravovex.remote.ui.fragments.base.BaseChildFragment;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;
import com.dravovex.remote.util.LazyLoadingListener;
import com.dravovex.remote.web.pagination.Page;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreChildFragment extends BaseChildFragment
{
    private SearchQuery query;
    private List<Page<MusicServiceListItem>> pages;
    private IPlayerProvider playerProvider;
    private Callback callback;

    @BindView(R.id.recycler_content)
    RecyclerView mRecyclerContent;

    private void showPages(List<Page<MusicServiceListItem>> pages)
    {
        // With no pages, the recycler gets no layout manager and no divider.
        if (pages.isEmpty()) {
            return;
        }

        mRecyclerContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerContent.addItemDecoration(new KefDividerItemDecoration(getContext(), 0));
    }

    @Override
    public String getTitle()
    {
        // ALL queries use the query text as the title; category queries use a fixed label.
        switch (query.getType()) {
            case ALL:
                return query.getText();
            case TRACKS:
                return getString(R.string.search_found_tracks);
            case ARTISTS:
                return getString(R.string.search_found_artists);
            case ALBUMS:
                return getString(R.string.search_found_albums);
            case PLAYLISTS:
                return getString(R.string.search_found_playlists);
        }
        // Reached only for a type that none of the cases match.
        return query.getText();
    }

    @Override
    protected boolean isRootScreen()
    {
        // Root status follows the first page's location flag; this needs at least one page,
        // because get(0) throws IndexOutOfBoundsException on an empty list.
        return pages.get(0).getLocation().isAbsolute();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        playerProvider = (IPlayerProvider) context;
        callback = (Callback) getParentFragment();
        pages = new ArrayList<>();
        // Arguments must be set; the first chunk is optional here, but isRootScreen and load-more
        // read pages by index.
        Page<MusicServiceListItem> firstChunk = getArguments().getParcelable("firstChunk");
        if (firstChunk != null) {
            pages.add(firstChunk);
        }
        query = getArguments().getParcelable("searchQuery");
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerContent.setMotionEventSplittingEnabled(false);
        mRecyclerContent.addOnScrollListener(new LazyLoadingListener()
        {
            @Override
            public void onLoadMore()
            {
                // Needs at least one page, since the last page is read by index.
                if (callback != null) {
                    Page<MusicServiceListItem> lastPage = pages.get(pages.size() - 1);
                    callback.onLoadMore(query, lastPage);
                }
            }
        });

        showPages(pages);

    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_tidal_content;
    }

    public interface Callback
    {
        void onLoadMore(SearchQuery query, Page<MusicServiceListItem> lastPage);
    }

}
