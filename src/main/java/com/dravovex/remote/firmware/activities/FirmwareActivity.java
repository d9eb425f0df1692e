/*
 * Runs the speaker firmware update and recovery flow as a series of fragment screens in one
 * container, while a FirmwarePresenter holds the speaker and the recovery-mode and from-settings
 * flags. onCreate builds one OkHttpClient and loads user and firmware info, which the screens read
 * through getters; on a fresh start showInitialScreen picks the first screen from the recovery
 * flag or the saved update step. Screens call the open*Screen methods to move on, and each entry
 * is tagged with the fragment's simple class name, the same tag the visibility checks and back
 * handling look up. The permission and settings results run the space and battery checks and route
 * to the next screen or an alert, and completeFlow or finishActivity reset the saved update
 * preferences before finishing.
 */
package com.dravovex.remote.firmware.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.FirmwareJsonInfoDump;
import com.dravovex.remote.firmware.GetFirmwareJsonTask;
import com.dravovex.remote.firmware.fragments.FirmwareAlertFragment;
import com.dravovex.remote.firmware.fragments.FirmwareBaseFragment;
import com.dravovex.remote.firmware.fragments.FirmwareCheckingFragment;
import com.dravovex.remote.firmware.fragments.FirmwareConnectFragment;
import com.dravovex.remote.firmware.fragments.FirmwareFinishFragment;
import com.dravovex.remote.firmware.fragments.FirmwareLocationFragment;
import com.dravovex.remote.firmware.fragments.FirmwareStatusFragment;
import com.dravovex.remote.firmware.fragments.FirmwareStorageFragment;
import com.dravovex.remote.firmware.fragments.FirmwareUpdatingFragment;
import com.dravovex.remote.firmware.fragments.RecoveryFoundFragment;
import com.dravovex.remote.firmware.fragments.RecoveryInstructionFourFragment;
import com.dravovex.remote.firmware.fragments.RecoveryInstructionOneFragment;
import com.dravovex.remote.firmware.fragments.RecoveryInstructionThreeFragment;
import com.dravovex.remote.firmware.fragments.RecoveryInstructionTwoFragment;
import com.dravovex.remote.firmware.fragments.RecoveryScanFragment;
import com.dravovex.remote.firmware.fragments.RecoveryStatusFragment;
import com.dravovex.remote.firmware.presenters.FirmwarePresenter;
import com.dravovex.remote.firmware.views.IFirmwareView;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.util.GetUserCountryTask;
import com.dravovex.remote.util.TransitionUtil;
import com.dravovex.remote.web.interceptor.NetworkAvailabilityInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class FirmwareActivity extends BaseActivity<IFirmwareView, FirmwarePresenter> implements IFirmwareView {
    /**
     * Requested together in requestStoragePermission; onRequestPermissionsResult treats a denial
     * of either one as a failed check.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Used both for the permission dialog and for returning from the app settings screens, so
     * onRequestPermissionsResult and onActivityResult each branch on it.
     */
    private static final int REQUEST_PERMISSION_MARSHMALLOW = 1002;
    /**
     * Returned by the internal storage settings screen; onActivityResult handles it the same way
     * as REQUEST_PERMISSION_MARSHMALLOW.
     */
    private static final int REQUEST_PERM_COMPRESSION = 1003;
    /**
     * Named logger shared by the flow's debug lines and the HTTP logging interceptor.
     */
    private static final Logger upgradeLogger = LoggerFactory.getLogger("upgrade_logger");

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.frame_source_content)
    FrameLayout mFrameSourceContent;
    @BindView(R.id.back_arrow_icon)
    ImageView mBackArrowIcon;
    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Set in onCreate before any screen is shown; every screen change and lookup goes through it.
     */
    private FragmentManager fragmentManager;
    /**
     * Number of recovery screens whose view exists; the recovery title stays while it is above 0.
     */
    private int recoveryScreenCount;
    /**
     * Built once per onCreate and handed to screens through getHttpClient.
     */
    private OkHttpClient httpClient;
    /**
     * Read from UserInfoDump in onCreate and returned as-is by getUserInfo.
     */
    private GetUserCountryTask.UserInfoDto userInfo;
    /**
     * Read from FirmwareJsonInfoDump in onCreate and returned as-is by getFirmwareInfo.
     */
    private GetFirmwareJsonTask.FirmwareInfoDto firmwareInfo;

    /**
     * Looks the fragment up by the simple-class-name tag that showFragment and showInitialScreen
     * use, and returns false when none is added or it is not visible; any fragment stored under a
     * checked tag must extend FirmwareBaseFragment for the cast to succeed.
     */
    private boolean isFragmentVisible(String fragmentTag) {
        Fragment fragment = (FirmwareBaseFragment) fragmentManager.findFragmentByTag(fragmentTag);
        return (fragment != null && fragment.isVisible());
    }

    private boolean isAlertFragmentVisible() {
        return isFragmentVisible(FirmwareAlertFragment.class.getSimpleName());
    }

    private boolean isCheckingFragmentVisible() {
        return isFragmentVisible(FirmwareCheckingFragment.class.getSimpleName());
    }

    private boolean isFinishFragmentVisible() {
        return isFragmentVisible(FirmwareFinishFragment.class.getSimpleName());
    }
    private boolean isRecoveryFoundVisible(){
        return isFragmentVisible(RecoveryFoundFragment.class.getSimpleName());
    }
    private boolean isRecoveryScanVisible() {
        return isFragmentVisible(RecoveryScanFragment.class.getSimpleName());
    }
    private boolean isRecoveryStatusVisible() {
        return isFragmentVisible(RecoveryStatusFragment.class.getSimpleName());
    }
    private boolean isUpdatingFragmentVisible() {
        return isFragmentVisible(FirmwareUpdatingFragment.class.getSimpleName());
    }

    /**
     * Level NONE makes the interceptor write nothing; if the level is raised, its lines go to
     * upgradeLogger at debug level.
     */
    private static Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(upgradeLogger::debug);
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    /**
     * Reuses a fragment already held under the same tag, so in that case the passed instance and
     * its arguments are dropped. A visible screen is left alone, which keeps repeated calls from
     * stacking duplicate back-stack entries; otherwise the container is replaced and a back-stack
     * entry named after the tag is pushed. commitAllowingStateLoss lets this run after the state
     * is saved, for example from a permission or settings result, without throwing, but such a
     * transaction can be lost if the activity is recreated.
     */
    private void showFragment(FirmwareBaseFragment firmwareFragment) {
        String fragmentTag = firmwareFragment.getClass().getSimpleName();
        FirmwareBaseFragment fragment = (FirmwareBaseFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if(fragment == null) fragment=firmwareFragment;
        if (fragment.isVisible()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Slide in from the right on enter, and back out to the right on pop.
        TransitionUtil.applyTransition(transaction,TransitionUtil.ENTER_FROM_RIGHT_POP_TO_RIGHT);

        transaction.replace(R.id.frame_source_content, fragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commitAllowingStateLoss();

    }

    /**
     * Uses add rather than replace because the container is still empty on a fresh start. The
     * saved step picks the screen: 850 opens the finish screen, 450 the updating screen, and -1,
     * the value written when a flow is reset, falls through to the status screen. Recovery mode
     * skips the step and opens the recovery status screen.
     */
    private void showInitialScreen() {
        if (presenter.isRecoveryMode()) {
            final String stackName = RecoveryStatusFragment.class.getSimpleName();
            fragmentManager.beginTransaction().add(R.id.frame_source_content, new RecoveryStatusFragment(), stackName).addToBackStack(stackName).commit();
        } else {
            // resume the flow from the last saved update step
            int updateStep = Preferences.getLastUpdateStep();
            // Checked from the highest threshold down, so a step of 800 or more never reaches the
            // updating branch.
            if (updateStep >= 800) {
                final String stackName = FirmwareFinishFragment.class.getSimpleName();
                fragmentManager.beginTransaction().add(R.id.frame_source_content, new FirmwareFinishFragment(), stackName).addToBackStack(stackName).commit();
            } else if (updateStep >= 400) {
                final String stackName = FirmwareUpdatingFragment.class.getSimpleName();
                fragmentManager.beginTransaction().add(R.id.frame_source_content, new FirmwareUpdatingFragment(), stackName).addToBackStack(stackName).commit();
            } else {
                final String stackName = FirmwareStatusFragment.class.getSimpleName();
                fragmentManager.beginTransaction().add(R.id.frame_source_content, new FirmwareStatusFragment(), stackName).addToBackStack(stackName).commit();
            }
        }
        // Runs the add now so findFragmentById sees the screen right away, for example in
        // requestStoragePermission.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Free space is block size times available blocks in long arithmetic, divided by 1,000,000 and
     * then truncated. Example: 4096-byte blocks with 30,000 available give 122,880,000 bytes,
     * which is 122 MB and passes; with 24,000 blocks the result is 98 MB and fails the 100 MB
     * minimum.
     */
    public boolean hasStorageSpace() {
        StatFs stat = new StatFs(getExternalFilesDir(null).getPath());
        long blockSize, availableBlocks;
        // The long getters exist from API 18; older releases only have the int versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        long mb = blockSize * availableBlocks / 1000000;
        upgradeLogger.debug("Available storage: " + mb + "MB");
        return mb >= 100;
    }

    /**
     * registerReceiver with a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
     * without registering anything. The float cast before dividing keeps the fraction: level 35
     * with scale 100 gives 35.0, which passes while charging (minimum 10) but fails otherwise
     * (minimum 40). A full battery counts as charging.
     */
    public boolean isBatterySufficient() {
        boolean batteryReady = false;
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        float batteryPct = (float) level / scale * 100;
        upgradeLogger.debug("Battery Level: " + batteryPct);
        if (isCharging) {
            upgradeLogger.debug("Battery is Charging");
            batteryReady = batteryPct >= 10;
        } else {
            upgradeLogger.debug("Battery not Charging");
            batteryReady = batteryPct >= 40;
        }
        return batteryReady;
    }


    /**
     * True only when both read and write external storage are granted.
     */
    public boolean hasStoragePermissions() {
        int ext_write_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ext_read_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ext_write_permission != PackageManager.PERMISSION_GRANTED ||
                ext_read_permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Success exit: returns RESULT_OK, clears the need-update, change-country and updating flags,
     * stops the TCP service, and resets the saved speaker UDN, step and recovery flag, so the next
     * start opens at the status screen.
     */
    public void completeFlow() {
        setResult(RESULT_OK);
        Preferences.setSpeakerNeedUpdate(false);
        Preferences.setSpeakerNeedChangeCountry(false);
        Preferences.setSpeakerIsUpdating(false);
        clearSpeakerState();
        Preferences.setLastUpdatingSpeakerUdn(null);
        Preferences.setLastUpdateStep(-1);
        Preferences.setRecoveryMode(false);
        finish();
    }

    /**
     * Skips the guards in onBackPressed, so a screen can pop itself even while back is blocked for
     * the user.
     */
    public void forceBackPressed() {
        upgradeLogger.debug("forceOnBackPressed");
        super.onBackPressed();
    }

    @Override
    public void showAlertScreen(Bundle savedInstanceState) {
        showFragment(FirmwareAlertFragment.createAlertFragment(savedInstanceState));
    }

    public GetFirmwareJsonTask.FirmwareInfoDto getFirmwareInfo() {
        return firmwareInfo;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public Speaker getSpeaker() {
        return presenter.getSpeaker();
    }

    public GetUserCountryTask.UserInfoDto getUserInfo() {
        return userInfo;
    }

    public void hideBackArrow() {
        mBackArrowIcon.setVisibility(View.GONE);
    }

    /**
     * With a speaker extra, its host comes from preferences keyed by the speaker's UDN; without
     * one, a placeholder speaker with an empty host is used. The recovery and from-settings extras
     * default to false.
     */
    @Override
    protected FirmwarePresenter createPresenter() {
        Speaker speaker = getIntent().getParcelableExtra("Speaker_extra");
        if (speaker != null) {
            speaker.setHost(Preferences.getSpeakerUrl(speaker.getUdn()));
        } else {
            speaker = new Speaker("Device speakers", "Serial number");
            speaker.setDescription("default output of device");
            speaker.setHost("");
        }
        Boolean isRecoveryMode = getIntent().getBooleanExtra("Recovery_mode", false);
        Boolean fromSettings = getIntent().getBooleanExtra("From_Settings", false);
        return new FirmwarePresenter(speaker, getNetworkChecker(), isRecoveryMode, fromSettings);
    }

    /**
     * Whether the flow was opened from the settings screen, or set so by the alert screen. After
     * the checks pass, it picks recovery instruction one over the scan screen.
     */
    public boolean isFromSettings() {
        return presenter.isFromSettings();
    }

    /**
     * Whether the flow is a recovery, which setRecoveryMode writes. It also decides the first
     * screen in showInitialScreen.
     */
    public boolean isRecoveryMode() {
        return presenter.isRecoveryMode();
    }

    public boolean isNetworkAvailable() {
        return presenter.isNetworkAvailable();
    }

    /**
     * Opens this app's detail settings page, and falls back to the general application list when
     * no activity handles it; both return with REQUEST_PERMISSION_MARSHMALLOW, so onActivityResult
     * sends the flow back to its status screen.
     */
    public void openAppSettings() {
        try {
            Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appDetailsIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(appDetailsIntent, REQUEST_PERMISSION_MARSHMALLOW);
        } catch (ActivityNotFoundException e) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), REQUEST_PERMISSION_MARSHMALLOW);
        }
    }

    /**
     * Asks for the storage permissions. The bundle becomes the current screen's arguments, which
     * onRequestPermissionsResult reads and hands on.
     */
    public void requestStoragePermission(Bundle savedInstanceState) {
        // Needs a screen in the container; the bundle stored here is the one
        // onRequestPermissionsResult later reads back and changes.
        fragmentManager.findFragmentById(R.id.frame_source_content).setArguments(savedInstanceState);
        ActivityCompat.requestPermissions(this, storagePermissions, REQUEST_PERMISSION_MARSHMALLOW);
    }

    /**
     * Called by each recovery screen once its view is set up; shows the recovery title.
     */
    public void onRecoveryScreenShown() {
        recoveryScreenCount++;
        showRecoveryTitle();
    }

    /**
     * Called by each recovery screen when its view is destroyed. The next recovery screen may
     * already be shown by then, so the firmware title comes back only when none is left.
     */
    public void onRecoveryScreenDestroyed() {
        recoveryScreenCount--;
        if (recoveryScreenCount == 0) {
            showFirmwareTitle();
        }
    }

    /**
     * Like the other open*Screen methods that use showFragment, this builds the fragment from the
     * bundle, but a screen already on the back stack is reused with its earlier arguments.
     */
    public void openCheckingScreen(Bundle savedInstanceState) {
        showFragment(FirmwareCheckingFragment.createCheckingFragment(savedInstanceState));
    }

    public void openConnectScreen(Bundle savedInstanceState) {
        showFragment(FirmwareConnectFragment.createConnectFragment(savedInstanceState));
    }

    public void openFinishScreen(Bundle firmwareFinishState) {
        upgradeLogger.debug("openFirmwareFinishScreen");
        showFragment(FirmwareFinishFragment.newInstance(firmwareFinishState));
    }

    public void openLocationScreen(Bundle locationScreenState) {
        showFragment(FirmwareLocationFragment.newInstance(locationScreenState));
    }

    /**
     * Pops the whole back stack and adds a new status screen as the only entry, so pressing back
     * there finishes the activity.
     */
    public void openStatusScreen() {
        upgradeLogger.debug("openFirmwareStatusScreen");
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        final String stackName = FirmwareStatusFragment.class.getSimpleName();
        fragmentManager.beginTransaction().add(R.id.frame_source_content, new FirmwareStatusFragment(), stackName).addToBackStack(stackName).commit();
        fragmentManager.executePendingTransactions();
    }

    public void openStorageScreen(Bundle savedInstanceState) {
        showFragment(FirmwareStorageFragment.newInstance(savedInstanceState));
    }

    public void openUpdatingScreen(Bundle savedInstanceState) {
        showFragment(FirmwareUpdatingFragment.newInstance(savedInstanceState));
    }
    
    public void openRecoveryFoundScreen(Bundle recoveryFoundState) {
        upgradeLogger.debug("openRecoveryFoundScreen");
        showFragment(RecoveryFoundFragment.newInstance(recoveryFoundState));
    }

    public void openRecoveryInstructionFourScreen(Bundle recoveryInstructionFourState) {
        upgradeLogger.debug("openRecoveryInstructionFourScreen");
        showFragment(RecoveryInstructionFourFragment.newInstance(recoveryInstructionFourState));
    }

    public void openRecoveryInstructionOneScreen(Bundle recoveryInstructionOneState) {
        upgradeLogger.debug("openRecoveryInstructionOneScreen");
        showFragment(RecoveryInstructionOneFragment.newInstance(recoveryInstructionOneState));
    }

    public void openRecoveryInstructionThreeScreen(Bundle recoveryInstructionThreeState) {
        upgradeLogger.debug("openRecoveryInstructionThreeScreen");
        showFragment(RecoveryInstructionThreeFragment.newInstance(recoveryInstructionThreeState));
    }

    public void openRecoveryInstructionTwoScreen(Bundle recoveryInstructionTwoState) {
        upgradeLogger.debug("openRecoveryInstructionTwoScreen");
        showFragment(RecoveryInstructionTwoFragment.newInstance(recoveryInstructionTwoState));
    }

    public void openRecoveryScanScreen(Bundle recoveryScanState) {
        upgradeLogger.debug("openRecoveryScanScreen");
        showFragment(RecoveryScanFragment.newInstance(recoveryScanState));
    }

    public void openRecoveryStatusScreen(Bundle recoveryStatusState) {
        upgradeLogger.debug("openRecoveryStatusScreen");
        showFragment(RecoveryStatusFragment.newInstance(recoveryStatusState));
    }

    /**
     * Returns with REQUEST_PERM_COMPRESSION, which onActivityResult handles.
     */
    public void openInternalStorageSettings() {
        startActivityForResult(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS), REQUEST_PERM_COMPRESSION);
    }


    /**
     * Stops the TCP service that BaseActivity provides.
     */
    public void clearSpeakerState() {
        getTcpService().stop();
    }

    /**
     * After either settings screen returns, a recovery flow reopens the recovery status screen
     * with the current screen's arguments, pushed onto the stack through showFragment; any other
     * flow has its stack reset by openStatusScreen. Other request codes are left to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_MARSHMALLOW || requestCode == REQUEST_PERM_COMPRESSION) {
            if (isRecoveryMode()) {
                openRecoveryStatusScreen(fragmentManager.findFragmentById(R.id.frame_source_content).getArguments());
            } else {
                openStatusScreen();
            }
        }
    }

    /**
     * Back does nothing while the checking, updating, finish, alert, recovery scan or recovery
     * found screen is visible, or the recovery status screen unless it is the only entry. With one
     * entry left, the stack is emptied and the activity finishes as cancelled; otherwise the
     * default pop goes back one screen.
     */
    @Override
    public void onBackPressed() {
        upgradeLogger.debug("Back pressed");
        if (isCheckingFragmentVisible() || isUpdatingFragmentVisible() || isFinishFragmentVisible() ||
                isAlertFragmentVisible() || isRecoveryScanVisible() || isRecoveryFoundVisible() ||
                (isRecoveryStatusVisible() && fragmentManager.getBackStackEntryCount() != 1)) return;
        if (fragmentManager.getBackStackEntryCount() == 1) {
            fragmentManager.popBackStackImmediate();
            // false, so the TCP service keeps running on this exit.
            finishActivity(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware);
        ButterKnife.bind(this);

        fragmentManager = getSupportFragmentManager();

        // Handed to NetworkAvailabilityInterceptor, which runs before any request goes out.
        ConnectivityManager connectionStatus = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // 10 MiB response cache in the external cache directory; connects time out after 50
        // seconds, reads and writes after 180.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .cache(new Cache(
                new File(getExternalCacheDir(), "firmware_http_cache"), 10 * 1024 * 1024
            ))
                .connectTimeout(50,TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS);

        // The application interceptor runs once per call, while the network logging interceptor
        // sees each request sent over the network, redirects included.
        httpClient = builder
                .addInterceptor(new NetworkAvailabilityInterceptor(connectionStatus))
                .addNetworkInterceptor(createLoggingInterceptor())
                .retryOnConnectionFailure(true)
                .build();

        // Read once per creation; screens get these exact objects through the getters.
        userInfo = UserInfoDump.INSTANCE.getUserInfo();
        firmwareInfo = FirmwareJsonInfoDump.INSTANCE.getInfo();

        // Only on a fresh start; after recreation the FragmentManager restores the screens and
        // back stack itself.
        if (savedInstanceState == null) {
            showInitialScreen();
        }
    }

    /**
     * Handles REQUEST_PERMISSION_MARSHMALLOW only. The bundle edited in the failure branches is
     * the current screen's arguments, stored by requestStoragePermission, so it must be non-null.
     * A denial gives step 101 with error 412, too little space gives 101 with 411, and low battery
     * gives 102 with 413; each opens the alert screen. When every check passes, a recovery flow
     * goes to instruction one if opened from settings and otherwise to the scan screen, and a
     * normal flow goes to the connect screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_MARSHMALLOW: {
                upgradeLogger.debug("onRequestPermissionsResult requestCode = " + requestCode);
                boolean storagePermissionReady = true;
                // If the permissions array is empty, the loop is skipped and the flag stays true,
                // so the space and battery checks still run.
                for(int i = 0; i < permissions.length; i++){
                    upgradeLogger.debug("permissions[" + i + "] = " + permissions[i] + ", grantResults = " + grantResults[i]);
                    if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        storagePermissionReady = false;
                        break;
                    }
                }
                upgradeLogger.debug("storagePermissionReady = " + storagePermissionReady);
                if (storagePermissionReady) {
                    boolean storageReady = hasStorageSpace();
                    upgradeLogger.debug("storageReady = " + storageReady);
                    if (storageReady) {
                        boolean batteryReady = isBatterySufficient();
                        upgradeLogger.debug("batteryReady = " + batteryReady);
                        if (batteryReady) {
                            if(isRecoveryMode()) {
                                if(isFromSettings()) {
                                    openRecoveryInstructionOneScreen(fragmentManager.findFragmentById(R.id.frame_source_content).getArguments());
                                } else {
                                    openRecoveryScanScreen(fragmentManager.findFragmentById(R.id.frame_source_content).getArguments());
                                }
                            } else {
                                openConnectScreen(fragmentManager.findFragmentById(R.id.frame_source_content).getArguments());
                            }
                            // Leaves the switch; the failure branches return instead, to the same
                            // effect.
                            break;
                        } else {
                            upgradeLogger.debug("Battery Not Ready");
                            Bundle bundle = fragmentManager.findFragmentById(R.id.frame_source_content).getArguments();
                            bundle.putInt("com.dravovex.util.OTA_CURRENT_STEP", 102);
                            bundle.putInt("com.dravovex.util.OTA_ERROR", 413);
                            showAlertScreen(bundle);
                            return;
                        }
                    } else {
                        upgradeLogger.debug("Storage Not Ready");
                        Bundle bundle = fragmentManager.findFragmentById(R.id.frame_source_content).getArguments();
                        bundle.putInt("com.dravovex.util.OTA_CURRENT_STEP", 101);
                        bundle.putInt("com.dravovex.util.OTA_ERROR", 411);
                        showAlertScreen(bundle);
                        return;
                    }
                } else {
                    upgradeLogger.debug("Storage Not Ready with No Permission");
                    Bundle bundle = fragmentManager.findFragmentById(R.id.frame_source_content).getArguments();
                    bundle.putInt("com.dravovex.util.OTA_CURRENT_STEP", 101);
                    bundle.putInt("com.dravovex.util.OTA_ERROR", 412);
                    showAlertScreen(bundle);
                    return;
                }
            }
            default:
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each onStart, including returns from the settings screens.
        presenter.startWifiMonitoring();
    }

    @OnClick(R.id.back_arrow_icon)
    public void onViewClicked() {
        onBackPressed();
    }

    public void showFirmwareTitle() {
        mTitle.setText(getString(R.string.firmware_update));
    }

    /**
     * Writes the presenter's flag, which isFromSettings and onRequestPermissionsResult read back.
     */
    public void setFromSettings(boolean value) {
        presenter.setFromSettings(value);
    }

    /**
     * Writes the presenter's flag, which isRecoveryMode, showInitialScreen and the result handlers
     * read back.
     */
    public void setRecoveryMode(boolean automaticRecovery) {
        presenter.setRecoveryMode(automaticRecovery);
    }

    public void showLocationTitle() {
        mTitle.setText(getString(R.string.location_activity_title));
    }

    public void showRecoveryTitle() {
        mTitle.setText(getString(R.string.recovery_activity_title));
    }

    public void showBackArrow() {
        mBackArrowIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelled exit: returns RESULT_CANCELED, clears the updating flag and the saved UDN, step
     * and recovery flag, and stops the TCP service only when an update is in progress. Unlike
     * completeFlow, it leaves the need-update and change-country flags as they were.
     */
    public void finishActivity(boolean isSpeakerUpdateInProgress) {
        setResult(RESULT_CANCELED);
        Preferences.setSpeakerIsUpdating(false);
        if (isSpeakerUpdateInProgress) {
            clearSpeakerState();
        }
        Preferences.setLastUpdatingSpeakerUdn(null);
        Preferences.setLastUpdateStep(-1);
        Preferences.setRecoveryMode(false);
        finish();
    }
}
