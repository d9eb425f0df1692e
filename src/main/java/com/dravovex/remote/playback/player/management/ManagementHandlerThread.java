/*
 * Sends commands to a speaker over TCP, one at a time, on a background handler thread, and passes
 * each reply to a listener or to a setup Handler. The public request and set methods wrap a
 * command in a TcpAction and enqueue it. Before initHandler runs, actions wait in pendingActions.
 * After that they travel as messages whose callback puts them into actionQueue (at the front for
 * immediate ones) and calls launchNextAction. The volatile actionRunning flag keeps a single
 * action in flight. startAction reuses the open streams or binds, connects and stores a new
 * socket, then writes the command and reads the reply. dispatchResponse routes each finished or
 * failed action by its code, and the connection is closed whenever the queue runs empty.
 */
package com.dravovex.remote.playback.player.management;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.domain.NetworkList;
import com.dravovex.remote.playback.player.management.tcpactions.IAudioFeedbackAction;
import com.dravovex.remote.playback.player.management.tcpactions.IAutoStanbyAction;
import com.dravovex.remote.playback.player.management.tcpactions.IConnectionStatusAction;
import com.dravovex.remote.playback.player.management.tcpactions.ICountryVersionAction;
import com.dravovex.remote.playback.player.management.tcpactions.ILEDFadeOutAction;
import com.dravovex.remote.playback.player.management.tcpactions.ILEDStandbyAction;
import com.dravovex.remote.playback.player.management.tcpactions.IMasterSlaveConnectionAction;
import com.dravovex.remote.playback.player.management.tcpactions.IMasterSpeakerAction;
import com.dravovex.remote.playback.player.management.tcpactions.ISpeakerModeAction;
import com.dravovex.remote.playback.player.management.tcpactions.IWiFiSignalStrengthAction;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetAudioFeedback;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetAutoStandby;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetBalance;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetConnectionStatus;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetCountryVersion;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetEqData;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetLEDFadeOut;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetLEDStandby;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetMasterSlaveConnection;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetNetworkList;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetSpeakerMode;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetStringData;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetUpdatePercentage;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetUpdateStatus;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetVolume;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetVolumeLimit;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetWiFiSignalStrength;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionResetSpeaker;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetAudioFeedback;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetAutoStandby;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetBalance;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetConnectionStatus;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetCountryVersion;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetEqValue;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetLEDFadeOut;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetLEDStandby;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetMasterSlaveConnection;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetMasterSpeaker;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetPlayback;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetSpeakerMode;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetStringValue;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetUpdateRetry;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetVolume;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetVolumeLimit;
import com.dravovex.remote.support.exception.NoSuitableNetworkFoundException;
import com.dravovex.remote.util.ArrayUtil;
import com.dravovex.remote.util.QueueSet;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Queue;

import org.apache.commons.lang3.ArrayUtils;
import java.util.ArrayDeque;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Being a HandlerThread, all action steps run on this thread's looper through inputHandler.
 * getLooper() returns null until the thread is started, so start() must come before initHandler().
 */
public class ManagementHandlerThread extends HandlerThread {
    private final Logger log = LoggerFactory.getLogger(ManagementHandlerThread.class);

    /**
     * Used as Message.what. Immediate actions are placed at the front of actionQueue and sent to
     * the front of the handler's message queue.
     */
    private static final int MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION = 1;
    private static final int MESSAGE_ACTION_WITHOUT_IMMEDIATE_EXECUTION = 0;

    /**
     * Used only by the no-argument constructor; connectSocket connects to this host on port 50001.
     */
    private String speakerAddress = "192.168.1.12";

    /**
     * Volatile because enqueue and pauseBeforeSend read it on caller threads while the handler
     * thread sets and clears it. launchNextAction sets it; success in writeAndRead and failAction
     * clear it.
     */
    private volatile boolean actionRunning;

    /**
     * The attempt budget for the current action. It is reset to 2 per action and shared by
     * connection and write/read failures, so an action is tried at most twice in total.
     */
    private int attemptsLeft;

    /**
     * Kept open between actions so consecutive commands reuse one connection. isSocketReady tests
     * only the two streams, and closeConnection nulls all three.
     */
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    /**
     * Holds the actions waiting behind the running one. handlerCallback checks contains before
     * adding, so an action equal to a queued one is not added twice on that path. enqueue's
     * running branch adds directly.
     */
    private QueueSet<TcpAction> actionQueue = new QueueSet<>(QueueSet.QueueType.FIFO);
    /**
     * Buffers actions enqueued before inputHandler exists. initHandler re-sends them as normal
     * (non-immediate) messages.
     */
    private Queue<TcpAction> pendingActions = new ArrayDeque<>();
    /**
     * Null until initHandler. enqueue uses the null check to choose between buffering and
     * messaging.
     */
    private Handler inputHandler;

    /**
     * Optional receiver for most replies. Most notify methods skip it when null, and some fall
     * back to deviceSetupHandler.
     */
    private TcpManagementActionProcessor tcpControlListener;
    /**
     * Receives Messages with what set to the action code and arg1 set to 1 when the action has a
     * response, else 0. notifyNetworkList, notifyStringValue, notifyConnectionStatus,
     * notifyUpdatePercentage and notifyDeviceRestart call it without a null check.
     */
    private Handler deviceSetupHandler;

    /**
     * Runs the thread at background priority.
     */
    public ManagementHandlerThread() {
        super(ManagementHandlerThread.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        log.debug("Management thread set up. Speaker at: {}", speakerAddress);
    }

    /**
     * Lets the caller supply the speaker host instead of the default address.
     */
    public ManagementHandlerThread(final String speakerAddress) {
        super(ManagementHandlerThread.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);

        this.speakerAddress = speakerAddress;
        log.debug("Management thread set up without UPnP discovered speaker. Speaker at: {}", speakerAddress);
    }

    /**
     * Runs on this thread for every message sent by sendToHandler, and always consumes the
     * message. launchNextAction then either starts the head of the queue or does nothing while
     * another action runs.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final TcpAction action = (TcpAction) msg.obj;

            // An immediate action that is already queued is removed first, so pushFront moves it
            // to the head instead of leaving a second copy behind.
            if (msg.what == MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION) {
                if (actionQueue.contains(action)) {
                    actionQueue.remove(action);
                }

                actionQueue.pushFront(action);
            } else if (!actionQueue.contains(action)) {
                actionQueue.add(action);
            }

            launchNextAction();

            return true;
        }
    };

    private boolean hasQueuedActions() {
        return !actionQueue.isEmpty();
    }

    /**
     * Callers have either just added an action or checked hasQueuedActions, so poll returns an
     * action here. Example: with [A, B] queued and nothing running, A is polled, actionRunning
     * becomes true and B waits until A finishes or fails.
     */
    private void launchNextAction() {
        if (!actionRunning) {
            log.trace("Launching next action from queue");
            log.debug("mActions.size() = " + actionQueue.size());
            final TcpAction nextAction = actionQueue.poll();
            actionRunning = true;
            attemptsLeft = 2; // attempts available for the current action
            startAction(nextAction);
        } else {
            log.trace("Do not launch next action because some action is already running");
        }
    }

    /**
     * A non-null pair of streams means a previous action left the connection open. Otherwise a new
     * socket is bound and connected before the write.
     */
    private void startAction(final TcpAction action) {
        log.debug("Execute action: {}", action.getDescription());

        if (isSocketReady()) {
            log.debug("Socket is ready");
            writeAndRead(action);
        } else {
            log.debug("Socket is not ready, trying to prepare socket");
            prepareSocketAndExecute(action);
        }
    }

    /**
     * The listener methods are called synchronously: prepareSocket calls onSocketReady or onError,
     * and onSocketReady calls connectSocket, which calls onConnected or onError. The whole chain
     * runs on the handler thread and blocks it during connect.
     */
    private void prepareSocketAndExecute(final TcpAction action) {
        log.debug("Prepare socket and execute action");
        prepareSocket(new SocketSetupListener() {
            @Override
            public void onSocketReady(Socket socket) {
                log.debug("Socket prepared, but connection isn't established yet");
                connectSocket(socket, this);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Closing first clears any half-open streams, so a retry starts from a fresh
                // socket.
                closeConnection();

                if (isConnectionTimeout(e)) {
                    // timeouts and unreachable hosts get no further attempts
                    attemptsLeft = 1;
                }

                // Worked example: with 2 attempts, the first error leaves 1, so the connection is
                // retried after 100 ms. A second error leaves 0, so the action fails. A timeout
                // forces 1, which drops to 0 right away.
                if (--attemptsLeft > 0) {
                    log.warn("Connection error occurred ({}), will attempt to establish connection again. Attempts left: {}",
                            e.getMessage(),
                            attemptsLeft);
                    scheduleConnectionRetry(action);
                } else {
                    log.warn("Connection error occurred ({}) and max count of attempt exceeded, so we will post error",
                            e.getMessage());
                    // failAction clears actionRunning, so the next queued action can start with
                    // its own fresh budget of two attempts.
                    failAction(action);
                    if (hasQueuedActions()) {
                        launchNextAction();
                    }
                }
            }

            @Override
            public void onConnected(Socket socket, InputStream in, OutputStream out) {
                log.debug("Socket connection with host on '{}' was established", speakerAddress);

                // Storing the socket and streams makes isSocketReady true for the following
                // actions, until closeConnection clears them.
                ManagementHandlerThread.this.socket = socket;
                inputStream = in;
                outputStream = out;

                writeAndRead(action);
            }
        }, action.getDescription());
    }

    /**
     * Writes the command and reads the reply on the connected streams. On success it dispatches
     * the result and starts the next action, or closes the connection when none is queued. On
     * failure it retries or gives up.
     */
    private void writeAndRead(final TcpAction action) {
        log.debug("Send command to speaker: {}", action.getDescription());
        boolean failed = false;
        try {
            outputStream.write(action.getCommandBytes());

            log.trace("Send command \"{}\"", toHex(action.getCommandBytes()));
            // The network list can arrive in several chunks, so it is read by a loop and not by
            // the single read below.
            if (action instanceof TcpActionGetNetworkList)
            {
                boolean result = readNetworkList((TcpActionGetNetworkList)action);
                log.trace("Receiving networks list, result: " + result);

                // Dispatched even when readNetworkList returned false, so the listener learns of
                // the outcome either way.
                dispatchResponse(action);
                return;
            }

            byte[] bytes = action.getResponseBytes();
            // One read fills the action's buffer with whatever bytes are available. It blocks for
            // at most the 5000 ms socket timeout, then throws.
            int bytesRead = inputStream.read(bytes);
            log.trace("Response of "+action.getClass());
            log.trace("Response read, bytes {}", bytesRead);
            log.trace("Response Raw: {}", toHex(Arrays.copyOfRange(bytes, 0, bytesRead)));

            // Only the bytes actually read become the response. Example: a 4-byte reply in a
            // larger buffer is trimmed to indices 0 to 3.
            action.setResponseBytes(Arrays.copyOfRange(bytes, 0, bytesRead));
            log.debug("Response: {}", toHex(action.getResponseBytes()));

            dispatchResponse(action);
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;

            // This decrement shares the budget with connection errors. After a failed connect and
            // a successful reconnect, one write failure already exhausts it.
            --attemptsLeft;
            if (attemptsLeft > 0) {
                log.info("Scheduling additional attempt to write/read to/from socket, attempts left {}", attemptsLeft);
                // actionRunning stays true and the same action is written again after 100 ms, so
                // no other queued action starts in between.
                scheduleWriteRetry(action);
            } else {
                log.warn("No attempts to write to socket left, we will close it and post error");

                // Once the attempts are used up, the open connection is closed, the action is
                // reported without a response, and every queued and pending action is dropped
                // without being dispatched.
                closeConnection();

                failAction(action);
                actionQueue.clear();
                pendingActions.clear();
            }

        } finally {
            // after a failed write or read the retry or error path above keeps the action state
            if (!failed) {
                // Clearing the flag before launchNextAction is required, because launchNextAction
                // does nothing while it is set.
                actionRunning = false;

                if (hasQueuedActions()) {
                    launchNextAction();
                } else {
                    // With no work left, the socket is closed, and the next action reconnects
                    // through prepareSocketAndExecute.
                    closeConnection();
                }
            }
        }
    }

    /**
     * Appends each read chunk to resultNetworkList until it ends with the end marker. The elapsed
     * time is checked after each read, so one call can run past 10 s by up to one blocking read.
     */
    private boolean readNetworkList(final TcpActionGetNetworkList networkListAction) throws InterruptedException, IOException {

        byte[] bytes = networkListAction.getResponseBytes();
        int bytesRead = 0;

        byte[] resultNetworkList = new byte[0];

        long startedAt = System.currentTimeMillis();

        log.debug("Request network list");

        for (;;) {
            // The marker check comes before each read, so the loop stops as soon as the marker
            // appears in the accumulated bytes.
            if (ArrayUtil.endsWith(resultNetworkList, TcpActionGetNetworkList.endMarker)) {
                break;
            }

            bytesRead = inputStream.read(bytes);

            bytes = Arrays.copyOfRange(bytes, 0, bytesRead);

            resultNetworkList = ArrayUtils.addAll(resultNetworkList, bytes);

            // Check for readTimeout
           if (isTimedOut(startedAt))
            {
                // On timeout the collected bytes are not stored on the action.
                return false;
            }
        }

        log.debug("Request network response: " + new String(Arrays.copyOfRange(resultNetworkList, 0, resultNetworkList.length), "UTF-8"));

        networkListAction.setResponseBytes(resultNetworkList);
        // The result is whatever the action reports after parsing the accumulated bytes.
        return networkListAction.hasResponse();
    }

    private boolean isTimedOut(long startedAt) {
        // The limit is 10 000 ms measured from startedAt.
        return (System.currentTimeMillis() - startedAt) >= 10000L;
    }

    /**
     * Routes a finished or failed action to one notify method by its code byte. Codes without a
     * case are not reported at all. Codes 0x30, 0x41 and 0x43 are shared by several action types,
     * so the action's class picks the target.
     */
    private void dispatchResponse(final TcpAction action) {
        switch (action.getCode()) {
            case (byte) 0x11:
                notifyFirmwareVersion(action);
                break;

            case (byte) 0x14:
                notifyHardwareVersion(action);
                break;

            case (byte) 0x15:
            case (byte) 0x16:
                notifySerialNumber(action);
                break;

            case (byte) 0x20:
            case (byte) 0x21:
            case (byte) 0x22:
            case (byte) 0x23:
            case (byte) 0x24:
                notifyStringValue(action);
                break;

            case (byte) 0x25:
                notifyVolume(action);
                break;

            case (byte) 0x26:
                notifyBalance(action);
                break;

            case (byte) 0x27:
                notifyEqModeSettings(action);
                break;

            case (byte) 0x28:
            case (byte) 0x29:
            case (byte) 0x2A:
            case (byte) 0x2B:
            case (byte) 0x2C:
            case (byte) 0x2D:
                // If an equal action is still waiting in the queue, this reply is skipped, and the
                // waiting action reports when it runs. A burst of equal EQ commands therefore
                // notifies once.
                if (actionQueue.contains(action)) {
                    break;
                }

                notifyEqSetting(action);
                break;

            case (byte) 0x2E:
                notifyNetworkList(action);
                break;

            case (byte) 0x2f:
                notifyWiFiSignalStrength(action);
                break;

            case (byte) 0x30:
                // An action with code 0x30 that implements none of the three interfaces is not
                // reported.
                if (action instanceof ISpeakerModeAction) {
                    notifySpeakerMode(action);
                }else if(action instanceof IAutoStanbyAction){
                    notifyAutoStandby(action);
                }else if(action instanceof IMasterSpeakerAction){
                    notifyMasterSpeaker(action);
                }
                break;

            case (byte) 0x31:
                notifyPlayback(action);
                break;

            case (byte) 0x3D:
                notifyVolumeLimit(action);
                break;

            case (byte) 0x3E:
                notifyUpdateStatus(action);
                break;

            case (byte) 0x3F:
                notifyUpdatePercentage(action);
                break;

            case (byte) 0x40:
                notifyCountryVersion(action);
                break;

            case (byte) 0x41:
                // Any other 0x41 action is treated as a connection-status action and is cast to
                // IConnectionStatusAction in notifyConnectionStatus.
                if (action instanceof TcpActionGetMasterSlaveConnection || action instanceof TcpActionSetMasterSlaveConnection) {
                    notifyMasterSlaveConnection(action);
                } else {
                    notifyConnectionStatus(action);
                }
                break;

            case (byte) 0x43:
                // A 0x43 action that implements none of the three interfaces is not reported.
                if (action instanceof ILEDFadeOutAction) {
                    notifyLedFadeOut(action);
                } else if (action instanceof ILEDStandbyAction) {
                    notifyLedStandby(action);
                } else if (action instanceof IAudioFeedbackAction) {
                    notifyAudioFeedback(action);
                }
                break;

            case (byte) 0x52:
                notifyDeviceRestart(action);
                break;
        }
    }

    /**
     * index is only written to the trace log. The listener receives the response flag, the code
     * and the action itself.
     */
    private void notifyEqSetting(final TcpAction action) {
        byte index = 0;

        if (action instanceof TcpActionGetEqData) {
            TcpActionGetEqData typedAction = (TcpActionGetEqData) action;
            index = (byte) typedAction.getValue();

            // A get-EQ reply without a response empties actionQueue, so the actions waiting behind
            // it are dropped without dispatch.
            if (!action.hasResponse()) {
                actionQueue.clear();
            }

        } else if (action instanceof TcpActionSetEqValue) {
            TcpActionSetEqValue typedAction = (TcpActionSetEqValue) action;
            index = (byte) typedAction.getEqValue();
        }

        log.trace("notifyEqSetting  - " + action.getDescription() + ": " + index);
        tcpControlListener.postEqValue(action.hasResponse(), action.getCode(), action);
    }

    /**
     * Only logs. When the signal is available, four values map to labels and any other value logs
     * an empty label; nothing is forwarded to a listener.
     */
    private void notifyWiFiSignalStrength(final TcpAction action) {
        log.debug("notifyWiFiSignalStrength");
        if (action.hasResponse()) {
            IWiFiSignalStrengthAction typedAction = (IWiFiSignalStrengthAction) action;

            boolean isWiredMode = typedAction.isSignalUnavailable();
            int signalStrength = typedAction.getSignalStrength();

            log.debug("notifyWiFiSignalStrength isWiredMode = " + isWiredMode + " (" + signalStrength + ")");

            if (!isWiredMode) {
                String readableWifiSignal = "";

                switch (signalStrength) {
                    case -128:
                        readableWifiSignal = "Poor";
                        break;
                    case -127:
                        readableWifiSignal = "Marginal";
                        break;
                    case -126:
                        readableWifiSignal = "Good";
                        break;
                    case -125:
                        readableWifiSignal = "Excellent";
                        break;
                }

                log.debug("notifyWiFiSignalStrength wifiSignalStrength = " + readableWifiSignal + " (" + signalStrength + ")");
            }
        }
    }

    private void notifyNetworkList(final TcpAction action) {
        final TcpActionGetNetworkList typedAction = (TcpActionGetNetworkList) action;
        final NetworkList networkList = typedAction.getNetworkList();

        // obj is the network collection from the parsed list, or null when the action holds no
        // list.
        Message msg = deviceSetupHandler.obtainMessage(action.getCode(),
                (action.hasResponse() ? 1 : 0),
                0,
                networkList != null ? networkList.getNetworks() : null);

        deviceSetupHandler.sendMessage(msg);
    }

    /**
     * obj carries the value that was sent for set actions or the text that was read for get
     * actions. Any other type sends an empty string.
     */
    private void notifyStringValue(final TcpAction action) {
        String res = "";
        if (action instanceof TcpActionSetStringValue) {
            res = ((TcpActionSetStringValue) action).getStringValue();
        } else if (action instanceof TcpActionGetStringData) {
            res = ((TcpActionGetStringData) action).getText();
        }

        Message msg = deviceSetupHandler.obtainMessage(action.getCode(), (action.hasResponse() ? 1 : 0), 0, res);

        deviceSetupHandler.sendMessage(msg);
    }

    private void notifyVolume(final TcpAction action) {
        if (tcpControlListener != null) {
            // The third argument is false while actionQueue holds an action equal to a fresh
            // TcpActionSetVolume(0, false).
            tcpControlListener.postVolume(action.hasResponse(), action, !actionQueue.contains(new TcpActionSetVolume(0, false)));
        }
    }

    private void notifyBalance(final TcpAction action) {
        log.debug("notifyBalance");
        if (tcpControlListener != null) {
            tcpControlListener.postBalance(action.hasResponse(), action);
        }
    }

    private void notifyMasterSpeaker(final TcpAction action) {
        if (tcpControlListener != null) {
            tcpControlListener.postMasterSpeaker(action.hasResponse(), action);
        }
    }

    private void notifyPlayback(final TcpAction action) {
        if (tcpControlListener != null) {
            tcpControlListener.postPlayback(action.hasResponse(), action);
        }
    }

    private void notifyAutoStandby(final TcpAction action)
    {
        if (tcpControlListener != null)
        {
            tcpControlListener.postAutoStandby(action.hasResponse(), action);
        }
    }

    private void notifyEqModeSettings(final TcpAction action) {
        // Called without a null check on tcpControlListener, unlike most notify methods.
        tcpControlListener.postEqModeSettings(action.hasResponse(), action.getCode(), action);
    }

    private void notifyVolumeLimit(final TcpAction action) {
        if (tcpControlListener != null) {
            tcpControlListener.postVolumeLimit(action.hasResponse(), action);
        }
    }

    private void notifyConnectionStatus(final TcpAction action) {
        // arg2 is 1 for the set action and 0 for the get action. obj is the status boxed as an
        // Integer.
        boolean success = action instanceof TcpActionSetConnectionStatus;
        int connectionStatus = ((IConnectionStatusAction) action).getConnectionStatus();

        Message msg = deviceSetupHandler.obtainMessage(action.getCode(),
                (action.hasResponse() ? 1 : 0),
                success ? 1 : 0,
                connectionStatus);

        deviceSetupHandler.sendMessage(msg);
    }

    /**
     * tcpControlListener takes precedence. deviceSetupHandler is used only when there is no
     * listener, so exactly one of them receives the reply, or neither if both are null.
     */
    private void notifyCountryVersion(final TcpAction action) {
        log.debug("notifyCountryVersion");
        if (tcpControlListener != null) {
            log.debug("notifyCountryVersion for mTcpControlListener");
            tcpControlListener.postCountryVersion(action.hasResponse(), action);
        } else if (deviceSetupHandler != null) {
            log.debug("notifyCountryVersion for mDeviceSetupHandler");

            int countryVersion = ((ICountryVersionAction) action).getCountryVersion();

            boolean success = action instanceof TcpActionSetCountryVersion;

            Message msg = deviceSetupHandler.obtainMessage(action.getCode(),
                    (action.hasResponse() ? 1 : 0),
                    (success ? 1 : 0),
                    countryVersion);

            deviceSetupHandler.sendMessage(msg);
        }
    }

    /**
     * Uses the same precedence as notifyCountryVersion: the listener first, else a Message with
     * arg2 = 1 for set actions and the mode as obj.
     */
    private void notifySpeakerMode(final TcpAction action) {
        if (tcpControlListener != null) {
            tcpControlListener.postSpeakerMode(action.hasResponse(), action);
        } else if (deviceSetupHandler != null) {
            log.debug("notifySpeakerModeReceived");

            int speakerMode = ((ISpeakerModeAction) action).getSpeakerMode();

            boolean success = action instanceof TcpActionSetSpeakerMode;

            Message msg = deviceSetupHandler.obtainMessage(action.getCode(),
                    (action.hasResponse() ? 1 : 0),
                    (success ? 1 : 0),
                    speakerMode);

            deviceSetupHandler.sendMessage(msg);
        }
    }

    private void notifyUpdateStatus(final TcpAction action) {
        log.debug("notifyUpdateStatus");
        if (tcpControlListener != null) {
            log.debug("notifyUpdateStatus for mTcpControlListener");

            tcpControlListener.postUpdateStatus(action.hasResponse(), action);
        } else if (deviceSetupHandler != null) {
            log.debug("notifyUpdateStatus for mDeviceSetupHandler");

            // Defaults seen by the setup handler: status stays -1 unless this is a get-status
            // action, and retryFlag becomes 1 only for a retry action that got a response.
            int status = -1;
            int retryFlag = 0;

            if (action instanceof TcpActionGetUpdateStatus) {
                TcpActionGetUpdateStatus statusAction = (TcpActionGetUpdateStatus) action;
                status = statusAction.getStatus();
            } else if (action instanceof TcpActionSetUpdateRetry) {
                if (action.hasResponse()) {
                    retryFlag = 1;
                }
            }

            Message msg = deviceSetupHandler.obtainMessage(action.getCode(),
                    (action.hasResponse() ? 1 : 0),
                    retryFlag,
                    status);

            deviceSetupHandler.sendMessage(msg);
        }
    }

    private void notifyUpdatePercentage(final TcpAction action) {
        log.debug("notifyUpgradePercent");

        // Stays -1 when the action is not a percentage request.
        int percentage = -1;

        if (action instanceof TcpActionGetUpdatePercentage) {
            TcpActionGetUpdatePercentage typedAction = (TcpActionGetUpdatePercentage) action;
            percentage = typedAction.getPercentage();
        }

        Message msg = deviceSetupHandler.obtainMessage(action.getCode(),
                (action.hasResponse() ? 1 : 0),
                0,
                percentage);

        deviceSetupHandler.sendMessage(msg);
    }

    private void notifyDeviceRestart(final TcpAction action) {
        log.debug("notifyDeviceRestartCalled");

        // Carries only the code and the response flag, with no payload object.
        Message msg = deviceSetupHandler.obtainMessage(action.getCode(),
                (action.hasResponse() ? 1 : 0),
                0);

        deviceSetupHandler.sendMessage(msg);
    }

    private void notifyHardwareVersion(final TcpAction action) {
        if (tcpControlListener != null) {
            tcpControlListener.postHardwareVersion(action.hasResponse(), action);
        }
    }

    private void notifySerialNumber(final TcpAction action) {
        if (tcpControlListener != null) {
            tcpControlListener.postSerialNumber(action.hasResponse(), action);
        }
    }

    private void notifyLedFadeOut(final TcpAction action) {
        log.debug("notifyLEDFadeOut");
        if (tcpControlListener != null) {
            tcpControlListener.postLedFadeOut(action.hasResponse(), action);
        }
    }

    private void notifyLedStandby(final TcpAction action) {
        log.debug("notifyLEDStandby");
        if (tcpControlListener != null) {
            tcpControlListener.postLedStandby(action.hasResponse(), action);
        }
    }

    private void notifyAudioFeedback(final TcpAction action) {
        log.debug("notifyAudioFeedback");
        if (tcpControlListener != null) {
            tcpControlListener.postAudioFeedback(action.hasResponse(), action);
        }
    }

    private void notifyMasterSlaveConnection(final TcpAction action) {
        if (tcpControlListener != null) {
            tcpControlListener.postMasterSlaveConnection(action.hasResponse(), action);
        }
    }

    private void notifyFirmwareVersion(final TcpAction action) {
        log.debug("notifyFirmwareVersion");
        if (tcpControlListener != null) {
            tcpControlListener.postFirmwareVersion(action.hasResponse(), action);
        }
    }

    /**
     * Null response bytes mark the action as failed before dispatch, so listeners receive it with
     * its response state cleared.
     */
    private void failAction(final TcpAction action) {
        action.setResponseBytes(null);

        dispatchResponse(action);

        // Clearing the flag after the dispatch lets the caller start the next queued action.
        actionRunning = false;
    }

    /**
     * The retry is posted with a 100 ms delay instead of run inline. actionRunning stays true
     * meanwhile, so messages handled in between only queue their actions.
     */
    private void scheduleConnectionRetry(final TcpAction action) {
        inputHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareSocketAndExecute(action);
            }
        }, 100);
    }

    private boolean isConnectionTimeout(final Exception e) {
        // A connect that timed out (matched by its exact message) or a host with no route counts
        // as final, and onError then allows no further attempt.
        return e instanceof ConnectException && e.getMessage().equals("Connection timed out") || e instanceof NoRouteToHostException;
    }

    private void scheduleWriteRetry(final TcpAction action) {
        inputHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                writeAndRead(action);
            }
        }, 100);
    }

    /**
     * The socket itself is not checked, so the streams alone decide whether a reconnect happens.
     */
    private boolean isSocketReady() {
        return inputStream != null && outputStream != null;
    }

    /**
     * Close errors are printed and swallowed, so closeConnection always goes on to null the
     * fields.
     */
    private void closeQuietly(final Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each pending action is re-sent as a normal message, losing any immediate flag it had.
     * pauseBeforeSend can add 200 ms per action while nothing is running.
     */
    private void flushPendingActions() {
        for (TcpAction action : pendingActions) {
            sendToHandler(action, MESSAGE_ACTION_WITHOUT_IMMEDIATE_EXECUTION);
        }

        pendingActions.clear();
    }

    /**
     * Sleeps on the calling thread only while no action runs, which spaces out messages sent to an
     * idle handler.
     */
    private void pauseBeforeSend() {
        if (!actionRunning) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API 21 and above, the socket is bound to the first connected Wi-Fi network, so its
     * traffic uses Wi-Fi even when another network is the default. With no such network, onError
     * gets NoSuitableNetworkFoundException. Below API 21, Wi-Fi is set as the preferred network
     * and an unbound socket is passed on.
     */
    private void prepareSocket(final SocketSetupListener listener, final String actionKey) {
        log.debug("Prepare socket for action: {}", actionKey);

        ConnectivityManager connectivityManager = (ConnectivityManager) KefRemoteApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();

            Network suitableNetwork = null;

            for (Network network : networks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);

                if (networkInfo != null) {
                    boolean isWireless = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                    boolean isConnected = networkInfo.isConnected();

                    log.trace("Network '{} ({})' is WIFI - {}, is connected - {}",
                            networkInfo.getExtraInfo(),
                            networkInfo.getTypeName(),
                            isWireless,
                            isConnected);

                    log.debug("NetworkInfo: {}", networkInfo.toString());

                    // The loop stops at the first match, so with several connected Wi-Fi networks
                    // the order of getAllNetworks decides.
                    if (isWireless && isConnected) {
                        suitableNetwork = network;
                        break;
                    }
                } else {
                    log.warn("NetworkInfo for '{}' is null", network);
                }
            }

            if (suitableNetwork != null) {
                try {
                    NetworkInfo netInfo = connectivityManager.getNetworkInfo(suitableNetwork);

                    if (netInfo != null) {
                        log.debug("Bind socket to network '{}'...", netInfo.getExtraInfo());
                    }

                    Socket socket = new Socket();
                    suitableNetwork.bindSocket(socket);

                    log.debug("Socket was bound");

                    listener.onSocketReady(socket);
                } catch (IOException e) {
                    log.error("Exception caught during socket preparing:\n" + e.getMessage());
                    // An IOException from bindSocket is reported through the same onError path as
                    // a connect failure, so it uses the same attempt budget.
                    listener.onError(e);
                }

                return;
            } else {
                log.warn("No suitable network found");
                listener.onError(new NoSuitableNetworkFoundException());
            }
        } else {
            connectivityManager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
            listener.onSocketReady(new Socket());
        }
    }

    private void connectSocket(final Socket socket, final SocketSetupListener listener) {
        try {
            // connect is given no timeout here, so it blocks until the connection succeeds or the
            // platform reports an error.
            socket.connect(new InetSocketAddress(speakerAddress, 50001));

            InputStream inputStream = socket.getInputStream();
            OutputStream outputStream = socket.getOutputStream();

            // The 5000 ms read timeout makes a silent speaker raise an exception in writeAndRead
            // instead of blocking the thread forever.
            socket.setSoTimeout(5000);

            listener.onConnected(socket, inputStream, outputStream);
        } catch (IOException e) {
            listener.onError(e);
        }
    }

    private void enqueue(final TcpAction action) {
        enqueue(action, MESSAGE_ACTION_WITHOUT_IMMEDIATE_EXECUTION);
    }

    /**
     * Has three paths. With no handler yet, the action is buffered. With the handler idle, it goes
     * through the message queue. While an action runs, it goes straight into actionQueue from the
     * calling thread.
     */
    private void enqueue(final TcpAction action, int flag) {
        log.debug("enqueueAction action=" + action.toString() + " getKey=" + action.getDescription() + " mActions.size=" + actionQueue.size());
        if (inputHandler != null) {
            // This check runs on the caller's thread. The flag can change right after it, which
            // the runnable posted below accounts for.
            if (!actionRunning) {
                log.debug("Not Action Running");
                sendToHandler(action, flag);

            } else {
                log.debug("Action Running, add to queue");
                if (flag == MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION) {
                    actionQueue.pushFront(action);
                } else {
                    actionQueue.add(action);
                }
                // The running action may have ended between the check and the add.
                inputHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!actionRunning && hasQueuedActions()) {
                            launchNextAction();
                        }
                    }
                });
            }
        } else {
            log.debug("No InputCommandHandler");
            // Removing an equal pending action before adding this one moves it to the tail, so
            // each equal action is buffered once, in the position of its latest request.
            if (pendingActions.contains(action)) {
                pendingActions.remove(action);
            }
            pendingActions.add(action);
        }
    }

    /**
     * Immediate messages go to the front of the handler's message queue without a pause. Normal
     * ones are delayed by pauseBeforeSend and then appended.
     */
    private void sendToHandler(final TcpAction action, final int flag) {
        Message msg = inputHandler.obtainMessage(flag, action);

        if (flag != MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION) {
            pauseBeforeSend();
            inputHandler.sendMessage(msg);
        } else {
            inputHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * Formats each byte as two uppercase hex digits followed by a space. Example: {0x0A, 0xFF}
     * becomes "0A FF ".
     */
    private String toHex(final byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            sb.append(String.format("%02X ", aByte));
        }
        return sb.toString();
    }

    /* Requests */

    public void requestWiFiSignalStrength() {
        enqueue(new TcpActionGetWiFiSignalStrength());
    }

    public void requestCountryVersion() {
        enqueue(new TcpActionGetCountryVersion());
    }

    public void requestVolume() {
        // Without a handler, this request is dropped instead of being buffered in pendingActions
        // as the other requests are.
        if (inputHandler != null) {
            enqueue(new TcpActionGetVolume());
        }
    }

    public void requestVolumeLimit() {
        enqueue(new TcpActionGetVolumeLimit());
    }

    public void requestSerialNumberMaster() {
        enqueue(new TcpActionGetStringData((byte) 0x15, "GET SERIAL NUMBER MASTER"));
    }

    public void requestSerialNumberSlave() {
        enqueue(new TcpActionGetStringData((byte) 0x16, "GET SERIAL NUMBER SLAVE"));
    }

    public void requestHardwareVersion() {
        enqueue(new TcpActionGetStringData((byte) 0x14, "GET HARDWARE VERSION ID"));
    }

    public void requestFirmwareVersion() {
        enqueue(new TcpActionGetStringData((byte) 0x11, "GET FIRMWARE VERSION ID"));
    }

    public void requestBalance() {
        enqueue(new TcpActionGetBalance());
    }

    public void requestNetworkList() {
        enqueue(new TcpActionGetNetworkList(8192));
    }

    public void requestWallModeEq() {
        enqueue(new TcpActionGetEqData((byte) 0x29, "GET WALL MODE EQ"));
    }

    public void requestTrebleAmount() {
        enqueue(new TcpActionGetEqData((byte) 0x2A, "GET TREBLE AMOUNT"));
    }

    public void requestHpFrequency() {
        enqueue(new TcpActionGetEqData((byte) 0x2B, "GET HP FREQUENCY"));
    }

    public void requestSubLpFrequency() {
        enqueue(new TcpActionGetEqData((byte) 0x2C, "GET SUB LP FREQUENCY"));
    }

    public void requestSubwooferGain() {
        enqueue(new TcpActionGetEqData((byte) 0x2D, "GET SUBWOOFER GAIN"));
    }

    public void requestEqModeSettings() {
        enqueue(new TcpActionGetEqData((byte) 0x27, "GET EQ MODE SETTINGS"));
    }

    public void requestDeskModeEq() {
        enqueue(new TcpActionGetEqData((byte) 0x28, "GET DESK MODE EQ"));
    }

    public void requestAudioFeedback() {
        enqueue(new TcpActionGetAudioFeedback());
    }

    public void requestLedFadeOut() {
        enqueue(new TcpActionGetLEDFadeOut());
    }

    public void requestLedStandby() {
        enqueue(new TcpActionGetLEDStandby());
    }

    public void requestAutoStandby() {
        log.debug("requestAutoStandby");
        // Sent as immediate, so it jumps ahead of normal queued actions.
        enqueue(new TcpActionGetAutoStandby(), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void requestSpeakerMode() {
        log.debug("requestSpeakerMode");
        enqueue(new TcpActionGetSpeakerMode());
    }

    /* Sets */

    public void setVolume(int value, boolean needToMute) {
        // Clamps the value to 0..100. Example: -5 is sent as 0 and 130 as 100.
        if (value < 0) {
            value = 0;
        }

        if (value > 100) {
            value = 100;
        }

        log.debug("Set volume to: {}", value);
        enqueue(new TcpActionSetVolume(value, needToMute), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setVolumeLimitWithFlag(boolean isLimited, int value) {
        enqueue(new TcpActionSetVolumeLimit(value, isLimited), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setVolumeLimit(int value) {
        enqueue(new TcpActionSetVolumeLimit(value), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setDeviceName(final String value) {
        enqueue(new TcpActionSetStringValue((byte) 0x20, value, "SET DEVICE NAME"));
    }

    public void setSsid(final String value) {
        // String.valueOf turns a null SSID into the text "null" instead of passing null on.
        enqueue(new TcpActionSetStringValue((byte) 0x21, String.valueOf(value), "SET SSID"));
    }

    public void setSecurity(final String value) {
        enqueue(new TcpActionSetStringValue((byte) 0x22, value, "SET SECURITY"));
    }

    public void setCipher(final String value) {
        enqueue(new TcpActionSetStringValue((byte) 0x23, value, "SET CIPHER"));
    }

    public void setPassword(final String value) {
        enqueue(new TcpActionSetStringValue((byte) 0x24, value, "SET PASSWORD"));
    }

    public void setBalance(int value) {
        enqueue(new TcpActionSetBalance(value), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setMasterSpeaker(int value, int masterAutoStandby) {
        enqueue(new TcpActionSetMasterSpeaker(value, masterAutoStandby), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setSpeakerMode(int mode, int autoStandbyMode) {
        log.debug("setSpeakerMode mode = " + mode + ", current Mode = " + autoStandbyMode);
        enqueue(new TcpActionSetSpeakerMode(mode, autoStandbyMode), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setWallModeEq(int value) {
        enqueue(new TcpActionSetEqValue((byte) 0x29, value, "SET WALL MODE EQ"));
    }

    public void setTrebleAmount(int value) {
        enqueue(new TcpActionSetEqValue((byte) 0x2A, value, "SET TREBLE AMOUNT"));
    }

    public void setHpFrequency(int value) {
        enqueue(new TcpActionSetEqValue((byte) 0x2B, value, "SET HP FREQUENCY"));
    }

    public void setSubLpFrequency(int value) {
        enqueue(new TcpActionSetEqValue((byte) 0x2C, value, "SET SUB LP FREQUENCY"));
    }

    public void setSubwooferGain(int value) {
        enqueue(new TcpActionSetEqValue((byte) 0x2D, value, "SET SUBWOOFER GAIN"));
    }

    public void setDeskModeEq(int value) {
        enqueue(new TcpActionSetEqValue((byte) 0x28, value, "SET DESL MODE EQ"));
    }

    public void setEqModeSettings(int value) {
        enqueue(new TcpActionSetEqValue((byte) 0x27, value, "SET EQ MODE SETTINGS"));
    }

    public void setCountryVersion(int countryVersion) {
        enqueue(new TcpActionSetCountryVersion(countryVersion), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setAudioFeedback(int countryVersion, int value) {
        enqueue(new TcpActionSetAudioFeedback(countryVersion, value), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setMasterSlaveConnection(final IMasterSlaveConnectionAction.ConnectionMode mode) {
        enqueue(new TcpActionSetMasterSlaveConnection(mode), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setLedFadeOut(final int value, final int fadeOut) {
        enqueue(new TcpActionSetLEDFadeOut(value, fadeOut), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setLedStandby(final int value, final int standBy) {
        enqueue(new TcpActionSetLEDStandby(value, standBy), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setPlayback(final int value) {
        enqueue(new TcpActionSetPlayback(value), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setConnectionStatus(final int value) {
        enqueue(new TcpActionSetConnectionStatus(value), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setAutoStandby(final int value, final int connectionStatus) {
        enqueue(new TcpActionSetAutoStandby(value, connectionStatus), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void setUpdateRetry() {
        enqueue(new TcpActionSetUpdateRetry());
    }

    public void resetSpeaker() {
        enqueue(new TcpActionResetSpeaker());
    }

    public void requestUpdateStatus() {
        enqueue(new TcpActionGetUpdateStatus(), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    public void requestUpdatePercentage() {
        enqueue(new TcpActionGetUpdatePercentage());
    }

    public void requestConnectionStatus() {
        enqueue(new TcpActionGetConnectionStatus());
    }

    public void requestMasterSlaveConnection() {
        enqueue(new TcpActionGetMasterSlaveConnection(), MESSAGE_ACTION_WITH_IMMEDIATE_EXECUTION);
    }

    /**
     * Callback chain used by prepareSocket and connectSocket. onSocketReady receives an
     * unconnected socket, and onConnected receives the socket together with its streams.
     */
    public interface SocketSetupListener {
        void onSocketReady(Socket socket);
        void onError(Exception e);
        void onConnected(Socket socket, InputStream in, OutputStream out);
    }

    /**
     * Must run after start(). Buffered actions are flushed only once the handler exists to receive
     * them.
     */
    public void initHandler() {
        inputHandler = new Handler(getLooper(), handlerCallback);
        flushPendingActions();
    }

    public void setTcpControlListener(final TcpManagementActionProcessor tcpControlListener) {
        this.tcpControlListener = tcpControlListener;
    }

    public void setDeviceSetupHandler(final Handler deviceSetupHandler) {
        this.deviceSetupHandler = deviceSetupHandler;
    }

    /**
     * Closes the streams and the socket and nulls them, so the next action reconnects. It then
     * sleeps 500 ms on the calling thread, which pauses the handler thread when called from
     * writeAndRead or onError.
     */
    public void closeConnection() {
        log.info("Trying to close socket and streams");

        closeQuietly(outputStream);
        closeQuietly(inputStream);

        try {
            if (socket != null) {
                socket.close();
                log.info("Speaker management socket 50001 was closed.");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        inputStream = null;
        outputStream = null;
        socket = null;
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
