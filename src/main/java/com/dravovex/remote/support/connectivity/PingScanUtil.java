/*
 * Looks for speakers on the phone's /24 subnet by sending HTTP GETs to all 256 addresses that
 * share the phone's first three octets. It runs two independent scans: one fetches /index.asp and
 * records IP plus MAC, the other fetches /bl_index.asp and records IP only. Runnables on a
 * 10-thread pool only build requests and enqueue them on OkHttp. Each completion increments that
 * scan's AtomicInteger and posts a message to a main-looper Handler. The message's what is 0 for
 * the index scan and 1 for the bl scan, arg1 is 0 for a received response and 1 for a failure or
 * skipped address, and arg2 is the running count. On the main thread the callback ends a scan when
 * the count reaches 256, clears its scanning flag and notifies the listeners.
 */
package com.dravovex.remote.support.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.web.interceptor.NetworkAvailabilityInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Stream;

public class PingScanUtil {

    /** The image every page of the speaker's web server references. */
    public static final String SPEAKER_LOGO = "images/KEF.png";
    private static final Logger logger = LoggerFactory.getLogger(PingScanUtil.class.getName());

    private Handler handler;
    private AtomicInteger appIndexCompleted;
    private int appIndexTotal;
    private boolean appIndexScanning;
    private List<IPDevice> appIndexDevices;

    private AtomicInteger blIndexCompleted;
    private int blIndexTotal;
    private boolean blIndexScanning;
    private List<IPDevice> blIndexDevices;
    private ExecutorService executor;
    private OkHttpClient httpClient;

    private final List<IRecoveryScanResultListener> scanListeners = new CopyOnWriteArrayList<>();

    private boolean diagnosis;

    /**
     * @param ipAddress  Integer value for ip address
     * @return ip address in dotted String format
     */
    private static String intToIp(int ipAddress) {
        return  ( ipAddress & 0xFF) + "." +
                ((ipAddress >> 8 ) & 0xFF) + "." +
                ((ipAddress >> 16 ) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    public PingScanUtil() {
        ConnectivityManager connectivityManager = (ConnectivityManager) KefRemoteApplication.getAppContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // All scan requests share this one client, whose 10 MiB cache sits in the external cache
        // directory. Connections time out after 50 s, and reads and writes after 180 s.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(new Cache(new File(KefRemoteApplication.getAppContext().getApplicationContext().getExternalCacheDir(), "ping_scan_http_cache"), 10 * 1024 * 1024))
                .connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(3 * 60, TimeUnit.SECONDS)
                .writeTimeout(3 * 60, TimeUnit.SECONDS)
                .addInterceptor(new NetworkAvailabilityInterceptor(connectivityManager))
                .addNetworkInterceptor(createLoggingInterceptor())
                .retryOnConnectionFailure(true);
        httpClient = builder.build();

        // These threads only enqueue calls, so the HTTP work itself runs on OkHttp's dispatcher
        // threads.
        this.executor = Executors.newFixedThreadPool(10);
        // The Handler is bound to the main looper, so both result handlers and every listener
        // notification run on the main thread.
        this.handler = new Handler(Looper.getMainLooper(), new PingScanCallback());

        appIndexScanning = false;
        appIndexDevices = new ArrayList<>();

        blIndexScanning = false;
        blIndexDevices = new ArrayList<>();

        diagnosis = false;
    }

    private static Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(PingScanUtil.logger::debug);
        // At level NONE nothing is logged. Raising the level would send HTTP logs to this class's
        // slf4j debug output.
        logger.setLevel(HttpLoggingInterceptor.Level.NONE);
        return logger;
    }

    private class PingScanCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Any what value other than 0 or 1 is consumed without effect. In both cases only
            // arg2, the completed count, decides anything downstream.
            switch (msg.what) {
                case 0:
                    boolean appIsLastResponse = (msg.arg1 == 0);
                    int appResponseCount = msg.arg2;
                    handleAppIndexResult(appIsLastResponse, appResponseCount);
                    break;
                case 1:
                    boolean blIsLastResponse = (msg.arg1 == 0);
                    int blResponseCount = msg.arg2;
                    handleBlIndexResult(blIsLastResponse, blResponseCount);
                    break;
            }
            return true;
        }
    }

    /**
     * Runs limit the scan to this machine: only addresses starting with the setting
     * remote.speaker_scan_network (for example "127.") are asked; unset, the whole /24 is.
     */
    private static boolean isScannable(String ipAddress) {
        return ipAddress.startsWith(System.getProperty("remote.speaker_scan_network", ""));
    }

    private static String diagnosisPrefix(boolean diagnosis) {
        return (diagnosis) ? "[Diagnosis] " : "";
    }

    private void handleAppIndexResult(boolean isLastResponse, int responseCount) {
        // Each address increments the counter exactly once, so the message carrying 256 closes the
        // scan. Listeners receive the live appIndexDevices list, not a copy.
        if (responseCount >= appIndexTotal) {
            appIndexScanning = false;

            logger.debug(diagnosisPrefix(diagnosis) + "FINISH Number of Speaker Found = " + appIndexDevices.size());
            for (int i = 0; i < appIndexDevices.size(); i++) {
                logger.debug(diagnosisPrefix(diagnosis) + "Speaker (" + i + ") = " + appIndexDevices.get(i).getIpAddress());
            }

            // When appIndexScanning is finished, call <notifyDevicesFound>
            Stream.of(scanListeners).forEach(this::notifyDevicesFound);
        }
    }

    private void handleBlIndexResult(boolean isLastResponse, int responseCount) {
        // Progress is reported on every message and truncates toward zero. For example, 128 of 256
        // gives 50, and 1 of 256 gives 0.39, which becomes 0.
        float percent = (responseCount* 1.0f / blIndexTotal)*100;
        int progress = (int) percent;
        // The count is taken before the finish check, so the progress and finished callbacks
        // report the same number.
        int devicesFound = blIndexDevices.size();

        // Notify listeners progress and found devices amount
        Stream.of(scanListeners).forEach((listener) -> notifyScanProgress(progress, devicesFound, listener));

        if (responseCount >= blIndexTotal) {
            blIndexScanning = false;

            logger.debug( "FINISH Number of Speaker Found = " + blIndexDevices.size());
            for (int i = 0; i < blIndexDevices.size(); i++) {
                logger.debug( "Speaker (" + i + ") = " + blIndexDevices.get(i).getIpAddress());
            }

            if (diagnosis) {
                logger.debug(diagnosisPrefix(diagnosis) + " END");
            }

            // When blIndexScanning is finished, call <notifyScanFinished>
            Stream.of(scanListeners).forEach((listener) -> notifyScanFinished(devicesFound, listener));
        }
    }

    private void notifyDevicesFound(IRecoveryScanResultListener listener) {
        listener.onDevicesFound(appIndexDevices);
    }

    private static void notifyScanProgress(int progress, int devicesFound, IRecoveryScanResultListener listener) {
        listener.onScanProgress(progress, devicesFound);
    }

    private static void notifyScanFinished(int devicesFound, IRecoveryScanResultListener listener) {
        listener.onScanFinished(devicesFound);
    }

    public void addScanListener(IRecoveryScanResultListener listener) {
        // The contains check keeps a listener from being notified twice. The copy-on-write list
        // tolerates add and remove calls made during notification.
        if (!scanListeners.contains(listener)) {
            scanListeners.add(listener);
        }
    }

    public void removeScanListener(IRecoveryScanResultListener listener) {
        scanListeners.remove(listener);
    }

    public List<IPDevice> getBlIndexDevices() {
        // Returns the live list, which OkHttp threads may still be adding to while a scan runs.
        return blIndexDevices;
    }

    public void startAppIndexScan(boolean diagnosis) {
        // A second start while a scan runs is ignored, so the counter and device list of the
        // running scan are not replaced mid-scan.
        if (appIndexScanning) {
            logger.debug("PingScanUtil in scanning before AppIndex Scan start");
            return;
        }
        appIndexScanning = true;
        // The diagnosis flag is a shared field that the running callbacks read, and it only
        // changes log prefixes and which lines are logged.
        this.diagnosis = diagnosis;
        appIndexCompleted = new AtomicInteger();
        // The value 256 matches last octets 0 through 255, so handleAppIndexResult finishes once
        // every address has reported.
        appIndexTotal = 256;

        // A fresh list is made for each scan, so a list handed to listeners by the previous scan
        // is not cleared.
        resetAppIndexDevices();

        WifiManager wifiManager = (WifiManager) KefRemoteApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ipAddress = "";
        // With Wi-Fi disabled or no WifiManager, the base address stays empty, and each target in
        // run becomes just the octet number.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            ipAddress = PingScanUtil.intToIp(wifiManager.getConnectionInfo().getIpAddress());
        }

        if (diagnosis) {
            logger.debug(diagnosisPrefix(diagnosis) + " START");
        }

        logger.debug(diagnosisPrefix(diagnosis) + "AppIndex Scan start with ip = " + ipAddress);
        for (int i = 0; i < appIndexTotal; i++) {
            PingScanAppIndexRunnable pingRunnable = new PingScanAppIndexRunnable(ipAddress, i, handler, httpClient);
            executor.execute(pingRunnable);
        }
    }

    public void startBlIndexScan() {
        if (blIndexScanning) {
            logger.debug("PingScanUtil in scanning before BLIndex Scan start");
            return;
        }
        blIndexScanning = true;
        blIndexCompleted = new AtomicInteger();
        // As in the index scan, 256 targets map one-to-one onto the completion count that ends the
        // scan.
        blIndexTotal = 256;

        resetBlIndexDevices();

        WifiManager wifiManager = (WifiManager) KefRemoteApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ipAddress = "";
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            ipAddress = PingScanUtil.intToIp(wifiManager.getConnectionInfo().getIpAddress());
        }

        logger.debug("BLIndex Scan start with ip = " + ipAddress);
        for (int i = 0; i < blIndexTotal; i++) {
            PingScanBLIndexRunnable pingRunnable = new PingScanBLIndexRunnable(ipAddress, i, handler, httpClient);
            executor.execute(pingRunnable);
        }
    }

    public void resetBlIndexDevices() {
        // The copy-on-write list replaces the constructor's ArrayList, because devices are added
        // from OkHttp callback threads while the main thread reads.
        blIndexDevices = new CopyOnWriteArrayList<>();
    }

    public void resetAppIndexDevices() {
        appIndexDevices = new CopyOnWriteArrayList<>();
    }

    /**
     * This is an inner class, so each instance holds a reference to its PingScanUtil. Devices from
     * the bl scan keep an empty macAddress.
     */
    public class IPDevice {
        private String ipAddress       = "";
        private String macAddress      = "";

        public IPDevice(String ip_address) {
            this.ipAddress = ip_address;
        }

        public IPDevice(String ip_address, String mac_address) {
            this.ipAddress = ip_address;
            this.macAddress = mac_address;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public String getMacAddress() {
            return macAddress;
        }
    }

    private class PingScanBLIndexRunnable implements Runnable {
        private Handler handler;
        String ipAddress;
        int lastOctet;
        private OkHttpClient httpClient;

        private PingScanBLIndexRunnable(String ip_addr, int last_octet, Handler handler, OkHttpClient httpClient) {
            this.ipAddress = ip_addr;
            this.lastOctet = last_octet;
            this.handler = handler;
            this.httpClient = httpClient;
        }

        @Override
        public void run() {
            ipAddress = ipAddress.substring(0, ipAddress.lastIndexOf(".")+1) + String.valueOf(lastOctet);
            if (!isScannable(ipAddress)) {
                // A skipped address is still counted, with arg1 set to 1, so the total can reach
                // 256.
                handler.sendMessage(handler.obtainMessage(1, 1, blIndexCompleted.incrementAndGet()));
                return;
            }
            Request request = new Request.Builder()
                    .url("http://" + ipAddress + ":" + System.getProperty("remote.speaker_http_port", "80") + "/bl_index.asp")
                    .build();

            Call call = httpClient.newCall(request);

            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    logger.debug(ipAddress + " Failure e=" + e.toString());
                    // A failed call is counted with arg1 set to 1, just like a skipped address.
                    Message msg = handler.obtainMessage(1, 1, blIndexCompleted.incrementAndGet());
                    handler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        logger.debug(ipAddress + " Response code =" + response.code());
                        String responseText = response.body().string();
                        logger.debug(ipAddress + " Response body length =" + responseText.length());
                        if (response.code() == 200 && responseText.length() > 1000 && responseText.contains(SPEAKER_LOGO)) {
                            // A page counts as a speaker only if it is a 200 answer longer than
                            // 1000 chars that references the KEF image. The add runs on OkHttp
                            // threads into a thread-safe list.
                            blIndexDevices.add(new IPDevice(ipAddress));
                        }
                    } catch (Exception ex) {
                        logger.debug(ipAddress + " Response Exception=" + ex.toString());
                    } finally {
                        // Counting in finally means a body that fails to read or parse still
                        // advances the scan.
                        Message msg = handler.obtainMessage(1, 0, blIndexCompleted.incrementAndGet());
                        handler.sendMessage(msg);
                    }
                }
            });

        }
    }

    private class PingScanAppIndexRunnable implements Runnable {
        private Handler handler;
        String ipAddress;
        int lastOctet;
        private OkHttpClient httpClient;

        private PingScanAppIndexRunnable(String ip_addr, int last_octet, Handler handler, OkHttpClient httpClient) {
            this.ipAddress = ip_addr;
            this.lastOctet = last_octet;
            this.handler = handler;
            this.httpClient = httpClient;
        }

        @Override
        public void run() {
            // The target is built the same way as in the bl scan, from the phone's first three
            // octets plus this octet.
            ipAddress = ipAddress.substring(0, ipAddress.lastIndexOf(".")+1) + String.valueOf(lastOctet);
            if (!isScannable(ipAddress)) {
                // As in the bl scan, skipped addresses post arg1 set to 1 so the completion count
                // still reaches 256.
                handler.sendMessage(handler.obtainMessage(0, 1, appIndexCompleted.incrementAndGet()));
                return;
            }
            Request request = new Request.Builder()
                    .url("http://" + ipAddress + ":" + System.getProperty("remote.speaker_http_port", "80") + "/index.asp")
                    .build();

            Call call = httpClient.newCall(request);

            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    logger.debug(diagnosisPrefix(diagnosis) + ipAddress + " Failure = " + e.toString());
                    // A failed index call is counted here with arg1 set to 1.
                    Message msg = handler.obtainMessage(0, 1, appIndexCompleted.incrementAndGet());
                    handler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        logger.debug(diagnosisPrefix(diagnosis) + ipAddress + " Response code = " + response.code());
                        String responseText = response.body().string();
                        if (!diagnosis) {
                            logger.debug(ipAddress + " Response body length = " + responseText.length());
                        }
                        // Besides the tests used by the bl scan, the page must also contain the MA
                        // span, because the MAC is read from it.
                        if (response.code() == 200 && responseText.length() > 1000 && responseText.contains(SPEAKER_LOGO) && responseText.contains("<span id = \"MA\">")) {
                            logger.debug(diagnosisPrefix(diagnosis) + "AppIndex Scan Found: " + ipAddress);
                            // The marker is 16 characters long, so the 17 characters after it are
                            // taken and their colons removed. For example, "00:11:22:33:44:55"
                            // becomes "001122334455". If fewer than 17 characters follow,
                            // substring throws, the catch below logs it, and the device is not
                            // added.
                            int i = responseText.indexOf("<span id = \"MA\">");
                            String mac = responseText.substring(i + 16, i + 17 + 16).replace(":", "");
                            logger.debug(diagnosisPrefix(diagnosis) + "MAC Address = " + mac);
                            appIndexDevices.add(new IPDevice(ipAddress, mac));
                        }
                    } catch (Exception ex) {
                        logger.debug(diagnosisPrefix(diagnosis) + ipAddress + "Response Exception = " + ex.toString());
                    } finally {
                        // The count is posted in finally, so each response advances the scan
                        // whether or not a device was added.
                        Message msg = handler.obtainMessage(0, 0, appIndexCompleted.incrementAndGet());
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }
}
