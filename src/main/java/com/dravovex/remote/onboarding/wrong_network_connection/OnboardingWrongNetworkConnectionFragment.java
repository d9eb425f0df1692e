/*
 * Shows the onboarding screen for a phone whose Wi-Fi is not the home network the setup expects.
 * The screen names that network and offers three buttons: open the system Wi-Fi settings, continue
 * as already connected, or open an FAQ page. The target SSID starts as "Home" and setupViews
 * replaces it with the SSID of the Network parcelled in the arguments. When the fragment resumes,
 * typically after the user returns from Wi-Fi settings, it checks the current connection and, on a
 * match, takes the same path as the middle button. That path passes the arguments on to the
 * speaker configuring screen in the CHECK_WIFI phase. The alreadyConnected flag limits that
 * hand-off to once per instance.
 */
package com.dravovex.remote.onboarding.wrong_network_connection;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Network;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.onboarding.speaker_configuring.OnboardingSpeakerConfiguringPresenter;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.presenters.EmptyPresenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingWrongNetworkConnectionFragment extends OnboardingBaseFragment {
  private final Logger logger = LoggerFactory.getLogger(OnboardingWrongNetworkConnectionFragment.class);
  @BindView(R.id.text_main)
  TextView mTextMain;
  @BindView(R.id.text_secondary)
  TextView mTextSecondary;
  @BindView(R.id.button_top)
  Button mButtonTop;
  @BindView(R.id.button_middle)
  Button mButtonMiddle;
  @BindView(R.id.button_bottom)
  Button mButtonBottom;

  /**
   * Used both in the on-screen text and in the comparison in isOnTargetSsid; it is still "Home" if
   * checked before setupViews has read the arguments.
   */
  private String targetSsid;
  /**
   * Set once the hand-off to the configuring screen has started, so onResume skips its automatic
   * check and returning to this fragment does not navigate again.
   */
  private boolean alreadyConnected;

  public OnboardingWrongNetworkConnectionFragment() {
    super();
    targetSsid = "Home";
  }

  /**
   * Callers must pass a non-null bundle, because setupViews and onAlreadyConnectedClick read and
   * write getArguments() without a null check.
   */
  public static OnboardingWrongNetworkConnectionFragment newInstance(Bundle args) {
    OnboardingWrongNetworkConnectionFragment fragment = new OnboardingWrongNetworkConnectionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_onboarding_wrong_network_connection;
  }

  @Override
  public EmptyPresenter createPresenter() {
    return new EmptyPresenter();
  }

  @OnClick(R.id.button_top)
  public void onOpenWifiNetworkClick() {
    getOnboardingActivity().openWifiSettings();
  }

  /**
   * Writes the launch mode into the fragment's own arguments bundle and forwards that same bundle,
   * so the home network entry travels to the next screen as well; also reached from onResume.
   */
  @OnClick(R.id.button_middle)
  public void onAlreadyConnectedClick() {
    alreadyConnected = true;
    Bundle args = getArguments();
    args.putSerializable("com.dravovex.util.LAUNCH_MODE", OnboardingSpeakerConfiguringPresenter.ConfigurationPhase.CHECK_WIFI);
    getOnboardingActivity().openSpeakerConfiguringScreen(args);
  }

  /**
   * Picks one of four FAQ URLs from region crossed with model: the _cn variants when user info
   * exists and isChina() is true, otherwise the defaults; lsx when isLsxModel(), otherwise ls50w.
   * With no user info yet, the default-region URLs are used.
   */
  @OnClick(R.id.button_bottom)
  public void onFaqClick() {
    UserInfoDump dump = UserInfoDump.INSTANCE;
    if (dump.getUserInfo() != null && dump.getUserInfo().isChina()) {
      if (isLsxModel()) {
        openBrowser(getString(R.string.lsx_faq_url_cn));
      } else {
        openBrowser(getString(R.string.ls50w_faq_url_cn));
      }
    } else {
      if (isLsxModel()) {
        openBrowser(getString(R.string.lsx_faq_url));
      } else {
        openBrowser(getString(R.string.ls50w_faq_url));
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutId(), container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  protected void setupViews() {
    mButtonTop.setVisibility(View.VISIBLE);
    mButtonTop.setText(R.string.open_wifi_settings);

    mButtonMiddle.setVisibility(View.VISIBLE);
    mButtonMiddle.setText(R.string.already_connected);

    mButtonBottom.setVisibility(View.VISIBLE);
    mButtonBottom.setText(R.string.faq_title);

    // Without a home network in the arguments, the default "Home" stays in place.
    Network network = getArguments().getParcelable("com.dravovex.util.HOME_NETWORK");
    if (network != null) {
      targetSsid = network.getSsid();
    }

    // Html.fromHtml lets the string resources carry markup around the SSID placeholder.
    mTextMain.setText(Html.fromHtml(getString(R.string.device_is_not_in_the_same_network, targetSsid)));
    mTextSecondary.setText(Html.fromHtml(getString(R.string.connect_to_home_wifi_instruction, targetSsid)));

    updateTopBar(0);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Auto-advance only if the user has not already moved on; for example, after tapping the Wi-Fi
    // settings button and joining the home network, coming back here continues setup without
    // another tap.
    if (!alreadyConnected) {
      if (isOnTargetSsid()) {
        onAlreadyConnectedClick();
      }
    }
  }

  /**
   * Returns false whenever there is no context (fragment detached) or no connection info.
   */
  private boolean isOnTargetSsid() {
    logger.info("Checking if client reconnected to target SSID - {}", targetSsid);
    boolean isOnTargetSsid = false;
    Context context = getContext();
    if (context != null) {
      Context applicationContext = context.getApplicationContext();

      WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      // For targetSsid MyHome the expected string is "MyHome" including the quotes, so a reported
      // value without surrounding quotes never matches.
      if (wifiInfo != null) {
        logger.info("Current SSID is '{}', target SSID is '{}'", wifiInfo.getSSID(), targetSsid);
        // the reported SSID is wrapped in double quotes
        isOnTargetSsid = String.format("\"%s\"", targetSsid).equals(wifiInfo.getSSID());
      }
    }
    return isOnTargetSsid;
  }
}
