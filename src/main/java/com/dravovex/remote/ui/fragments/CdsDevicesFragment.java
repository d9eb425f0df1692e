/*
 * Lists the UPnP devices found on the network, driven by CdsDevicesPresenter through
 * setRefreshing, showDevices and setProgressVisible. Each resume registers the presenter's
 * listener and then starts a search, and each pause unregisters it. A pull to refresh calls
 * finishSearch. A device tap reaches the presenter only when CdsUtils reports the device as a
 * media server.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.integration.remotelibrary.upnp.CdsUtils;
import com.dravovex.remote.ui.adapters.CdsDeviceAdapter;
import com.dravovex.remote.ui.presenters.CdsDevicesPresenter;
import com.dravovex.remote.ui.views.ICdsDevicesView;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;

import java.util.List;

import org.jupnp.model.meta.Device;

@Deprecated
public class CdsDevicesFragment extends BaseFragment<ICdsDevicesView, CdsDevicesPresenter> implements ICdsDevicesView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler_devices)
    RecyclerView mRecyclerDevices;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    private CdsDeviceAdapter adapter;

    @Override
    protected @LayoutRes
    int getLayoutId() {
        return R.layout.fragment_cds_devices;
    }

    @Override
    protected @MenuRes
    int getMenuResId() {
        return R.menu.menu_remote_libraries;
    }

    @Override
    public CdsDevicesPresenter createPresenter() {
        return new CdsDevicesPresenter(remoteDeviceManagerProvider, navigator, networkChecker);
    }

    private void setupRecyclerView() {
        adapter = new CdsDeviceAdapter(getContext());
        mRecyclerDevices.setAdapter(adapter);
        mRecyclerDevices.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerDevices.setHasFixedSize(true);
        mRecyclerDevices.setMotionEventSplittingEnabled(false);
        final int margin = getResources().getDimensionPixelSize(R.dimen.margin_exact_16);
        mRecyclerDevices.addItemDecoration(new KefDividerItemDecoration(getContext(), margin, false, true));
        adapter.setOnItemClickListener(new CdsDeviceAdapter.OnItemClickListener() {
            @Override
            public void onDeviceClick(Device device) {
                // Taps on devices that are not media servers do nothing.
                if (CdsUtils.isMediaServer(device)) {
                    presenter.selectDevice(device);
                }
            }
        });

        // The fragment is its own refresh listener, so a pull calls onRefresh.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.colorAccent);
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
        // A search starts on every resume, after the listener is registered.
        presenter.startSearch();
    }

    @Override
    public void setRefreshing(boolean value) {
        mSwipeRefresh.setRefreshing(value);
    }

    @Override
    public void showDevices(List<Device> devices) {
        // The whole list is replaced with each update rather than changed item by item.
        adapter.replaceItems(devices);
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        mProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        // The pull handler calls finishSearch, and SwipeRefreshLayout keeps its spinner until
        // setRefreshing(false) arrives from the presenter.
        presenter.finishSearch();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }
}
