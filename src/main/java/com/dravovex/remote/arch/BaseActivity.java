/*
 * Base activity for the MVP screens. It fetches or creates its presenter through a BaseViewModel
 * scoped to the activity, so the presenter survives configuration changes, and it attaches the
 * activity as view and lifecycle until onDestroy detaches them. It offers shared dialog helpers:
 * the alert dialogs share one fragment tag, so only one shows at a time, and a single progress
 * dialog is reused. Hardware volume key presses flow from dispatchKeyEvent through keyEventSubject
 * and an Rx pipeline into adjustVolume, which steps the speaker volume through the application's
 * TCP service. The EQ profile chooser is shown as a back-stack fragment, and eqChooserShown is
 * kept in step with that back stack.
 */
package com.dravovex.remote.arch;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.discovery.DeviceRegistryWrapper;
import com.dravovex.remote.discovery.NavbarMessagingProxy;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.persistence.interactors.IEqProfileManager;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.support.SpeakerPowerSwitcher;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.connectivity.PingScanUtil;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.ui.options_menu.EqProfileChooserFragment;
import com.dravovex.remote.ui.options_menu.EqProfileChooserType;
import com.dravovex.remote.ui.options_menu.IEqProfileChooserDelegate;
import com.dravovex.remote.ui.options_menu.IEqProfileChooserOwner;
import com.dravovex.remote.util.TransitionUtil;
import android.net.Uri;
import com.dravovex.remote.volume_settings.VolumeSettingsActivity;

import io.reactivex.functions.Action;

import io.reactivex.BackpressureStrategy;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jupnp.controlpoint.ControlPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Optional;

import com.annimon.stream.function.Supplier;

import io.reactivex.subjects.PublishSubject;

/*
    Base activity that keeps its presenter in a BaseViewModel,
    hosts the EQ profile chooser and turns hardware volume keys into speaker volume changes.
 */
public abstract class BaseActivity<V extends IView, P extends Presenter<V>> extends AppCompatActivity implements IView, IEqProfileChooserOwner {

    /**
     * Created once per onCreate and reused by every progress helper, which swap its message rather
     * than build a new dialog.
     */
    private ProgressDialog progressDialog;

    protected P presenter;
    /**
     * True while the EQ chooser fragment is on screen. showEqProfileChooser, hideEqSettingsChooser
     * and onBackPressed all read it so the chooser is neither opened twice nor hidden twice.
     */
    protected boolean eqChooserShown;

    private Logger logger;
    /**
     * Carries the key codes of volume key presses from dispatchKeyEvent into the sampling pipeline
     * set up in onCreate.
     */
    private final PublishSubject<Integer> keyEventSubject = PublishSubject.create();
    private Disposable volumeKeySubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewModel is scoped to this activity, so after a rotation the same presenter comes
        // back and createPresenter runs only on the first creation.
        BaseViewModel<V, P> vm = ViewModelProviders.of(this).get(BaseViewModel.class);
        if (vm.getPresenter() == null) {
            vm.setPresenter(createPresenter());
        }

        // Neither the back key nor an outside tap closes it; it goes away only through
        // hideProgressDialog or a cancel button.
        progressDialog = new ProgressDialog(BaseActivity.this, R.style.KefProgressDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        presenter = vm.getPresenter();
        //noinspection unchecked
        presenter.attachLifecycle(getLifecycle());
        // Unchecked cast: each subclass must implement its own V interface, or the presenter
        // receives a view of the wrong type.
        presenter.attachView((V) this);

        logger = LoggerFactory.getLogger(getClass().getName());
        logger.debug("onCreate");

        // Volume key presses are buffered keeping only the latest, sampled every 300 ms and
        // handled on the AndroidSchedulers scheduler, so holding a key sends at most one step per window
        // rather than a burst of speaker commands.
        volumeKeySubscription = keyEventSubject
            .toFlowable(BackpressureStrategy.LATEST)
            .sample(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(this::adjustVolume, this::logVolumeKeyError);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The volume key subscription is disposed and the lifecycle and view are detached here;
        // the presenter itself is destroyed when the ViewModel is cleared.
        if (volumeKeySubscription != null) {
            volumeKeySubscription.dispose();
        }
        presenter.detachLifecycle(getLifecycle());
        presenter.detachView();
    }

    /**
     * Called only when the ViewModel holds no presenter yet, so a subclass must not rely on it
     * running on every onCreate.
     */
    protected abstract P createPresenter();

    public void openVolumeSettings() {
        Intent intent = new Intent(this, VolumeSettingsActivity.class);
        startActivityWithTransition(intent);
    }

    public void showAlertDialog(int titleRes, int textRes) {
        showAlertDialogWithCallback(titleRes, textRes, null);
    }

    public void showConfirmDialog(int titleRes, int buttonRes, int textRes) {
        // All alert helpers share the tag mainAlertDialog. While one is showing, a new request is
        // dropped, not queued.
        if (getSupportFragmentManager().findFragmentByTag("mainAlertDialog") == null) {
            String title = getString(titleRes);
            String text = getString(textRes);
            String buttonText = getString(buttonRes);
            AlertDialogFragment fragment = AlertDialogFragment.newStringInstance(title, text, buttonText);
            fragment.show(getSupportFragmentManager(), "mainAlertDialog");
        }
    }

    public void showAlertDialogWithCallback(int titleRes, int textRes, final Action cb) {
        if (getSupportFragmentManager().findFragmentByTag("mainAlertDialog") == null) {
            AlertDialogFragment fragment = AlertDialogFragment.newMessageInstance(titleRes, textRes);
            if (cb != null) {
                // The callback is wrapped so that an exception it throws is printed and swallowed
                // instead of reaching the dialog listener.
                fragment.setListener(() -> runSafely(cb));
            }
            fragment.show(getSupportFragmentManager(), "mainAlertDialog");
        }
    }

    private static void runSafely(Action action) {
        try {
            action.run();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void showProgressDialog(int text) {
        // Hiding first and then showing again refreshes the message of a dialog that is already on
        // screen.
        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }
        progressDialog.setMessage(getString(text));
        progressDialog.show();
    }

    public void updateProgressMessage(int text) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Changes the text only while the dialog is visible; a hidden dialog stays hidden.
            showProgressDialog(text);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            logger.debug("hideProgressDialog");
            progressDialog.hide();
        }
    }

    public void showCancelableProgressDialog(int text, final Runnable cancelAction) {
        // The negative button dismisses the dialog and then runs cancelAction, if one was given.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> dismissAndRun(cancelAction, dialog, which));
        showProgressDialog(text);
    }

    private static void dismissAndRun(final Runnable action, final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }

    public void showStyledAlertDialog(int title, int message, int buttonText) {
        if (getSupportFragmentManager().findFragmentByTag("mainAlertDialog") == null) {
            AlertDialogFragment fragment = AlertDialogFragment.newLinkInstance(title, message, buttonText);
            fragment.show(getSupportFragmentManager(), "mainAlertDialog");
        }
    }

   public void openBrowser(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The fallback dialog is shown with no tag, so it bypasses the single-dialog check used by
        // the alert helpers.
        DialogFragment noBrowserAlertDialog = AlertDialogFragment.newTitleInstance(R.string.dialog_cannot_open_browser);
        if (!tryStartActivity(intent)) {
            noBrowserAlertDialog.show(getSupportFragmentManager(), null);
        }
    }

    protected final void startActivityWithTransition(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left);
    }

    public boolean tryStartActivity(Intent intent) {
        PackageManager packageManager = getPackageManager();
        // Only activities that accept the default category count. With none, the intent is not
        // started and false is returned, so no ActivityNotFoundException is thrown.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = activities.size() > 0;
        if (isIntentSafe) {
            startActivity(intent);
        }
        return isIntentSafe;
    }


    protected final Supplier<Optional<ControlPoint>> getControlPointProvider() {
        // Each service getter casts the application object, so the app must run with
        // KefRemoteApplication as its application class.
        return ((KefRemoteApplication) getApplication()).getUpnpControlPoint();
    }

    protected final INetworkChecker getNetworkChecker() {
        return ((KefRemoteApplication) getApplication()).getNetworkChecker();
    }

    public final SpeakerTcpService getTcpService() {
        return ((KefRemoteApplication) getApplication()).getSpeakerTcpService();
    }

    public final SpeakerPowerSwitcher getSpeakerPowerSwitcher() {
        return ((KefRemoteApplication) getApplication()).getPowerSwitcher();
    }


    public final DeviceRegistryWrapper getDeviceRegistry() {
        return ((KefRemoteApplication) getApplication()).getDeviceRegistryWrapper();
    }

    public final PingScanUtil getPingScanUtil() {
        return ((KefRemoteApplication) getApplication()).getPingScanner();
    }

    public final IRemoteDeviceManager getRemoteDeviceManager() {
        return ((KefRemoteApplication) getApplication()).getRemoteDeviceManager();
    }

    public ISQLDeviceManager getSqlDeviceManager() {
        return ((KefRemoteApplication) getApplication()).getSqlDeviceManager();
    }

    public IEqProfileManager getEqProfileManager() {
        return ((KefRemoteApplication) getApplication()).getEqProfileManager();
    }

    protected final NavbarMessagingProxy getNavbarMessagingProxy() {
        return ((KefRemoteApplication) getApplication()).getNavbarMessagingProxy();
    }

    protected void disableView(View targetView) {
        // Half opacity shows the disabled state; enableView restores full opacity.
        targetView.setAlpha(0.5f);
        targetView.setEnabled(false);
    }

    protected void enableView(View targetView) {
        targetView.setAlpha(1f);
        targetView.setEnabled(true);
    }

    public void showEqProfileChooser(List<EqSettingsProfile> profiles, long selectedSettingsId, IEqProfileChooserDelegate chooserDelegate, EqProfileChooserType profileChooserType) {
        // Calling again while the chooser is open acts as a toggle and closes it instead.
        if (eqChooserShown) {
            hideEqSettingsChooser(false);
            return;
        }

        TransitionUtil.show(getEqChooserAnchor());
        final EqProfileChooserFragment fragment = EqProfileChooserFragment.newInstance(profiles, selectedSettingsId, profileChooserType);
        fragment.setDelegate(chooserDelegate);
        // The fragment goes on the back stack, so the back key removes it and onBackPressed then
        // clears eqChooserShown.
        addFragment(fragment, profileChooserType.getTransition(), true, R.id.frame_eq_chooser, EqProfileChooserFragment.class.getSimpleName());
        eqChooserShown = true;
    }

    @Override
    public void hideEqSettingsChooser(boolean manually) {
        logger.debug("hideEqSettingsChooser manualBack = {} mIsEqChooserShown = {}", manually, eqChooserShown);
        // Guards against hiding the chooser twice
        if (eqChooserShown) {
            TransitionUtil.hide(getEqChooserAnchor());
            // The flag is cleared before onBackPressed runs, so onBackPressed finds it false and
            // does not call back into this method.
            eqChooserShown = false;
            // When the chooser is hidden from code rather than by the back key, a simulated back
            // press pops the back-stack entry that showEqProfileChooser added.
            if (!manually)
                onBackPressed();
        }
    }

    public View getEqChooserAnchor() {
        // Returns no anchor by default. Subclasses that show the chooser return the view that
        // TransitionUtil shows and hides.
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys are taken over only while the lifecycle reports RESUMED;
                // otherwise the system handles them as usual.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                    return super.dispatchKeyEvent(event);
                // Only ACTION_DOWN is forwarded, auto-repeats included. Up events are consumed as
                // well, so the system volume control sees neither.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    keyEventSubject.onNext(keyCode);
                return true;

            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Worked example with a step of 5 and a volume of 23: up snaps down to 20 and sends 25, while
     * down snaps up to 25 and sends 20. A volume already on the grid, such as 20, moves straight
     * to 25 or 15.
     */
    private void adjustVolume(int keyCode) {
        KefRemoteApplication.getAnalytics().trackVolumeKeyPress();

        int volumeStep = Preferences.getVolumeStepForHardwareButtons();
        // 1 means up and 0 means down.
        int sign = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : 0;
        SpeakerTcpService speaker = getTcpService();
        int currentVolume = speaker.getVolume();
        boolean isMuted = speaker.isMuted();
        boolean levelRestriction = speaker.isVolumeLimitEnabled();
        int volumeRestriction = speaker.getVolumeLimit();
        if (isMuted) {
            // While muted, a press of either key only unmutes; the level stays as it was.
            speaker.toggleMute();
        } else {
            // Snap the current volume to the step grid before stepping
            int remainder = currentVolume % volumeStep;
            if (remainder != 0) {
                if (sign != 0) {
                    currentVolume -= remainder;
                } else {
                    currentVolume += volumeStep - remainder;
                }
            }

            // No volume command is sent unless the TCP service is started.
            if (getTcpService().isStarted()) {
                if (sign != 0) {
                    int newVolume = currentVolume + volumeStep;
                    // When the volume limit is on, a step above it shows
                    // the volume-limit notice and sends no volume command. Down steps are never
                    // checked against this limit.
                    if (levelRestriction && newVolume > volumeRestriction) {
                        showVolumeLimit();
                    } else {
                        logger.debug("set volume {}", newVolume);
                        speaker.setVolume(newVolume);
                    }
                } else {
                    speaker.setVolume(currentVolume - volumeStep);
                }
            }
        }
    }

    /**
     * Logs only the message. An onError ends the Rx stream, so this runs at most once per
     * subscription.
     */
    private void logVolumeKeyError(Throwable t) throws Exception {
        logger.warn("Error processing volume key: {}", t.getMessage());
    }


    private void addFragment(BaseFragment fragment, TransitionUtil transition, boolean addToBackStack, int target, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (transition != null)
            TransitionUtil.applyTransition(ft, transition);

        // A null tag falls back to the fragment's class name, which is used both for the fragment
        // and for the back-stack entry.
        if (tag == null) tag = fragment.getClass().getName();
        ft.replace(target, fragment, tag);
        if (addToBackStack)
            ft.addToBackStack(tag);
        // Allows a commit after the state was saved without throwing, at the cost that the
        // transaction may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // super pops the chooser fragment first. The check then hides the anchor and clears
        // eqChooserShown with manually set to true, so no second back press follows.
        super.onBackPressed();
        if (eqChooserShown) {
            hideEqSettingsChooser(true);
        }
    }

    public void showVolumeLimit() {
        KefRemoteApplication app = (KefRemoteApplication) getApplication();
        // The dialog itself comes from the application's volume limitation object.
        app.getVolumeLimitation().showVolumeLimitationDialog(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        // The activity's own registry: it is the one that receives the lifecycle events, so the
        // presenter and the volume-key check follow the real state.
        return super.getLifecycle();
    }

}
