/*
 * Search screen that reads what the user types and hands it to a SearchPresenter, which is built
 * from the player proxy, navigator and permission handler supplied by the base fragment. The query
 * field is shared by the text watcher, the editor action listener and onViewCreated. Each edit
 * stores the trimmed text and submits it when it is non-empty, and the keyboard's search action
 * submits it directly. When the view is rebuilt, a stored query is written back into the input.
 * onResume tells the presenter the search opened and onDestroyView tells it the search closed, and
 * the keyboard is hidden on pause, on scroll and after a submit.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.ui.presenters.SearchPresenter;
import com.dravovex.remote.ui.views.ISearchView;
import com.dravovex.remote.util.KeyboardUtil;

public class SearchFragment extends BaseFragment<ISearchView, SearchPresenter> implements ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener {

    @BindView(android.R.id.empty)
    TextView mTextEmpty;
    @BindView(android.R.id.list)
    ExpandableListView mListContent;
    EditText searchInput;

    /**
     * Trimmed text of the last edit or submit; it lives on the fragment, so it survives
     * onDestroyView and is restored in onViewCreated.
     */
    private String query;


    private void hideEmptyView() {
        mTextEmpty.setVisibility(View.GONE);
    }

    @Override
    protected int getMenuResId() {
        return Integer.MIN_VALUE;
    }

    @Override
    public SearchPresenter createPresenter() {
        PlayerProxy playerProxy = playerProvider.getPlayerProxy();
        return new SearchPresenter(playerProxy, navigator, permissionHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, final long id) {
        throw null;
    }

    @Override
    public void onDestroyView() {
        KeyboardUtil.hideKeyboard(getView());
        presenter.onSearchClosed();
        // The watcher is removed before the text is cleared, so the clear does not run
        // afterTextChanged, which would overwrite query with "" and lose the value restored later.
        searchInput.removeTextChangedListener(textWatcher);
        searchInput.setVisibility(View.GONE);
        searchInput.setText("");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onSearchOpened();
        searchInput.requestFocus();
        // Places the cursor after any existing text rather than at the start.
        searchInput.setSelection(searchInput.getText().length());
        // The keyboard opens only for an empty field, so a restored query keeps it closed.
        if (TextUtils.isEmpty(searchInput.getText())) {
            KeyboardUtil.showKeyboard(searchInput);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Fires for every scroll state change, including the return to idle, so the keyboard is
        // hidden each time.
        KeyboardUtil.hideKeyboard(getView());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
        mListContent.setEmptyView(mTextEmpty);

        mListContent.setOnChildClickListener(this);
        mListContent.setOnScrollListener(this);

        // setEmptyView already updates the empty view's visibility for the list's current adapter,
        // so hiding it afterwards keeps the empty text off before any search has run.
        hideEmptyView();

        searchInput = null;
        searchInput.setVisibility(View.VISIBLE);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);

        // An empty or null query is not written back, which leaves the field blank.
        if (!TextUtils.isEmpty(query)) {
            searchInput.setText(query);
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed; other actions return false so default handling
            // still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                query = searchInput.getText().toString().trim();
                presenter.onSearchQuerySubmitted(query);
                KeyboardUtil.hideKeyboard(getView());
                return true;
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on every edit. For example "  rock " becomes "rock" and is submitted, while "
            // " trims to "" and only hides the empty view.
            query = s.toString().trim();
            if (!query.isEmpty()) {
                presenter.onSearchQuerySubmitted(query);
            } else {
                SearchFragment.this.hideEmptyView();
            }
        }
    };
}
