/*
 * Reads one equalizer value for a code the caller chooses. Byte 3 is taken as unsigned and XORed
 * with the mask that EqModeSettings returns for that code. The value is exposed through both
 * getValue and getEqValue.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import com.dravovex.remote.playback.player.management.EqModeSettings;

import com.dravovex.remote.util.ValueListener;

public class TcpActionGetEqData extends TcpActionGet implements IEqValueAction {

    private final ValueListener<Integer> listener;

    private int eqValue;

    public TcpActionGetEqData(byte code, String desc) {
        super(code, desc);
        listener = null;
    }

    public int getValue() {
        return eqValue;
    }

    public int getEqValue(){
        return getValue();
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null){
            // & 255 makes the byte unsigned (-1 becomes 255) before the XOR; with a null array,
            // eqValue keeps its previous value.
            eqValue = this.responseBytes[3] & 255;
            eqValue ^= EqModeSettings.getMask(code);
        }
        if(listener != null){
            listener.onValue(eqValue);
        }
    }
}
