/*
 * Forwards TCP actions to an Android Handler as Messages, so the handler's thread reacts to
 * commands and responses. Each post method picks what (0 when isCommand is true, 1 otherwise), an
 * arg1 code, an arg2 flag and the action as obj, then passes them to sendAction. The fixed arg1
 * values match the codes of the matching action classes; for example, 37 is 0x25 for volume and 62
 * is 0x3e for update status. Several settings share one arg1 code: 67 serves audio feedback and
 * both LED settings, and 48 serves auto standby, master speaker and speaker mode. The receiver
 * must therefore tell these apart by the obj action.
 */
package com.dravovex.remote.playback.player.management;

import android.os.Handler;
import android.os.Message;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;

public class TcpManagementActionProcessor {
    /**
     * Receives every posted message; it is set once by the constructor.
     */
    private Handler handler;

    public TcpManagementActionProcessor(Handler handler) {
        this.handler = handler;
    }

    /**
     * Takes a message from the handler's pool and enqueues it, with response as what and the
     * boolean as arg2 (1 or 0).
     */
    private void sendAction(int response, int arg1, Object obj, boolean boolObj) {

        Message msg = handler.obtainMessage(response, arg1, boolObj ? 1 : 0, obj);
        handler.sendMessage(msg);
    }

    public void postAudioFeedback(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 67, action, true);
    }

    public void postAutoStandby(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 48, action, true);
    }

    public void postBalance(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 38, action, true);
    }

    public void postCountryVersion(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 64, action, true);
    }

    /**
     * The caller supplies the arg1 code here, so one method can serve several EQ codes.
     */
    public void postEqModeSettings(boolean isCommand, int code, TcpAction action) {
        sendAction(isCommand ? 0 : 1, code, action, true);
    }

    public void postEqValue(boolean isCommand, int code, TcpAction action) {
        sendAction(isCommand ? 0 : 1, code, action, true);
    }

    public void postFirmwareVersion(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 17, action, true);
    }

    public void postHardwareVersion(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 20, action, true);
    }

    public void postLedStandby(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 67, action, true);
    }

    public void postLedFadeOut(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 67, action, true);
    }

    public void postMasterSlaveConnection(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 65, action, true);
    }

    public void postMasterSpeaker(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 48, action, true);
    }

    public void postPlayback(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 49, action, true);
    }

    public void postSerialNumber(boolean isCommand, TcpAction action) {
        // Keeps 21 when the action's code is 21 and maps every other code to 22; for example,
        // codes 22 and 0 both give 22.
        int code = (action.getCode() != 21 ? 22 : 21);
        sendAction(isCommand ? 0 : 1, code, action, true);
    }

    public void postSpeakerMode(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 48, action, true);
    }

    public void postUpdateStatus(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 62, action, true);
    }

    public void postVolumeLimit(boolean isCommand, TcpAction action) {
        sendAction(isCommand ? 0 : 1, 61, action, true);
    }

    /**
     * Only volume lets the caller set the arg2 flag to 0; every other post sends 1.
     */
    public void postVolume(boolean isCommand, TcpAction action, boolean forceApply) {
        sendAction(isCommand ? 0 : 1, 37, action, forceApply);
    }
}
