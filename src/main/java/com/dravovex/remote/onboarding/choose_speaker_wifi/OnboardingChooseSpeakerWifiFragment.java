/*
 * Lets the user pick the speaker's own Wi-Fi network and join it during onboarding. setupViews
 * chooses an SSID prefix by model, fills the list from the SSIDs passed in the arguments and
 * labels three buttons. Search again registers a one-shot scan receiver and starts a scan, and the
 * matching results replace the list. Tapping a row stores and highlights its SSID; connect enables
 * the saved network with that name, then waits on network-state broadcasts until the connected
 * SSID contains the prefix before opening the select-network screen. Receivers are unregistered in
 * onPause and onDestroyView, ignoring ones that are not registered.
 */
package com.dravovex.remote.onboarding.choose_speaker_wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.arch.Presenter;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.presenters.EmptyPresenter;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;
import com.dravovex.remote.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OnboardingChooseSpeakerWifiFragment
        extends OnboardingBaseFragment
        implements OnboardingSpeakerWifiAdapter.OnSpeakerWifiClickListener
{
    /**
     * The literal carries a leading quote that replace strips, so the prefix holds no quote and
     * contains matches SSIDs whether or not they are wrapped in quotes.
     */
    private static final CharSequence ls50SsidPrefix = "\"LS50_Wireless".replace("\"", "");

    private static final CharSequence lsxSsidPrefix = "\"LSX".replace("\"", "");

    @BindView(R.id.recycler_view_speakers)
    RecyclerView mRecyclerSsids;

    @BindView(R.id.progress_searching_speaker_wifi)
    ProgressBar mProgressSearchWifi;

    @BindView(R.id.button_top)
    Button mButtonTop;

    @BindView(R.id.button_middle)
    Button mButtonMiddle;

    @BindView(R.id.button_bottom)
    Button mButtonBottom;

    private OnboardingSpeakerWifiAdapter speakerAdapter;

    /**
     * Set in setupViews and read by both receivers and filterScanResults, so none of those may run
     * before setupViews.
     */
    CharSequence ssidFilter;

    /**
     * Null until a row is tapped; onConnectClick refuses to connect while it is null.
     */
    private String selectedSsid;

    private WifiManager wifiManager;

    private final BroadcastReceiver scanResultsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {

            // The receiver unregisters itself after the first results broadcast, so each
            // search-again listens for a single scan.
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                mProgressSearchWifi.setVisibility(View.INVISIBLE);

                List<ScanResult> scanResults = wifiManager.getScanResults();

                speakerAdapter.setSsids(filterScanResults(scanResults));
                c.unregisterReceiver(this);
            }
        }
    };

    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // This fires on every network state change, so it keeps waiting until the connected
            // SSID matches; a switch to some other network leaves it registered.
            String connectedSsid = wifiManager.getConnectionInfo().getSSID();

            if (connectedSsid.contains(ssidFilter)) {

                navigateNext();
                c.unregisterReceiver(this);
            }
        }
    };

    public OnboardingChooseSpeakerWifiFragment() {
    }

    public static OnboardingChooseSpeakerWifiFragment newInstance(Bundle args) {
        OnboardingChooseSpeakerWifiFragment fragment = new OnboardingChooseSpeakerWifiFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_choose_speaker_wifi;
    }

    @Override
    protected void setupViews() {

        ssidFilter = isLsxModel() ? lsxSsidPrefix : ls50SsidPrefix;

        wifiManager = (WifiManager) KefRemoteApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The list under this key becomes the adapter's backing list, so later scan results
        // overwrite its contents in place.
        ArrayList<String> speakers = getArguments().getStringArrayList("com.dravovex.util.SPEAKER_NETWORKS");

        setupSpeakerList(speakers);

        mButtonBottom.setVisibility(View.VISIBLE);
        mButtonMiddle.setVisibility(View.VISIBLE);
        mButtonTop.setVisibility(View.VISIBLE);

        mButtonBottom.setText(R.string.faq_title);
        mButtonMiddle.setText(R.string.connect);
        mButtonTop.setText(R.string.search_again);

        updateTopBar(1);
    }

    private void setupSpeakerList(List<String> speakers) {

        mRecyclerSsids.setLayoutManager(new LinearLayoutManager(getContext()));
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_exact_32);

        mRecyclerSsids.addItemDecoration(new KefDividerItemDecoration(getContext(), margin, false, true));
        speakerAdapter = new OnboardingSpeakerWifiAdapter(getContext(), speakers, this);

        mRecyclerSsids.setAdapter(speakerAdapter);
    }

    private void startWifiScan() {

        // Registered before startScan so a results broadcast that arrives quickly is not missed.
        getContext().registerReceiver(scanResultsReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        mProgressSearchWifi.setVisibility(View.VISIBLE);

        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        wifiManager.startScan();
    }

    private void connectToNetwork(String ssid) {
        boolean configured = false;

        List<WifiConfiguration> configuredNetworkList = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration configuredNetwork : configuredNetworkList) {
            if (configuredNetwork.SSID != null) {
                // Configured networks keep their SSIDs in double quotes, so an ssid of Net is
                // compared with "Net" including the quote marks.
                if (configuredNetwork.SSID.equals("\"" + ssid + "\"")) {
                    configured = true;

                    // The receiver is registered before enableNetwork so the state broadcast for
                    // this connection reaches it; passing true asks the system to disable the
                    // other networks.
                    getContext().registerReceiver(connectionReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
                    wifiManager.enableNetwork(configuredNetwork.networkId, true);
                    break;
                }
            }
        }

        // Reached when no configured network has that SSID, which includes an empty configured
        // list.
        if (!configured) {
            ToastUtils.showToast(R.string.connection_error);
        }
    }

    private List<String> filterScanResults(List<ScanResult> scanResults) {
        List<String> speakerSsids = new ArrayList<>();
        for (ScanResult result : scanResults) {
            // contains rather than startsWith, so the prefix may appear anywhere in the name; an
            // empty scan gives an empty list, which clears the adapter.
            if (result.SSID.contains(ssidFilter)) {
                speakerSsids.add(result.SSID);
            }
        }

        return speakerSsids;
    }

    private void navigateNext() {
        // The same arguments bundle is forwarded, so the next screen receives everything this one
        // was given.
        getOnboardingActivity().openSelectNetworkScreen(getArguments());
    }

    @OnClick(R.id.button_middle)
    void onConnectClick() {
        if (selectedSsid != null) {
            connectToNetwork(selectedSsid);
        }
        else {
            ToastUtils.showToast(R.string.text_choose_speaker);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed here; that happens when connect was never tapped or the receiver
            // already unregistered itself.
            getContext().unregisterReceiver(connectionReceiver);
        } catch ( IllegalArgumentException e) {
            //Receiver not registered
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // A scan started by search again may still be pending when the views go away.
            getContext().unregisterReceiver(scanResultsReceiver);
        } catch (IllegalArgumentException e) {
            //Receiver not registered
        }
        super.onDestroyView();
    }

    @Override
    public void onSpeakerSelected(String selectedSsid) {
        // The adapter is updated first so the check mark moves, then the SSID is kept for
        // onConnectClick.
        speakerAdapter.setSelectedSsid(selectedSsid);
        this.selectedSsid = selectedSsid;
    }

    @OnClick(R.id.button_top)
    void onSearchAgainClick() {
        startWifiScan();
    }

    @OnClick(R.id.button_bottom)
    void onFaqClick() {
        // Missing user info is treated as a non-China region; together the region and model checks
        // pick one of four FAQ URLs.
        if (UserInfoDump.INSTANCE.getUserInfo() != null && UserInfoDump.INSTANCE.getUserInfo().isChina()) {
            if (isLsxModel()) {
                openBrowser(getString(R.string.lsx_faq_url_cn));
            }
            else {
                openBrowser(getString(R.string.ls50w_faq_url_cn));
            }
        }
        else {
            if (isLsxModel()) {
                openBrowser(getString(R.string.lsx_faq_url));
            }
            else {
                openBrowser(getString(R.string.ls50w_faq_url));
            }
        }
    }
}
