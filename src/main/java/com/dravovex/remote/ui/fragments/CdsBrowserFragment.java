/*
 * Shows the contents of one directory of a content directory server as a scrolling list and leaves
 * all browsing to CdsBrowserPresenter. onCreate restores the saved items, directory id and
 * presenter state. createPresenter passes that state to the new presenter when one was saved.
 * onViewCreated reads the directory id and title from the arguments, sets up the list, then either
 * starts browsing at offset 0 or redisplays the restored items. Folder clicks open containers, and
 * scrolling asks for more. The presenter answers through the view methods for items, progress,
 * errors and a loading placeholder, listens only between onResume and onPause, and stops browsing
 * when the view is destroyed.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.integration.remotelibrary.upnp.CdsWrapperItem;
import com.dravovex.remote.integration.remotelibrary.upnp.ContainerWrapper;
import com.dravovex.remote.ui.adapters.CdsBrowserAdapter;
import com.dravovex.remote.ui.presenters.CdsBrowserPresenter;
import com.dravovex.remote.ui.views.ICdsBrowserView;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;
import com.dravovex.remote.util.LazyLoadingListener;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CdsBrowserFragment extends BaseFragment<ICdsBrowserView, CdsBrowserPresenter> implements ICdsBrowserView {

    @BindView(R.id.recycler_browser_items)
    RecyclerView mRecyclerDevices;
    @BindView(R.id.text_error_message)
    TextView mTextErrorMessage;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private CdsBrowserAdapter adapter;

    private String directoryId;

    /**
     * Starts as an empty list so the isEmpty check in onViewCreated triggers a first browse on a
     * fresh fragment; it is replaced by showItems or by the restored list.
     */
    private List<CdsWrapperItem> items = new ArrayList<>();
    /**
     * Holds the state restored in onCreate until a presenter exists, and serves as the saved value
     * if the fragment is saved again before any presenter is created.
     */
    private CdsBrowserPresenter.State presenterState;

    @Override
    protected @LayoutRes
    int getLayoutId() {
        return R.layout.fragment_cds_browser;
    }

    @Override
    protected @MenuRes
    int getMenuResId() {
        return R.menu.menu_remote_libraries;
    }

    @Override
    public CdsBrowserPresenter createPresenter() {
        CdsBrowserPresenter presenter = new CdsBrowserPresenter(cdsBrowserProvider, navigator, playerProvider.getPlayerProxy(), networkChecker);
        // A fresh fragment has no saved state, so the presenter keeps its own initial state.
        if (presenterState != null) {
            presenter.setState(presenterState);
        }
        return presenter;
    }

    private void setupRecyclerView() {
        adapter = new CdsBrowserAdapter(getContext(), playerProvider.getPlayerProxy());
        mRecyclerDevices.setAdapter(adapter);
        mRecyclerDevices.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerDevices.setHasFixedSize(true);
        // Turning off motion event splitting stops two rows from taking touches at the same time,
        // so two folders can't be opened at once.
        mRecyclerDevices.setMotionEventSplittingEnabled(false);
        final int margin = getResources().getDimensionPixelSize(R.dimen.margin_exact_16);
        mRecyclerDevices.addItemDecoration(new KefDividerItemDecoration(getContext(), margin, false, true));
        adapter.setOnItemClickListener(new CdsBrowserAdapter.OnItemClickListener() {
            @Override
            public void onFolderClick(ContainerWrapper container) {
                presenter.openContainer(container);
            }
        });

        // The scroll listener asks the presenter for the next page; the presenter then calls
        // scrollToLastItem and showItems.
        mRecyclerDevices.addOnScrollListener(new LazyLoadingListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unregisterListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.registerListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList needs an ArrayList while the field is only a List, so the items
        // are copied into one.
        outState.putParcelableArrayList("com.dravovex.util.ITEMS", new ArrayList<>(items));
        outState.putString("com.dravovex.util.DIRECTORY_ID", directoryId);
        // With no presenter yet, the state restored in onCreate is written back so it survives a
        // second save.
        if (presenter != null) {
            outState.putParcelable("com.dravovex.util.CDS_PRESENTER_STATE", presenter.getState());
        } else {
            outState.putParcelable("com.dravovex.util.CDS_PRESENTER_STATE", presenterState);
        }
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(@StringRes int message) {
        mTextErrorMessage.setVisibility(View.VISIBLE);
        mTextErrorMessage.setText(message);
    }

    @Override
    public void hideErrorMessage() {
        mTextErrorMessage.setVisibility(View.GONE);
    }

    @Override
    public void scrollToLastItem() {
        // The item count is read after the placeholder is added, so the scroll targets the last
        // row including it; for example, a count of 21 scrolls to position 20.
        adapter.showLoadingPlaceholder();
        final int itemCount = adapter.getItemCount();
        // On an empty adapter, itemCount - 1 would be -1, which is not a valid scroll position.
        if (itemCount != 0) {
            mRecyclerDevices.smoothScrollToPosition(itemCount - 1);
        }
    }

    @Override
    public void clearAdapter() {
        // Only the loading placeholder is removed; the listed items stay.
        adapter.removeLoadingPlaceholder();
    }

    @Override
    public void showItems(List<CdsWrapperItem> items) {
        // The reference is kept so onSaveInstanceState can save the list and a recreated view can
        // show it again without browsing.
        this.items = items;
        adapter.replaceItems(items);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("com.dravovex.util.ITEMS");
            directoryId = savedInstanceState.getString("com.dravovex.util.DIRECTORY_ID");
            presenterState = savedInstanceState.getParcelable("com.dravovex.util.CDS_PRESENTER_STATE");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments are read after onCreate, so their directory id replaces the one restored
            // from saved state.
            directoryId = arguments.getString("com.dravovex.util.ID");
            final String directoryTitle = arguments.getString("com.dravovex.util.TITLE");
            getActivity().setTitle(directoryTitle);
        }

        setupRecyclerView();

        // Restored items are shown as they are with no new request; only an empty list starts a
        // browse from offset 0.
        if (items.isEmpty()) {
            presenter.startBrowse(directoryId, 0);
        } else {
            showItems(items);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Browsing stops with the view because the list views it would update are gone.
        presenter.stopBrowse();
    }
}
