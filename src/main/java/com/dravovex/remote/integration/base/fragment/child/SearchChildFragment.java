/*
 * Search screen that turns typed text into queries for the parent fragment and renders an
 * aggregated result as four categories. Each non-blank text change or IME search action sends an
 * ALL query through Callback.onSearch. showResults flattens artists, tracks, albums and playlists
 * into one list, and each category with a positive total is led by a header whose click calls
 * Callback.onSearchMore with a query narrowed to that category. The last result is kept so
 * onViewCreated can show it again and refill the input after the view is rebuilt, and
 * onDestroyView detaches the input listeners and hides the field.
 */
package com.dravovex.remote.integration.base.fragment.child;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.integration.base.ContainerType;
import com.dravovex.remote.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.remote.integration.base.adapter.items.MusicServiceSearchCategoryHeader;
import com.dravovex.remote.integration.base.search.AggregatedSearchResult;
import com.dravovex.remote.integration.base.search.SearchQuery;
import com.dravovex.remote.integration.base.search.SearchType;
import com.dravovex.remote.ui.IPlayerProvider;
import com.dravovex.remote.ui.fragments.base.BaseChildFragment;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;
import com.dravovex.remote.util.KeyboardUtil;
import com.dravovex.remote.web.pagination.Page;

import java.util.ArrayList;
import java.util.List;

import com.annimon.stream.function.Supplier;

public class SearchChildFragment extends BaseChildFragment
{
    /**
     * Most recent result passed to showResults; it survives view destruction as long as the
     * fragment instance lives.
     */
    private AggregatedSearchResult searchResult;
    private IPlayerProvider playerProvider;
    private Callback callback;
    @BindView(R.id.recycler_search_result)
    RecyclerView mRecyclerContent;
    @BindView(R.id.text_nothing_found)
    TextView mTextNothingFound;
    EditText searchInput;
    /**
     * A single watcher instance, so the same object can be removed in onDestroyView.
     */
    private TextWatcher watcher = new AfterTextChangedWatcher();

    /**
     * A header is added only when the page reports a positive total; e.g. a total of 12 gives a
     * header with count 12 followed by the page's items. The page's items are appended even when
     * the total is 0.
     */
    private List<MusicServiceListItem> buildCategory(Supplier<Page<MusicServiceListItem>> pageSupplier, String title, ContainerType type, SearchQuery localSearchQuery)
    {
        List<MusicServiceListItem> categoryList = new ArrayList<>();
        Page<MusicServiceListItem> page = pageSupplier.get();
        if (page.getTotal() > 0) {
            MusicServiceSearchCategoryHeader searchCategoryHeader = new MusicServiceSearchCategoryHeader(type, title, page.getTotal());
            categoryList.add(searchCategoryHeader);
            // The narrowed query keeps the text but maps the category type, e.g. ALBUM to ALBUMS.
            SearchQuery searchQuery = new SearchQuery(localSearchQuery.getText(), toSearchType(type));
            searchCategoryHeader.setOnClickListener((view) -> onCategoryClick(searchQuery, view));
        }
        List<MusicServiceListItem> categoryItemsList = page.getItems();
        categoryList.addAll(categoryItemsList);
        return categoryList;
    }

    private void onCategoryClick(SearchQuery localSearchQuery, View view)
    {
        callback.onSearchMore(localSearchQuery);
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        // Returns true for the search action even when the text is blank, which consumes it; other
        // actions return false so default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideKeyboard(getView());
            String text = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                callback.onSearch(new SearchQuery(text, SearchType.ALL));
            }
            return true;
        }
        return false;
    }

    /**
     * Types with no matching search category, such as containers and folders, fall back to ALL.
     */
    private SearchType toSearchType(ContainerType containerType)
    {
        switch (containerType) {
            case ALBUM:
                return SearchType.ALBUMS;
            case ARTIST:
                return SearchType.ARTISTS;
            case PLAYLIST:
                return SearchType.PLAYLISTS;
            case TRACK:
                return SearchType.TRACKS;
        }
        return SearchType.ALL;
    }

    @Override
    public String getTitle()
    {
        return "";
    }

    @Override
    protected boolean isRootScreen()
    {
        return false;
    }

    public void showResults(AggregatedSearchResult searchResult)
    {
        this.searchResult = searchResult;
        SearchQuery localSearchQuery = searchResult.getSearchQuery();
        List<MusicServiceListItem> items = new ArrayList<>();
        // The order of these calls sets the display order: artists, tracks, albums, playlists.
        items.addAll(buildCategory(() -> searchResult.getArtists(), getString(R.string.search_category_artists), ContainerType.ARTIST, localSearchQuery));
        items.addAll(buildCategory(() -> searchResult.getTracks(), getString(R.string.search_category_tracks), ContainerType.TRACK, localSearchQuery));
        items.addAll(buildCategory(() -> searchResult.getAlbums(), getString(R.string.search_category_albums), ContainerType.ALBUM, localSearchQuery));
        items.addAll(buildCategory(() -> searchResult.getPlaylists(), getString(R.string.search_category_playlists), ContainerType.PLAYLIST, localSearchQuery));

        // The label shows only when no category produced a header or an item.
        mTextNothingFound.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        playerProvider = (IPlayerProvider) context;
        callback = (Callback) getParentFragment();


    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The watcher is removed before the text is cleared, so clearing does not reach
        // afterTextChanged.
        KeyboardUtil.hideKeyboard(searchInput);
        searchInput.removeTextChangedListener(watcher);
        searchInput.setOnEditorActionListener(null);
        searchInput.getText().clear();
        searchInput.setVisibility(View.GONE);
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
        searchInput.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        mRecyclerContent.setMotionEventSplittingEnabled(false);
        mRecyclerContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerContent.addItemDecoration(new KefDividerItemDecoration(getContext(), 0));

        // The input is refilled before the watcher is attached, so restoring the old query text
        // does not send a new search.
        if (searchResult != null) {

            showResults(searchResult);

            // Clearing first stops the query from being appended to leftover text; the cursor then
            // goes to the end of the restored query.
            searchInput.getText().clear();
            String prevSearch = searchResult.getSearchQuery().getText();
            searchInput.append(prevSearch);
            searchInput.setSelection(prevSearch.length());
        }
        searchInput.addTextChangedListener(watcher);
        searchInput.setOnEditorActionListener((textView, actionId, event) -> onEditorAction(textView, actionId, event));
        KeyboardUtil.showKeyboard(searchInput);

    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_tidal_search;
    }

    public interface Callback
    {
        void onSearchMore(SearchQuery query);

        void onSearch(SearchQuery query);
    }

    private class AfterTextChangedWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s)
        {
            // Every change that leaves non-blank text sends a fresh ALL query, so each keystroke
            // searches; blank text only hides the nothing-found label.
            String text = s.toString().trim();
            if (text.isEmpty()) {
                mTextNothingFound.setVisibility(View.GONE);
            } else {
                callback.onSearch(new SearchQuery(text, SearchType.ALL));
            }
        }
    }
}
