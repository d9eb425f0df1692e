/*
 * Tries to find and join the speaker's own Wi-Fi network automatically, and otherwise sends the
 * user to manual Wi-Fi instructions or another onboarding screen. Each onResume starts a chain:
 * location permission on API 23 and above, then a location-settings check through Google Play
 * services or, without them, the native LocationManager, then a Wi-Fi scan whose results arrive
 * through a broadcast receiver. No matching network means the scan is retried, several lead to a
 * chooser screen, and exactly one is joined through WifiConnector. A single-thread scheduler runs
 * a 10 second timeout for each scan. onCreateView resets navigated, destroyed and scanAttempts, so
 * a reshown instance starts over.
 */
package com.dravovex.remote.onboarding.speaker_network_autoconnect;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.ui.presenters.EmptyPresenter;
import com.dravovex.remote.util.IWifiConnector;
import com.dravovex.remote.util.IntentUtils;
import com.dravovex.remote.util.VersionChecker;
import com.dravovex.remote.util.WifiConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingSpeakerNetworkAutoConnectFragment
        extends OnboardingBaseFragment
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult> {

    @BindView(R.id.text_step_name)
    TextView mTextStepName;


    private final Logger log = LoggerFactory.getLogger(OnboardingSpeakerNetworkAutoConnectFragment.class);

    /**
     * Passed to startResolutionForResult; onActivityResult matches the same value as the literal
     * 1.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private static final int REQUEST_ALLOW_ACCESS_FINE_LOCATION = 0;

    /**
     * replace strips the leading double quote, leaving the bare text that is matched as a
     * substring of each scanned SSID.
     */
    private final static CharSequence SSID_LS50_FILTER = "\"LS50_Wireless".replace("\"", "");
    private final static CharSequence SSID_LSX_FILTER = "\"LSX".replace("\"", "");

    private IWifiConnector wifiConnector;

    /**
     * Set to true by every helper that opens another onboarding screen.
     */
    private boolean navigated;
    private GoogleApiClient googleApiClient;
    private ScheduledExecutorService scheduler;
    private WifiManager wifiManager;

    private IntentFilter scanResultsFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    /**
     * Holds at most one pending timeout, because scheduleScanTimeout cancels the previous one
     * before storing a new one.
     */
    private ScheduledFuture<?> scanTimeoutTask;
    private AlertDialog alertDialog;
    /**
     * Counts retries since the view was created; retryScan stops retrying once it reaches 7.
     */
    private int scanAttempts;
    /**
     * True from onDestroyView until the next onCreateView, so an onResume without a live view does
     * nothing.
     */
    private boolean destroyed;

    /**
     * Registered anew by each startWifiScan and unregistered by itself after it handles one
     * result, so each scan gets a single response.
     */
    private final BroadcastReceiver scanResultsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // The timeout is cancelled first so that its skipAutoConnect cannot fire after the
                // results have already been handled.
                cancelScanTimeout();
                List<ScanResult> scanResults = wifiManager.getScanResults();
                List<String> speakerNetworks = filterSpeakerNetworks(scanResults);

                log.debug("Received speakers networks: {}", TextUtils.join(",", speakerNetworks));

                int networksCount = speakerNetworks.size();
                // For example, an empty list triggers a retry, two matches open the chooser, and
                // one match is joined directly.
                if (networksCount == 0) {
                    retryScan();
                } else if (networksCount > 1) {
                    chooseSpeakerNetwork(speakerNetworks);
                } else {
                    connectToSpeaker(speakerNetworks.get(0));
                }

                // retryScan registers the receiver again when the delayed startWifiScan runs.
                context.unregisterReceiver(this);
            }
        }
    };

    /**
     * Connection failure shows a toast and then opens the manual instructions; a timeout goes to
     * the instructions silently; success opens network selection.
     */
    private void connectToSpeaker(String speakerNetwork) {
        wifiConnector.connect(speakerNetwork, new IWifiConnector.ConnectionListener() {
            @Override
            public void onConnectionFailed() {
                getOnboardingActivity().showToast(R.string.connection_error);
                skipAutoConnect();
            }

            @Override
            public void onConnectionTimeout() {
                skipAutoConnect();
            }

            @Override
            public void onConnectionPassed() {
                proceedToConnected();
            }
        });
    }

    /**
     * Asks Play services whether the device settings meet a balanced-power request at a 500 ms
     * interval; the answer arrives in onResult.
     */
    private void requestLocationSettings() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(500);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        LocationServices.SettingsApi
                .checkLocationSettings(googleApiClient, builder.build())
                .setResultCallback(this);
    }

    /**
     * Fallback used when Play services are missing or fail to connect. Passing true to
     * getBestProvider returns only enabled providers, or null if there is none, so a null result
     * leads to the settings dialog.
     */
    private void checkNativeLocationProvider() {

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String bestProvider = locationManager.getBestProvider(criteria, true);
        log.trace("Enable location service by native methods. Provider found: " + bestProvider);
        if (bestProvider != null && locationManager.isProviderEnabled(bestProvider)) {
            startWifiScan();
        } else {
            showLocationSettingsDialog();
        }
    }

    /**
     * String.contains is case-sensitive. The list keeps scan order, and an SSID reported by
     * several scan results appears once per result, which counts towards the chooser branch.
     */
    private List<String> filterSpeakerNetworks(List<ScanResult> scanResults) {
        List<String> speakerNetworks = new ArrayList<>();

        CharSequence ssidToFind = isLsxModel() ? SSID_LSX_FILTER : SSID_LS50_FILTER;

        for (ScanResult result : scanResults) {
            if (result.SSID.contains(ssidToFind)) {
                speakerNetworks.add(result.SSID);
            }
        }
        return speakerNetworks;
    }

    private boolean isPlayServicesAvailable() {
        return GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS;
    }

    public static OnboardingSpeakerNetworkAutoConnectFragment newInstance(Bundle args) {
        OnboardingSpeakerNetworkAutoConnectFragment fragment = new OnboardingSpeakerNetworkAutoConnectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Worked example: scanAttempts goes 0 through 6 across seven retries spaced 3 s apart, so
     * eight scans in total run before the eighth empty result reaches skipAutoConnect.
     */
    private void retryScan() {
        final int maxScanAttempts = 7;

        if (scanAttempts >= maxScanAttempts) {
            skipAutoConnect();
        } else {
            scanAttempts++;
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached during the 3 s delay, so no scan starts
                    // unless it is still added.
                    if(isAdded()) {
                        startWifiScan();
                    }
                }
            }, 3000);
        }
    }

    private void skipLocationPermission() {
        navigated = true;
        getOnboardingActivity().openLocationSettingsScreen(getArguments());
    }

    private void chooseSpeakerNetwork(List<String> speakerNetworks) {
        navigated = true;
        Bundle args = getArguments();
        // The list comes from filterSpeakerNetworks, which builds an ArrayList, so this cast
        // holds.
        args.putStringArrayList("com.dravovex.util.SPEAKER_NETWORKS", (ArrayList) speakerNetworks);
        getOnboardingActivity().openChooseSpeakerWifiScreen(args);
    }

    private void skipAutoConnect() {
        navigated = true;
        getOnboardingActivity().openWifiInstructionsScreen(getArguments());
    }

    private void proceedToConnected() {
        navigated = true;
        getOnboardingActivity().openSelectNetworkScreen(getArguments());
    }

    private void startWifiScan() {
    	// The log shows scanAttempts + 1 because the first scan runs before any retry has been
    	// counted.
    	log.debug("Scanning for WiFi networks, attempt {}", scanAttempts + 1);
	    Context context = getContext();
	    if(context != null) {
		    // The receiver is registered before startScan so that a fast result broadcast cannot
		    // be missed; with no context, nothing is scanned and no timeout is scheduled.
		    context.registerReceiver(scanResultsReceiver, scanResultsFilter);
		    Context AppCompatContext = KefRemoteApplication.getAppContext();
		    wifiManager = (WifiManager) AppCompatContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		    if (!wifiManager.isWifiEnabled()) {
			    // Wi-Fi is switched on when it is off so that the scan can run.
			    wifiManager.setWifiEnabled(true);
		    }
		    // If no results broadcast arrives within the timeout, the flow falls back to the
		    // manual instructions.
		    scheduleScanTimeout(new Runnable() {
			    @Override
			    public void run() {
				    skipAutoConnect();
			    }
		    });
		    wifiManager.startScan();
	    }
    }

    private void showLocationSettingsDialog() {
        // With no activity to handle the location-settings intent, the dialog would be useless, so
        // the flow skips straight to the instructions.
        if (!IntentUtils.isLocationSettingsAvailable(getActivity())) {
            skipAutoConnect();
            return;
        } else {
            // Each onResume can reach this method again, so an already showing dialog stops a
            // second one from being stacked.
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
        }

        alertDialog = new AlertDialog.Builder(getActivity(), R.style.KefAlertDialogTheme)
                .setTitle(R.string.location_settings)
                .setMessage(R.string.location_explanation)
                .setCancelable(false)
                .setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving for the system settings pauses this screen; the onResume on
                        // return runs the whole permission and location chain again.
                        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getActivity().startActivity(gpsOptionsIntent);
                    }
                })
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        skipAutoConnect();
                    }
                })
                .show();
    }

    private void scheduleScanTimeout(final Runnable timeoutAction) {
        // Nothing is scheduled once the fragment is detached.
        if (!isAdded()) {
            return;
        }

        cancelScanTimeout();

        final int scanTimeoutDelaySec = 10;
        // The task runs on the scheduler thread, so the action is posted to rootView to run on the
        // UI thread; it is dropped when the view is already gone.
        scanTimeoutTask = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                log.warn("WiFi receiver timeout");
                if (rootView != null) {
                    rootView.post(timeoutAction);
                }
            }
        }, scanTimeoutDelaySec, TimeUnit.SECONDS);
    }

    private void unregisterScanReceiver(BroadcastReceiver scanResultsReceiver) {
	    Context context = getContext();
	    if(context != null) {
		    try {
			    // Unregistering a receiver that is not registered throws IllegalArgumentException,
			    // which happens when onReceive has already unregistered itself.
			    context.unregisterReceiver(scanResultsReceiver);
		    } catch (IllegalArgumentException e) {
			    // receiver was not registered
		    }
	    }
    }

    private void requestLocationPermission() {
        log.debug("checkLocationPermission");
        // When the permission is missing, the system's answer comes back through
        // onRequestPermissionsResult; when it is already granted, the chain continues at once.
        if (ContextCompat.checkSelfPermission(KefRemoteApplication.getAppContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ALLOW_ACCESS_FINE_LOCATION);
        } else {
            checkLocationEnabled();
        }
    }

    private void checkLocationEnabled() {
        log.debug("checkLocationSettingEnabled");

        boolean isGooglePlayServicesAvailable = isPlayServicesAvailable();

        if (isGooglePlayServicesAvailable) {
            connectGoogleApiClient();
        } else {
            checkNativeLocationProvider();
        }
    }

    private void cancelScanTimeout() {
        if (scanTimeoutTask != null) {
            scanTimeoutTask.cancel(false);
            scanTimeoutTask = null;
        }
    }

    private void connectGoogleApiClient() {
        log.debug("connectGoogleApiClient");

        if (getActivity() != null) {
            // A new client is built on each call; onConnected or onConnectionFailed carries the
            // chain on from here.
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
        }
    }

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        log.debug("LocationSettingsResult = " + status.getStatusCode());

        // Status codes other than these three leave the flow where it is.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                startWifiScan();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // The user's answer comes back with request code REQUEST_CHECK_SETTINGS and is
                    // handled in onActivityResult.
                    status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                skipAutoConnect();
                break;
        }
    }

    @Override
    protected void setupViews() {
        // The step number depends on the model branch, and it is formatted together with
        // getStepCount() into the step_name string.
        int textStepNum = isLsxModel() ? 3 : 5;
        mTextStepName.setText(getString(R.string.step_name, textStepNum, getStepCount()));

        updateTopBar(6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the location-resolution request is handled. A refusal skips to the instructions;
        // acceptance does nothing here, because the onResume that follows when the system dialog
        // closes restarts the chain.
        switch (requestCode) {
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    skipAutoConnect();
                }
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        log.debug("on Google Play Service connected");
        requestLocationSettings();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        log.debug("on Google Play Service connection failed " + connectionResult.getErrorMessage());
        // A Play services failure falls back to the native provider check rather than ending the
        // flow.
        checkNativeLocationProvider();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspension is only logged; the chain neither retries nor navigates.
        log.debug("on Google Play Service connection suspended");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // OnboardingActivity shows this step again with the same instance (from the location
        // screen, or Back): the new view searches afresh.
        navigated = false;
        destroyed = false;
        scanAttempts = 0;

        // Each view gets its own connector, which onDestroyView disposes.
        wifiConnector = new WifiConnector(getContext());

        FragmentActivity activity = getActivity();
        if (!navigated && activity != null) {
            // Each view gets its own scheduler; onDestroyView shuts it down, which also drops any
            // pending scan timeout.
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null && googleApiClient != null) {
            googleApiClient.disconnect();
        }

        // Listeners are unregistered only while the client still reports being connected or
        // connecting.
        if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
            googleApiClient.unregisterConnectionCallbacks(this);
            googleApiClient.unregisterConnectionFailedListener(this);
            googleApiClient.disconnect();
        }

        alertDialog = null;

        if (scheduler != null) {
            // scheduler is nulled so that a later view creates a fresh one in onCreateView.
            scheduler.shutdownNow();
            scheduler = null;
        }

        if (wifiConnector != null) {
            wifiConnector.dispose();
        }

        // Marks the instance so that onResume does nothing until onCreateView runs again.
        destroyed = true;

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        wifiConnector.onPause();
        // Scan results are not handled while paused; onResume registers the receiver again through
        // the next scan.
        unregisterScanReceiver(scanResultsReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ALLOW_ACCESS_FINE_LOCATION:
                // Empty arrays, as after an interrupted request, leave the flow where it is.
                if (permissions.length > 0 && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        checkLocationEnabled();
                    } else {
                        // A denial opens the location settings screen above API 28 and the manual
                        // instructions otherwise.
                        if (VersionChecker.isAboveApi28()) {
                            skipLocationPermission();
                        } else {
                            skipAutoConnect();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        log.debug("onResume");

        if (destroyed) {
            return;
        }

        // The chain restarts on every resume, including after returning from system settings or
        // the permission prompt.
        wifiConnector.onResume();

        if (VersionChecker.isAtLeastApi23()) {
            requestLocationPermission();
        } else {
            startWifiScan();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_speaker_network_autoconnect;
    }
}
