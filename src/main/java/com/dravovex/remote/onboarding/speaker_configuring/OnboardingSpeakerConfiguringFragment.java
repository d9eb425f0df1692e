/*
 * Shows speaker configuration progress as three rows: speaker reboot, Wi-Fi connection and speaker
 * search. Its presenter is built from the launch arguments (home network, password, speaker
 * address and configuration phase), the activity's device managers and a WifiConnector. The
 * presenter starts work in onViewCreated and reports back through the view callbacks. The show
 * methods each tick off a row, dim it and reveal the next one, while the failure and completion
 * callbacks hand the same arguments bundle to another onboarding screen. A configuring error shows
 * a dialog whose Try again and Restart buttons come back here through the dialog's Listener.
 */
package com.dravovex.remote.onboarding.speaker_configuring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.Network;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.util.IWifiConnector;
import com.dravovex.remote.util.WifiConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingSpeakerConfiguringFragment extends OnboardingBaseFragment<IOnboardingSpeakerConfiguringView,
        OnboardingSpeakerConfiguringPresenter> implements IOnboardingSpeakerConfiguringView,
        SpeakerConfiguringDialogFragment.Listener {

    private final Logger log = LoggerFactory.getLogger(OnboardingSpeakerConfiguringFragment.class);
    @BindView(R.id.layout_speaker_rebooting)
    LinearLayout mLayoutSpeakerReboot;
    @BindView(R.id.text_speaker_rebooting)
    TextView mTextSpeakerReboot;
    @BindView(R.id.layout_wifi_connecting)
    LinearLayout mLayoutWifiConnect;
    @BindView(R.id.layout_searching_speaker)
    LinearLayout mLayoutSpeakerSearch;
    @BindView(R.id.progress_speaker_rebooting)
    ProgressBar mProgressSpeakerReboot;
    @BindView(R.id.progress_wifi_connecting)
    ProgressBar mProgressWifiConnect;
    @BindView(R.id.text_connecting_to_wifi)
    TextView mTextWifiConnection;
    @BindView(R.id.text_wifi_name)
    TextView mTextWifiName;
    @BindView(R.id.text_searching_speaker)
    TextView mTextSearchSpeaker;
    @BindView(R.id.progress_searching_speaker)
    ProgressBar mProgressSpeakerSearch;
    @BindView(R.id.image_speaker_rebooted)
    ImageView mImageSpeakerRebooted;
    @BindView(R.id.image_wifi_connected)
    ImageView mImageWifiConnected;
    @BindView(R.id.image_speaker_found)
    ImageView mImageSpeakerFound;
    @BindView(R.id.text_step_name)
    TextView mTextStepName;
    /**
     * Created in onCreateView and handed to the presenter. onPause and onResume forward to it, so
     * it must be non-null by the first onResume.
     */
    private IWifiConnector wifiConnector;

    public static OnboardingSpeakerConfiguringFragment newInstance(Bundle arguments) {
        OnboardingSpeakerConfiguringFragment fragment = new OnboardingSpeakerConfiguringFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onSpeakerFound() {
        log.debug("Show speaker found");
        mProgressSpeakerSearch.setVisibility(View.GONE);
        mImageSpeakerFound.setVisibility(View.VISIBLE);
        mTextSearchSpeaker.setText(R.string.speaker_found);
        // Half alpha marks a finished row; showSpeakerRebooted and showWifiConnected dim their
        // rows the same way.
        mLayoutSpeakerSearch.setAlpha(0.5f);
    }

    @Override
    public void onNetworkValidationPassed() {
        log.debug("On network validation passed");
        // Marks Wi-Fi as connected first, which also makes the search row visible, before the
        // search starts.
        showWifiConnected();
        presenter.startSearchingSpeakers();
    }

    @Override
    public void onRestartClicked() {
        log.debug("On \"Restart\" pressed");
        getOnboardingActivity().forceOnboarding();
    }

    @Override
    public void onMultipleSpeakersFound() {
        log.debug("On several same speaker found");
        getOnboardingActivity().openSelectSpeakerScreen(getArguments());
    }

    @Override
    public void onTryAgainClicked() {
        log.debug("On \"Try again\" pressed");
        // Resets the reboot row from the failed state that showSpeakerConfiguringError left
        // (failure text, invisible progress), then reruns the configuring phase in the same
        // presenter.
        mTextSpeakerReboot.setText(R.string.speaker_rebooting);
        mProgressSpeakerReboot.setVisibility(View.VISIBLE);
        presenter.runConfiguringPhase();
    }

    @Override
    public void showSpeakerRebooted() {
        log.debug("Show speaker rebooted");

        // Reads the home network from the same argument key that createPresenter uses. That key
        // must hold a Network, or getSsid below throws NullPointerException.
        Network network = getArguments().getParcelable("com.dravovex.util.HOME_NETWORK");
        mLayoutWifiConnect.setVisibility(View.VISIBLE);
        mTextWifiName.setText(network.getSsid());
        mTextSpeakerReboot.setText(R.string.speaker_rebooted);
        mProgressSpeakerReboot.setVisibility(View.GONE);
        mImageSpeakerRebooted.setVisibility(View.VISIBLE);
        mLayoutSpeakerReboot.setAlpha(0.5f);
    }

    @Override
    public void showWifiConnected() {
        log.debug("Show WiFi connected");

        mTextWifiConnection.setText(R.string.connected_to_wifi);
        mLayoutSpeakerSearch.setVisibility(View.VISIBLE);
        mProgressWifiConnect.setVisibility(View.GONE);
        mImageWifiConnected.setVisibility(View.VISIBLE);
        mLayoutWifiConnect.setAlpha(0.5f);
    }

    @Override
    public void showSpeakerConfiguringError() {
        // Analytics is recorded before the views change, so it is tracked even when the fragment
        // is not added and no dialog appears.
        KefRemoteApplication.getAnalytics().trackNoResponse("Speaker configuring");
        log.debug("Show speaker configuring error");

        mTextSpeakerReboot.setText(R.string.speaker_rebooted_failed);
        // INVISIBLE rather than GONE keeps the space of the progress bar in the row.
        mProgressSpeakerReboot.setVisibility(View.INVISIBLE);
        // Skips the dialog when the fragment is not attached, since its child fragment manager
        // cannot show one then.
        if (isAdded()) {
            SpeakerConfiguringDialogFragment.newInstance().showDialog(getChildFragmentManager(), SpeakerConfiguringDialogFragment.TAG);
        }
    }

    @Override
    protected void setupViews() {
        int stepNumber = isLsxModel() ? 6 : 8;
        mTextStepName.setText(getString(R.string.step_name, stepNumber, getStepCount()));
        updateTopBar(6);
    }

    @Override
    public OnboardingSpeakerConfiguringPresenter createPresenter() {
        // Every value comes from the launch arguments under these keys, and a missing key passes
        // null to the presenter. The cast requires the LAUNCH_MODE entry to be a
        // ConfigurationPhase, and it throws ClassCastException for any other type.
        Bundle arguments = getArguments();
        Network homeNetwork = arguments.getParcelable("com.dravovex.util.HOME_NETWORK");
        String password = arguments.getString("com.dravovex.util.HOME_NETWORK_PASSWORD");
        String speakerMacAddress = arguments.getString("com.dravovex.util.SPEAKER");
        OnboardingSpeakerConfiguringPresenter.ConfigurationPhase phase =
                (OnboardingSpeakerConfiguringPresenter.ConfigurationPhase) arguments.getSerializable("com.dravovex.util.LAUNCH_MODE");
        OnboardingActivity activity = getOnboardingActivity();
        return new OnboardingSpeakerConfiguringPresenter(
                activity.getDeviceManager(),
                activity.getRemoteDeviceManager(),
                homeNetwork,
                password,
                speakerMacAddress,
                phase,
                wifiConnector,
                activity.getDeviceRegistry()
        );
    }

    @Override
    public void onSpeakerSearchFailed() {
        KefRemoteApplication.getAnalytics().logSpeakerNotFound();

        log.warn("On searching speaker failed");
        getOnboardingActivity().openNoSpeakerFoundScreen(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here rather than in a field initializer because the context exists only once the
        // fragment is attached; it must exist before onResume and before the presenter takes it.
        // One per fragment: the presenter, kept across views, holds the first one, so later views
        // pause and resume that same connector.
        if (wifiConnector == null) {
            wifiConnector = new WifiConnector(getContext());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause and resume to the connector; both calls rely on onCreateView having
        // created it.
        wifiConnector.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wifiConnector.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the configuring phase each time a view is created, so a recreated view starts it
        // again.
        presenter.runConfiguringPhase();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_speaker_configuring;
    }

    @Override
    public void onNetworkValidationFailed() {
        log.warn("On network validation failed");
        getOnboardingActivity().openWrongNetworkScreen(getArguments());
    }

    @Override
    public void onConnectionComplete() {
        log.debug("On connection complete");
        getOnboardingActivity().openSuccessScreen(getArguments());
    }
}
