/*
 * Runs the speaker setup flow as a stack of step fragments in one content container. Presenters
 * and fragments call the open...Screen methods with a Bundle of arguments, and showFragment turns
 * each call into a replace transaction tagged with the step's simple class name. It reuses a
 * fragment already held under that tag. Back presses are filtered so some steps cannot be left
 * backwards. The flow ends in finishOnboarding, which records onboarding as passed and starts
 * MainActivity, or restarts through forceOnboarding, which shows a fresh hello screen and clears
 * that record.
 */
package com.dravovex.remote.onboarding.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.arch.Presenter;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.onboarding.blinking_amber.OnboardingBlinkingAmberFragment;
import com.dravovex.remote.onboarding.blinking_red.OnboardingBlinkingRedFragment;
import com.dravovex.remote.onboarding.choose_speaker_wifi.OnboardingChooseSpeakerWifiFragment;
import com.dravovex.remote.onboarding.connect_speaker.OnboardingConnectSpeakersFragment;
import com.dravovex.remote.onboarding.connect_to_power.OnboardingConnectToPowerFragment;
import com.dravovex.remote.onboarding.hello_screen.OnboardingHelloFragment;
import com.dravovex.remote.onboarding.location_settings.OnboardingLocationSettingsFragment;
import com.dravovex.remote.onboarding.no_speaker_found.OnboardingNoSpeakerFoundFragment;
import com.dravovex.remote.onboarding.power_up.OnboardingPowerUpFragment;
import com.dravovex.remote.onboarding.reset.OnboardingResetFragment;
import com.dravovex.remote.onboarding.select_network.OnboardingSelectNetworkFragment;
import com.dravovex.remote.onboarding.select_speaker.OnboardingSelectSpeakerFragment;
import com.dravovex.remote.onboarding.settings_example.OnboardingWifiInstructionsFragment;
import com.dravovex.remote.onboarding.speaker_configuring.OnboardingSpeakerConfiguringFragment;
import com.dravovex.remote.onboarding.speaker_name.OnboardingSpeakerNameFragment;
import com.dravovex.remote.onboarding.speaker_network_autoconnect.OnboardingSpeakerNetworkAutoConnectFragment;
import com.dravovex.remote.onboarding.success_screen.OnboardingSuccessFragment;
import com.dravovex.remote.onboarding.switch_wifi.OnboardingSwitchWiFiFragment;
import com.dravovex.remote.onboarding.troubleshooting.OnboardingTroubleshootingFragment;
import com.dravovex.remote.onboarding.wrong_network_connection.OnboardingWrongNetworkConnectionFragment;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.util.ToastUtils;
import com.dravovex.remote.util.TransitionUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the IOnboardingView for OnboardingPresenter, and step fragments reach it by casting
 * their host activity in getOnboardingActivity().
 */
public class OnboardingActivity extends BaseActivity implements IOnboardingView {

    /**
     * Set in onCreate rather than at declaration, so every logging method here relies on onCreate
     * having already run.
     */
    private Logger logger;
    /**
     * Support fragment manager cached in onCreate; every transaction, tag lookup and back-stack
     * query in this class goes through it.
     */
    private FragmentManager fragmentManager;

    /**
     * Called from a step's skip button through onButtonSkip, among others. It records in the
     * application class that initial onboarding passed, then empties the back stack before
     * leaving.
     */
    public void finishOnboarding() {
        logger.debug("finish onboarding called");
        KefRemoteApplication.setInitialOnboardingPassed(true);
        // The loop re-reads getBackStackEntryCount() on every pass while popBackStack() is called
        // each time, so the bound and the index move together as entries go.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        // finish() after startActivity removes this activity from the task, so Back in
        // MainActivity does not return to onboarding.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * popBackStack() only queues pops, so the back stack is not yet empty when showHelloScreen
     * runs. Its executePendingTransactions() then runs the queued pops in order before the new
     * hello add, and the flow restarts inside this same activity.
     */
    public void forceOnboarding() {
        logger.debug("force onboarding");
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        showHelloScreen();
        KefRemoteApplication.setInitialOnboardingPassed(false);
    }

    /**
     * Public pass-through to the network checker inherited from BaseActivity.
     */
    public INetworkChecker getNetworkChecker2() {
        return getNetworkChecker();
    }

    /**
     * Exposes the inherited SQL device manager under the name the onboarding code uses.
     */
    public ISQLDeviceManager getDeviceManager() {
        return getSqlDeviceManager();
    }

    /**
     * Opens this app's details page in system settings, addressed by a package URI built from
     * getPackageName(). If no activity handles that action, the ActivityNotFoundException branch
     * opens the general manage-applications list instead. Both branches use the same request code,
     * so a result cannot tell the two screens apart by code alone.
     */
    public void openAppLocationSettings() {
        logger.debug("Send open App's location settings intent");

        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 1011);
        } catch (ActivityNotFoundException e) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 1011);
        }
    }

    /**
     * Each open...Screen method below follows this pattern: build the step fragment from the
     * caller's Bundle through newInstance and hand it to showFragment, which does nothing if that
     * step is already visible.
     */
    public void openBlinkingAmberScreen(Bundle bundle) {
        logger.debug("Open Onboarding blinking amber screen");
        showFragment(OnboardingBlinkingAmberFragment.newInstance(bundle));
    }

    public void openBlinkingRedScreen(Bundle bundle) {
        logger.debug("Open Onboarding blinking red screen");
        showFragment(OnboardingBlinkingRedFragment.newInstance(bundle));
    }

    public void openChooseSpeakerWifiScreen(Bundle bundle) {
        logger.debug("Open Onboarding choose speaker wifi screen");
        showFragment(OnboardingChooseSpeakerWifiFragment.newInstance(bundle));
    }

    public void openConnectSpeakersScreen(Bundle bundle) {
        logger.debug("Open Onboarding connect speakers screen");
        showFragment(OnboardingConnectSpeakersFragment.newInstance(bundle));
    }

    public void openConnectToPowerScreen(Bundle bundle) {
        logger.debug("Open Onboarding connect to power screen");
        showFragment(OnboardingConnectToPowerFragment.newInstance(bundle));
    }

    public void openLocationSettingsScreen(Bundle bundle) {
        logger.info("Open Onboarding Location Screen");
        showFragment(OnboardingLocationSettingsFragment.newInstance(bundle));
    }

    public void openNoSpeakerFoundScreen(Bundle bundle) {
        logger.debug("Open Onboarding no speaker found screen");
        showFragment(OnboardingNoSpeakerFoundFragment.newInstance(bundle));
    }

    public void openPowerUpScreen(Bundle bundle) {
        logger.debug("Open Onboarding power up speaker screen");
        showFragment(OnboardingPowerUpFragment.newInstance(bundle));
    }

    public void openResetScreen(Bundle bundle) {
        logger.debug("Open Onboarding reset screen");
        showFragment(OnboardingResetFragment.newInstance(bundle));
    }

    public void openSelectNetworkScreen(Bundle bundle) {
        logger.debug("Open Onboarding select network screen");
        showFragment(OnboardingSelectNetworkFragment.newInstance(bundle));
    }

    public void openSelectSpeakerScreen(Bundle bundle) {
        logger.debug("Open Onboarding select speaker screen");
        showFragment(OnboardingSelectSpeakerFragment.newInstance(bundle));
    }

    public void openWifiInstructionsScreen(Bundle bundle) {
        logger.debug("Open Onboarding wifi settings instruction screen");
        showFragment(OnboardingWifiInstructionsFragment.newInstance(bundle));
    }

    public void openSpeakerConfiguringScreen(Bundle bundle) {
        logger.debug("Open Onboarding speaker configuring screen");
        showFragment(OnboardingSpeakerConfiguringFragment.newInstance(bundle));
    }

    public void openSpeakerNameScreen(Bundle bundle) {
        logger.debug("Open Onboarding speaker name screen");
        showFragment(OnboardingSpeakerNameFragment.newInstance(bundle));
    }

    public void openNetworkAutoConnectScreen(Bundle bundle) {
        logger.debug("Open Onboarding network autoconnect screen");
        showFragment(OnboardingSpeakerNetworkAutoConnectFragment.newInstance(bundle));
    }

    public void openSuccessScreen(Bundle bundle) {
        logger.debug("Open Onboarding success screen");
        showFragment(OnboardingSuccessFragment.newInstance(bundle));
    }

    /**
     * Fragments reach the app-wide ToastUtils through here, by way of
     * OnboardingBaseFragment.showToast.
     */
    public void showToast(int stringId) {
        ToastUtils.showToast(stringId);
    }

    public void openSwitchWifiScreen(Bundle bundle) {
        logger.debug("Open Onboarding switch wifi screen");
        showFragment(OnboardingSwitchWiFiFragment.newInstance(bundle));
    }

    public void openTroubleshootingScreen(Bundle bundle) {
        logger.debug("Open Onboarding troubleshooting screen");
        showFragment(OnboardingTroubleshootingFragment.newInstance(bundle));
    }

    public void openWrongNetworkScreen(Bundle bundle) {
        logger.debug("Open Onboarding wrong network connection screen");
        showFragment(OnboardingWrongNetworkConnectionFragment.newInstance(bundle));
    }

    /**
     * Opens system Wi-Fi settings in its own task and, unlike openAppLocationSettings, asks for no
     * result.
     */
    public void openWifiSettings() {
        logger.debug("Send open WIFI settings intent");
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Supplies the activity-level presenter, which has an empty destroy and no other logic.
     */
    @Override
    protected Presenter createPresenter() {
        return new OnboardingPresenter();
    }

    /**
     * Back from any other step uses the default handling, which pops one back-stack entry. For
     * example, with hello and select-speaker stacked (count 2), Back returns to hello; a further
     * Back (count 1) pops hello and closes the activity.
     */
    @Override
    public void onBackPressed() {
        logger.debug("Back pressed");
        // Back navigation is ignored while one of these screens is shown
        if (!isSpeakerConfiguringVisible() && !isSuccessVisible()
                && !isSpeakerNetworkAutoConnectVisible()
                && !isLocationSettingsVisible()
                && !isWifiInstructionsVisible()
                && !isSelectNetworkVisible()) {
            // With only one entry left, popBackStackImmediate() is called before the default
            // handling, so leaving the last step also closes the activity instead of showing an
            // empty container.
            if (fragmentManager.getBackStackEntryCount() == 1) {
                fragmentManager.popBackStackImmediate();
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The hello screen is added on a fresh create only; after recreation from saved state the
     * restored fragments and back stack are kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        // Must be assigned before showHelloScreen below, which starts a transaction on it.
        fragmentManager = getSupportFragmentManager();
        logger = LoggerFactory.getLogger(OnboardingActivity.class.getName());
        if (savedInstanceState == null) {
            showHelloScreen();
        }
    }

    /**
     * Looks a step up by the tag showFragment gives it, its simple class name, and returns true
     * only if it is found and currently visible; a tag with no fragment yields false. The cast
     * throws ClassCastException if a fragment of another type holds that tag.
     */
    private boolean isFragmentVisible(String fragmentClassName) {
        OnboardingBaseFragment baseFragment = (OnboardingBaseFragment)fragmentManager.findFragmentByTag(fragmentClassName);
        return baseFragment != null && baseFragment.isVisible();
    }

    private boolean isLocationSettingsVisible() {
        return isFragmentVisible(OnboardingLocationSettingsFragment.class.getSimpleName());
    }

    private boolean isSelectNetworkVisible() {
        return isFragmentVisible(OnboardingSelectNetworkFragment.class.getSimpleName());
    }

    private boolean isSpeakerConfiguringVisible() {
        return isFragmentVisible(OnboardingSpeakerConfiguringFragment.class.getSimpleName());
    }

    private boolean isSpeakerNetworkAutoConnectVisible() {
        return isFragmentVisible(OnboardingSpeakerNetworkAutoConnectFragment.class.getSimpleName());
    }

    private boolean isSuccessVisible() {
        return isFragmentVisible(OnboardingSuccessFragment.class.getSimpleName());
    }

    private boolean isWifiInstructionsVisible() {
        return isFragmentVisible(OnboardingWifiInstructionsFragment.class.getSimpleName());
    }

    /**
     * The tag is the simple class name, so each step type has one tag. If the manager already
     * holds a fragment with that tag, it replaces the new instance, keeping its state and
     * discarding the Bundle just passed. A visible step is left alone, so repeated open calls do
     * not stack duplicates. Otherwise it replaces what is in R.id.content and is pushed under the
     * same tag. commitAllowingStateLoss lets this run after state is saved, at the cost that the
     * change may be lost if the activity is recreated.
     */
    private void showFragment(OnboardingBaseFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        OnboardingBaseFragment f = (OnboardingBaseFragment) fragmentManager.findFragmentByTag(tag);
        if (f != null) {
            fragment = f;
        }
        if (!fragment.isVisible()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            TransitionUtil.applyTransition(transaction, TransitionUtil.ENTER_FROM_RIGHT_POP_TO_RIGHT);
            transaction.replace(R.id.content, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        }
    }

    /**
     * Adds the hello screen instead of replacing, then executePendingTransactions() runs the pending transaction at once
     * so later lookups by tag can find it.
     */
    private void showHelloScreen() {
        String helloFragmentName = OnboardingHelloFragment.class.getSimpleName();
        // Adding it to the back stack makes hello the first entry, which is the count-1 case
        // onBackPressed handles.
        fragmentManager.beginTransaction().add(R.id.content, new OnboardingHelloFragment(), helloFragmentName).addToBackStack(helloFragmentName).commit();
        fragmentManager.executePendingTransactions();
    }
}
