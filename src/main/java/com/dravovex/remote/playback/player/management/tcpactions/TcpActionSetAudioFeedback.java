/*
 * Builds a write for the shared UI setting (code 0x43): three header bytes, then one byte that
 * merges the requested level with flag bits kept from the current status.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetAudioFeedback extends TcpAction implements IAudioFeedbackAction {

    private int feedbackLevel;
    private int commandValue;

    public TcpActionSetAudioFeedback(int level, int status){
        initialize((byte)0x43, level, status,256, "SET AUDIO FEEDBACK");

    }

    protected void initialize(byte code, int level, int status, int responseSize, String description){
        this.description = description;
        this.code = code;
        feedbackLevel = level;
        responseBytes = new byte[responseSize];
        commandBytes = new byte[]{(byte) 83, code, -127};
        commandValue = combineFlags(level, status);
        // ArrayUtils.add returns a new four-byte array, and the cast keeps only the low eight bits
        // of the value.
        commandBytes = ArrayUtils.add(commandBytes, (byte)commandValue);
    }

    public int getRawFeedback(){
        return commandValue;
    }

    public int getFeedbackLevel(){
        return feedbackLevel;
    }

    public static int combineFlags(int level, int status){
        // 0x82|0x81 covers bits 0x80, 0x02 and 0x01, so only those bits of status are kept; for
        // example, level 0x10 with status 0xFF gives 0x93.
        int flags = status & 0x82 | status & 0x81;
        return level | flags;
    }
}
