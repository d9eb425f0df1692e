/*
 * Queries code 0x26 and takes the low seven bits of byte 3 as the balance, dropping the top bit
 * that TcpActionSetBalance sets.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetBalance extends TcpActionGet implements IBalanceAction {

    private int balance;

    public TcpActionGetBalance(){
        super((byte)0x26, "GET BALANCE");
    }

    private void parseBalance(){
        // The range is 0 to 127; for example, 0x8A gives 10.
        balance = responseBytes[3] & 0x7f;
    }

    public int getBalance(){
        return balance;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null){
            parseBalance();
        }
    }
}
