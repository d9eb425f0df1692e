/*
 * Sends device-setup requests to a ManagementHandlerThread and turns the results the thread posts
 * back into IDeviceSetupListener calls. The constructor registers this object's Handler with the
 * thread. Each result Message carries the action code in what, success as arg1 above 0, and any
 * payload in obj. For codes that have both a get and a set form, arg2 above 0 selects the set
 * callback. Every request method checks handlerThread first, so after dispose requests are only
 * logged and no results reach a listener.
 */
package com.dravovex.remote.playback.player.management;

import android.os.Handler;
import android.os.Message;

import com.dravovex.remote.domain.Network;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceSetupManager implements IDeviceOnboardingManager {
    /**
     * A result with arg1 at or below this value counts as a failure, so both 0 and negative values
     * mean failure.
     */
    private static final int ACTION_FAILURE = 0;
    private final Logger log = LoggerFactory.getLogger(DeviceSetupManager.class);
    private IDeviceSetupListener listener;
    private Handler handler;
    /**
     * Null after dispose; each request method tests it before forwarding.
     */
    private ManagementHandlerThread handlerThread;

    public DeviceSetupManager(ManagementHandlerThread handlerThread) {
        this.handlerThread = handlerThread;
        // callback is already set here because field initializers run before the constructor body,
        // even though the field is declared below.
        handler = new Handler(callback);
        // Registering the handler before any request is sent lets the thread post results back to
        // it.
        this.handlerThread.setDeviceSetupHandler(handler);
    }

    private Handler.Callback callback = msg -> {
        // Results are dropped silently while no listener is set, including after dispose.
        if (listener != null) {
            boolean success = msg.arg1 > ACTION_FAILURE;
            switch (msg.what) {
                case 46: {
                    // Unchecked cast: obj must hold a List of Network, or null.
                    List<Network> networks = (List<Network>) msg.obj;
                    listener.onNetworksFound(success, networks);
                    break;
                }
                case 34:
                    listener.onSetupStarted(success);
                    break;
                case 36:
                    listener.onWifiPasswordSet(success);
                    break;
                case 63:
                    // obj is unboxed to int, so a null payload throws NullPointerException here;
                    // the same holds for the other Integer payloads below.
                    listener.onUpdatePercentageGet(success, (Integer) msg.obj);
                    break;
                case 48:
                    // Shared code 48: arg2 above 0 marks a set result with no payload; otherwise
                    // obj holds the current mode.
                    if (msg.arg2 > 0) {
                        listener.onSpeakerModeSet(success);
                    } else {
                        int flag = (Integer) msg.obj;
                        listener.onSpeakerModeGet(success, flag);
                    }
                    break;
                case 33:
                    listener.onSsidSet(success);
                    break;
                case 35:
                    listener.onCipherSet(success);
                    break;
                case 64:
                    if (msg.arg2 > 0) {
                        listener.onCountryVersionSet(success);
                    } else {
                        int flag = (Integer) msg.obj;
                        listener.onCountryVersionGet(success, flag);
                    }
                    break;
                case 17: {
                    String name = (String) msg.obj;
                    // The name is passed without a success flag, so arg1 is ignored for this code.
                    listener.onDeviceNameReceived(name);
                    break;
                }
                case 82:
                    listener.onDeviceRestartCalled(success);
                    break;
                case 65: {
                    int valueMode = (Integer) msg.obj;
                    // Code 65 carries a payload for both forms; arg2 only picks the callback.
                    if (msg.arg2 > 0) {
                        listener.onConnectionStatusSet(success, valueMode);
                    } else {
                        listener.onConnectionStatusGet(success, valueMode);
                    }
                    break;
                }

                case 32: {
                    String passphrase = (String) msg.obj;
                    listener.onStringResult(success, passphrase);
                    break;
                }
                case 62:
                    if (msg.arg2 > 0) {
                        listener.onUpdateRetrySet(success);
                    } else {
                        int flag = (Integer) msg.obj;
                        listener.onUpdateStatusGet(success, flag);
                    }
                    break;

                // Unknown codes are logged and otherwise ignored.
                default:
                    log.error("TCP action wasn't handled");
                    break;
            }
        }
        // Returning false leaves the Handler free to run its own handleMessage as well.
        return false;
    };

    @Override
    public void resetSpeaker() {
        if (handlerThread != null) {
            handlerThread.resetSpeaker();
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    @Override
    public void setSsid(String ssid) {
        if (handlerThread != null) {
            handlerThread.setSsid(ssid);
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    @Override
    public void setPassword(String passphrase) {
        if (handlerThread != null) {
            handlerThread.setPassword(passphrase);
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    @Override
    public void setCipher(String cipher) {
        if (handlerThread != null) {
            handlerThread.setCipher(cipher);
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    @Override
    public void requestNetworkList() {
        if (handlerThread != null) {
            handlerThread.requestNetworkList();
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    @Override
    public void setListener(IDeviceSetupListener listener) {
        this.listener = listener;
    }

    public void requestConnectionStatus() {
        if (handlerThread != null) {
            handlerThread.requestConnectionStatus();
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    public void requestCountryVersion() {
        if (handlerThread != null) {
            handlerThread.requestCountryVersion();
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    @Override
    public void setDeviceName(String deviceName) {
        if (handlerThread != null) {
            handlerThread.setDeviceName(deviceName);
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    @Override
    public void setSecurity(String security) {
        if (handlerThread != null) {
            handlerThread.setSecurity(security);
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    /**
     * Drops all references, so later requests reach the else branches and only log a warning. The
     * Handler already registered with the thread keeps its callback, but listener is now null, so
     * that callback delivers nothing.
     */
    @Override
    public void dispose() {
        handlerThread = null;
        handler = null;
        listener = null;
        callback = null;
    }

    public void requestSpeakerMode() {
        if (handlerThread != null) {
            handlerThread.requestSpeakerMode();
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    public void requestUpdatePercentage() {
        if (handlerThread != null) {
            handlerThread.requestUpdatePercentage();
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    public void requestUpdateStatus() {
        if (handlerThread != null) {
            handlerThread.requestUpdateStatus();
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    public void setConnectionStatus(int status) {
        if (handlerThread != null) {
            handlerThread.setConnectionStatus(status);
        } else {
            log.warn("DeviceSetupManager is disposed!");
       }
    }

    public void setCountryVersion(int countryVersion) {
        if (handlerThread != null) {
            handlerThread.setCountryVersion(countryVersion);
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    public void setSpeakerMode(int mode, int autostandby) {
        // Both values are logged and passed unchanged to the thread.
        log.debug("setSpeakerMode mode = " + mode + ", current Mode = " + autostandby);
        if (handlerThread != null) {
            handlerThread.setSpeakerMode(mode, autostandby);
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }

    public void setUpdateRetry() {
        if (handlerThread != null) {
            handlerThread.setUpdateRetry();
        } else {
            log.warn("DeviceSetupManager is disposed!");
        }
    }
}
