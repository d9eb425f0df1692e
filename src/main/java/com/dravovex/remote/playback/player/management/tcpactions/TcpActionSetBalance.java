/*
 * Builds a balance write (code 0x26) as three header bytes followed by one value byte.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetBalance extends TcpAction implements IBalanceAction {

    private int balance;

    public TcpActionSetBalance(int _balance){
        initialize((byte)0x26, _balance, 256, "SET BALANCE");
    }

    protected void initialize(byte code, int _balance, int responseSize, String desc){
        description = desc;
        this.code = code;
        balance = _balance;
        responseBytes = new byte[responseSize];
        commandBytes = new byte[]{(byte) 83, code, (byte) 0x81};
        // Sets the top bit, so balance 10 is sent as 0x8A. TcpActionGetBalance masks that bit off,
        // so a read returns only the low seven bits.
        commandBytes = ArrayUtils.add(commandBytes, (byte)(balance | 128));
    }

    public int getBalance(){
        return balance;
    }
}
