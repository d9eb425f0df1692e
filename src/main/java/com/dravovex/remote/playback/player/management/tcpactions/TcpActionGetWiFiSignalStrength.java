/*
 * Queries code 0x2F and stores byte 3, sign-extended, as the signal strength, treating -1 as
 * unavailable. A null array resets both fields to 0 and false instead of keeping the earlier
 * values.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetWiFiSignalStrength extends TcpActionGet implements IWiFiSignalStrengthAction {
    private int strength;
    private boolean unavailable;

    public TcpActionGetWiFiSignalStrength(){
        super((byte)0x2F, "GET WIFI SIGNAL STRENGTH");
    }

    @Override
    public boolean isSignalUnavailable(){
        return unavailable;
    }

    @Override
    public int getSignalStrength(){
        return strength;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null){
            strength = this.responseBytes[3];

            // Only a byte of 0xFF gives -1, so every other value, including 0, counts as
            // available.
            unavailable = strength == -1 ? true : false;
        } else {
            strength = 0;

            unavailable = false;
        }
    }
}
