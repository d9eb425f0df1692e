/*
 * Reads the shared UI byte (code 0x43) and gets the audio feedback level from it through LSXUI. A
 * reply shorter than four bytes is replaced with a fixed three-byte default, and both values are
 * reset to 0.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import com.dravovex.remote.playback.player.management.LSXUI;

public class TcpActionGetAudioFeedback extends TcpActionGet implements IAudioFeedbackAction {

    private int rawFeedback;
    private int feedbackLevel;

    public TcpActionGetAudioFeedback(){
        super((byte)0x43, "GET LSX UI");
    }

    public int getRawFeedback(){
        return rawFeedback;
    }

    public int getFeedbackLevel(){
        return feedbackLevel;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        // Byte 3 holds the setting and is kept sign-extended as the raw value, so 0x81 becomes
        // -127 before masking.
        if(this.responseBytes != null && this.responseBytes.length >= 4){
            rawFeedback = this.responseBytes[3];
            feedbackLevel = LSXUI.maskAudioFeedbackBits(rawFeedback);
        } else {
            //substitute a default response when the reply is missing or too short
            this.responseBytes = new byte[]{(byte)0x52, 0x30, (byte)0x81};
            rawFeedback = 0;
            feedbackLevel = 0;
        }
    }
}
