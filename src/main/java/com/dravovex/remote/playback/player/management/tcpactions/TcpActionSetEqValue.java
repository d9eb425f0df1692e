/*
 * Builds a four-byte EQ command whose code the caller chooses. If EqModeSettings gives a nonzero
 * mask for that code, the value's low byte is ORed with it before sending. The unmasked input is
 * kept for getEqValue and getRawEqValue.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import com.dravovex.remote.playback.player.management.EqModeSettings;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetEqValue extends TcpAction implements IEqValueAction {
    private int eqValue;
    private int rawEqValue;

    public TcpActionSetEqValue(byte code, int eqValue, String cmdText) {
        configure(code, eqValue, 256, cmdText);
    }

    public int getRawEqValue() {
        return this.rawEqValue;
    }

    protected void configure(byte code, int eqValue, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.eqValue = eqValue;
        this.rawEqValue = eqValue;
        int mask = EqModeSettings.getMask(code);
        if (mask != 0) {
            // Only the low 8 bits of the input survive here; the mask's bits are added on top, and
            // the byte cast below again keeps just the low 8 bits of the result.
            this.eqValue = (this.eqValue & 255) | mask;
        }
        this.responseBytes = new byte[bytes];
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, (byte) this.eqValue);
    }

    @Override 
    public int getEqValue() {
        // Returns the value as given, not the masked one that was sent.
        return getRawEqValue();
    }

    @Override
    public boolean hasResponse() {
        return super.hasResponse() && this.responseBytes[1] == (byte) 17;
    }
}
