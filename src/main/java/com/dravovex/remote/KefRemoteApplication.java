/*
 * Sets up process-wide state when the Android application starts, and hands it to the rest of the
 * app through static and instance getters. onCreate builds the preferences, image loader, parser,
 * analytics, database managers, network checker and speaker TCP service in an order that lets each
 * later object use the earlier ones. It then starts three background fetches whose results are
 * stored in singleton dumps. UPnP starts lazily, either from the first splash screen or from
 * whichever UPnP getter is called first, and the upnpStarted flag keeps it from being built twice.
 * Splash lifecycle callbacks start or stop the player notification service around that screen.
 */
package com.dravovex.remote;

import io.reactivex.plugins.RxJavaPlugins;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dravovex.remote.analytics.Analytics;
import com.dravovex.remote.analytics.impl.AnalyticsFacade;
import com.dravovex.remote.application.AppLifecycleObserver;
import com.dravovex.remote.application.DebuggingTools;
import com.dravovex.remote.application.ParserHolder;
import com.dravovex.remote.application.PicassoHolder;
import com.dravovex.remote.application.RecentTracksHelper;
import com.dravovex.remote.application.StartingActivityLifecycleCallbacks;
import com.dravovex.remote.application.UpnpServiceHelper;
import com.dravovex.remote.application.VolumeLimitationDialogController;
import com.dravovex.remote.discovery.DeviceRegistryWrapper;
import com.dravovex.remote.discovery.NavbarMessagingProxy;
import com.dravovex.remote.firmware.FirmwareJsonInfoDump;
import com.dravovex.remote.firmware.GetFirmwareJsonTask;
import com.dravovex.remote.integration.remotelibrary.exception.GetSearchCapabilitiesRequestException;
import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.interactors.DbManagerFactory;
import com.dravovex.remote.persistence.interactors.IEqProfileManager;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.privacy_policy.GetPrivacyPolicyTask;
import com.dravovex.remote.privacy_policy.PrivacyPolicyInfoDump;
import com.dravovex.remote.service.PlayerNotificationService;
import com.dravovex.remote.service.PlaylistMediaStoreObserver;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.service.tcp.SpeakerTcpServiceImpl;
import com.dravovex.remote.support.SpeakerPowerSwitcher;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.connectivity.NetworkChecker;
import com.dravovex.remote.support.connectivity.PingScanUtil;
import com.dravovex.remote.support.exception.RemoteLibraryAccessException;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.support.permissionmanagment.PermissionHandler;
import com.dravovex.remote.ui.IDbManagerFactory;
import com.dravovex.remote.ui.SplashActivity;
import com.dravovex.remote.util.GetUserCountryTask;
import com.dravovex.remote.util.LocalSupportCaseBackend;
import com.dravovex.remote.util.SupportCaseFirebaseServicesUtil;
import com.squareup.picasso.Picasso;

import com.annimon.stream.Optional;

import io.reactivex.exceptions.UndeliverableException;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.controlpoint.ControlPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.dravovex.remote.application.Parser;

import com.annimon.stream.function.Supplier;

public class KefRemoteApplication extends Application {

    /**
     * Holds a random per-process value only until onCreate replaces it with the id kept in
     * preferences, so any read before onCreate sees an id that is not kept across launches.
     */
    public static String clientId = UUID.randomUUID().toString();
    /**
     * The pool size is twice the processor count, so 4 cores give 8 threads; onCreate also passes
     * this pool to the image loader holder.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    private static final Logger log = LoggerFactory.getLogger(KefRemoteApplication.class);

    /**
     * Set only by initUpnp; the UPnP getters and the splash callbacks check it so that
     * UpnpServiceHelper is built once.
     */
    private boolean upnpStarted;
    private INetworkChecker networkChecker;
    private PlaylistMediaStoreObserver mediaStoreObserver;
    /**
     * Held weakly so that keeping the splash screen here does not keep a destroyed activity in
     * memory.
     */
    private WeakReference<SplashActivity> splashActivityRef;
    private AppLifecycleObserver lifecycleObserver;

    private UpnpServiceHelper upnpService;
    private DbManagerFactory dbManagerFactory;

    private SpeakerPowerSwitcher powerSwitcher;

    private SpeakerTcpService speakerTcpService;

    private VolumeLimitationDialogController volumeLimitation;

    /**
     * These statics stay null until onCreate assigns them, so the static getters below need
     * onCreate to have run first.
     */
    private static Context appContext;
    private static SharedPreferences preferences;
    private static PicassoHolder picassoHolder;
    private static ParserHolder parserHolder;
    private static Analytics analytics;
    private static SupportCaseFirebaseServicesUtil supportCaseServices;

    private PingScanUtil pingScanner;

    public static Parser getParserHolderValue() {
        return parserHolder.getParser();
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static SupportCaseFirebaseServicesUtil getSupportCaseServices() {
        return supportCaseServices;
    }

    /**
     * Returns the stored id. On first launch, when none is stored, it makes a random UUID and
     * saves it asynchronously with apply, so later launches return the same value. Needs
     * preferences to be assigned.
     */
    private String loadOrCreateClientId() {
        String id = preferences.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("client_id", id);
            editor.apply();
        }
        return id;
    }

    private void initUpnp() {
        // Needs networkChecker and dbManagerFactory from onCreate, because both are used on this
        // line and the next.
        upnpService = new UpnpServiceHelper(this, networkChecker, getSqlDeviceManager());
        upnpService.initialize(dbManagerFactory.getAudioTrackManager());
        // The navbar proxy is registered for Wi-Fi state changes so it hears about connectivity
        // from the network checker.
        networkChecker.addWifiStateListener(upnpService.getNavbarMessagingProxy());
        // Only the constructor's effects are wanted here; no reference to the helper is kept.
        new RecentTracksHelper(dbManagerFactory);
        // The flag is set before the bound listener is added, so a nested getter call cannot build
        // a second helper.
        upnpStarted = true;
        addUpnpServiceBoundListener();
    }

    private static final String INITIAL_ONBOARDING = "initialOnboardingPassed";
    private static final String HOME_WIFI_SSID = "homeWifiSsid";

    /**
     * Defaults to false when the key has never been written.
     */
    public static boolean isInitialOnboardingPassed() {
        return preferences.getBoolean(INITIAL_ONBOARDING, false);
    }

    /**
     * Installed as the global RxJava error handler. An UndeliverableException is unwrapped once to
     * its cause. The two remote-library exception types are logged and dropped, and any other
     * throwable is passed to the current thread's uncaught exception handler.
     */
    private static void handleUndeliverableException(Throwable t) throws Exception {
        log.debug("Undeliverable exception received", t);
        if (t instanceof UndeliverableException) {
            t = t.getCause();
        }
        if (t instanceof RemoteLibraryAccessException) {
            // We are OK with that one
            log.debug("It's OK, this is just RemoteLibraryAccessException");
            return;
        }
        if (t instanceof GetSearchCapabilitiesRequestException) {
            // We are OK with that one
            log.debug("It's OK, this is just GetSearchCapabilitiesRequestException");
            return;
        }
        // Forward all others to current thread's uncaught exception handler
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler errorHandler = thread.getUncaughtExceptionHandler();
        errorHandler.uncaughtException(thread, t);
    }

    /**
     * Stores the fetched user info, or a freshly built empty DTO when the Optional is empty, so
     * the dump always gets an object.
     */
    private static void dumpUserInfo (Optional<GetUserCountryTask.UserInfoDto> dto) {
        GetUserCountryTask.UserInfoDto dto1 = new GetUserCountryTask.UserInfoDto();
        dto1 = dto.orElse(dto1);
        UserInfoDump.INSTANCE.setUserInfo(dto1);
    }

    /**
     * Same fallback as dumpUserInfo: an empty result stores a default firmware DTO.
     */
    private static void dumpFirmwareInfo (Optional<GetFirmwareJsonTask.FirmwareInfoDto> dto) {
        GetFirmwareJsonTask.FirmwareInfoDto dto1 = new GetFirmwareJsonTask.FirmwareInfoDto();
        dto1 = dto.orElse(dto1);
        FirmwareJsonInfoDump.INSTANCE.setInfo(dto1);
    }

    /**
     * An empty Optional stores a default-constructed privacy policy info.
     */
    private static void dumpPrivacyPolicyInfo (Optional<GetPrivacyPolicyTask.PrivacyPolicyInfo> info) {
        GetPrivacyPolicyTask.PrivacyPolicyInfo policyInfo = new GetPrivacyPolicyTask.PrivacyPolicyInfo();
        policyInfo = info.orElse(policyInfo);
        PrivacyPolicyInfoDump.INSTANCE.setInfo(policyInfo);
    }

    /**
     * If the package lookup fails, the stack trace is printed and analytics gets no version.
     */
    private void reportAppVersion(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            analytics.setAppVersion(versionName);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty SSID only logs a warning and leaves any SSID stored earlier in place.
     */
    public static void setHomeWifiSsid(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            preferences.edit().putString(HOME_WIFI_SSID, ssid).apply();
        } else {
            log.warn("Home Wifi SSID is empty!");
        }
    }

    public static void setInitialOnboardingPassed(boolean passed) {
        preferences.edit().putBoolean(INITIAL_ONBOARDING, passed).apply();
    }

    /**
     * Called first in onCreate so that Rx errors raised during the rest of startup already reach
     * the handler.
     */
    private void registerRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(KefRemoteApplication::handleUndeliverableException);
    }

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * As soon as the service binds, the helper starts the first default search; the listener does
     * nothing further after that.
     */
    private void addUpnpServiceBoundListener() {
        upnpService.addBoundListener(new UpnpServiceHelper.UpnpServiceBoundListener() {
            @Override
            public void onUpnpServiceBound(AndroidUpnpService upnpService) {
                KefRemoteApplication.this.upnpService.startDefaultScan();
            }

            @Override
            public void onUpnpServiceUnbound() {

            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Returns null until setHomeWifiSsid has stored a non-empty value.
     */
    public static String getHomeWifiSsid() {
        return preferences.getString(HOME_WIFI_SSID, null);
    }

    public static Picasso getPicasso() {
        return picassoHolder.getPicasso();
    }

    public PingScanUtil getPingScanner() {
        return pingScanner;
    }

    public SpeakerPowerSwitcher getPowerSwitcher() {
        return powerSwitcher;
    }

    /**
     * Starts UPnP on demand if no splash screen has done it yet; this relies on onCreate having
     * built the managers initUpnp uses.
     */
    public IRemoteDeviceManager getRemoteDeviceManager() {
        if (!upnpStarted) {
            initUpnp();
        }
        return upnpService.getRemoteDeviceManager();
    }

    public VolumeLimitationDialogController getVolumeLimitation() {
        return volumeLimitation;
    }

    public SpeakerTcpService getSpeakerTcpService() {
        return speakerTcpService;
    }

    /**
     * Ties UPnP startup and the player notification service to the splash screen's lifecycle; the
     * resumed and started hooks do nothing.
     */
    private class StartingActivityCallbacks extends StartingActivityLifecycleCallbacks {

        /**
         * Built when the callbacks object is constructed, which relies on appContext having been
         * assigned earlier in onCreate.
         */
        private Intent playerServiceIntent =
                new Intent(getAppContext(), PlayerNotificationService.class);

        @Override
        protected void onSplashCreated(SplashActivity splashActivity) {

            splashActivityRef = new WeakReference<>(splashActivity);

            // When both are set, the setup below has already run, so a returning splash screen
            // only stops the player notification service.
            if (upnpStarted && mediaStoreObserver != null) {

                stopService(playerServiceIntent);

            } else {

                // The first splash launch starts UPnP, network tracking and the playlist observer
                // exactly once, because upnpStarted and the observer guard against repeats.
                if (!upnpStarted) {
                    initUpnp();
                }
                // This branch is also reached when a getter already started UPnP but no observer
                // exists yet; then only tracking and the observer are set up here.
                networkChecker.startTracking();
                mediaStoreObserver = new PlaylistMediaStoreObserver(KefRemoteApplication.this);
                mediaStoreObserver.registerPlaylistObserver(getContentResolver());

            }

        }

        @Override
        protected void onSplashResumed(SplashActivity splashActivity) { }

        @Override
        public void onSplashStopped(SplashActivity splashActivity) {
            // Skipped on configuration changes such as rotation, where the splash screen is
            // recreated rather than left, and when UPnP was never started.
            if (upnpStarted && !splashActivity.isChangingConfigurations()) {
                startService(playerServiceIntent);
            }
        }

        @Override
        public void onSplashStarted(SplashActivity activity) { }
    }

    @Override
    public void onCreate() {
        log.debug("onCreate");
        super.onCreate();
        registerRxErrorHandler();
        appContext = getApplicationContext();
        // Preferences must exist before loadOrCreateClientId and before any static preference
        // getter is used.
        preferences = appContext.getSharedPreferences("KEFGlobalPreferences", MODE_PRIVATE);
        picassoHolder = new PicassoHolder(this, executor);
        parserHolder = new ParserHolder();

        // Analytics is created before reportAppVersion, which writes to it.
        analytics = new AnalyticsFacade(FirebaseAnalytics.getInstance(this));
        reportAppVersion();
        DebuggingTools.initDebugging(this);

        new PermissionHandler();
        powerSwitcher = new SpeakerPowerSwitcher();
        clientId = loadOrCreateClientId();
        KefDatabase database = new KefDatabase(this);

        database.insertDefaultData();

        volumeLimitation = new VolumeLimitationDialogController();
        // dbManagerFactory and networkChecker must exist before the splash callbacks or any UPnP
        // getter can reach initUpnp.
        dbManagerFactory = new DbManagerFactory(database, getContentResolver());
        networkChecker = new NetworkChecker(this);

        // The TCP service is given the EQ profile stream from the database managers, so it is
        // built after the factory.
        speakerTcpService = new SpeakerTcpServiceImpl(dbManagerFactory.getEqProfileManager().getProfilesObservable());
        // Registered after every object that initUpnp and the callbacks read, so the first splash
        // screen finds them ready.
        registerActivityLifecycleCallbacks(new StartingActivityCallbacks());

        // The three fetches share AsyncTask's serial executor, so they run one after another in
        // this order, off the main thread. Each passes an Optional result to its dump method.
        new GetUserCountryTask(KefRemoteApplication::dumpUserInfo).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        new GetFirmwareJsonTask(KefRemoteApplication::dumpFirmwareInfo).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        new GetPrivacyPolicyTask(KefRemoteApplication::dumpPrivacyPolicyInfo).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        lifecycleObserver = new AppLifecycleObserver(speakerTcpService, analytics);
        // Observes foreground and background transitions of the whole process, not of a single
        // activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        pingScanner = new PingScanUtil();
        // Assigned near the end of startup, so getSupportCaseServices returns null until here.
        supportCaseServices = new SupportCaseFirebaseServicesUtil(this);
        // The cloud store is not part of this build: its stand-in records each case under files/.
        supportCaseServices.setBackend(new LocalSupportCaseBackend(new File(getFilesDir(), "support_cases")));
    }

    /**
     * Like the other UPnP getters, this builds the helper on first use, so callers may come before
     * any splash screen.
     */
    public Supplier<Optional<ControlPoint>> getUpnpControlPoint() {
        if (!upnpStarted) {
            initUpnp();
        }
        return upnpService.getControlPointProvider();
    }

    public IDbManagerFactory getDbManagerFactory() {
        return dbManagerFactory;
    }
    /**
     * initUpnp calls this, so dbManagerFactory must already be assigned.
     */
    public ISQLDeviceManager getSqlDeviceManager() {
        return dbManagerFactory.getSqlDeviceManager();
    }

    /**
     * Starts UPnP if needed before returning the helper's device registry.
     */
    public DeviceRegistryWrapper getDeviceRegistryWrapper() {
        if (!upnpStarted) {
            initUpnp();
        }
        return upnpService.getDeviceRegistry();
    }

    public IEqProfileManager getEqProfileManager() {
        return dbManagerFactory.getEqProfileManager();
    }

    /**
     * Returns the same proxy that initUpnp registered as a Wi-Fi state listener.
     */
    public NavbarMessagingProxy getNavbarMessagingProxy() {
        if (!upnpStarted) {
            initUpnp();
        }
        return upnpService.getNavbarMessagingProxy();
    }

    public INetworkChecker getNetworkChecker() {
        return networkChecker;
    }

}
