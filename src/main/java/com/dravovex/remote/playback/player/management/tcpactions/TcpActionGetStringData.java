/*
 * Read request whose reply is text: once the parent has stored the array, an accepted reply is
 * decoded as ASCII from dataOffset up to, but not including, the last byte.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class TcpActionGetStringData extends TcpActionGet {
    /**
     * The field is static, so changing it moves the text start for every string action at once.
     */
    protected static int dataOffset = 3;

    protected String text;

    public TcpActionGetStringData(byte code, String desc) {
        super(code, desc);
    }

    protected TcpActionGetStringData(byte code, int size, String desc) {
        super(code, size, desc);
    }

    public String getText(){
        return text;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null) {
            try {
                // A 10-byte reply gives bytes 3 to 8, which is six characters. A three-byte reply
                // calls copyOfRange(3, 2), whose IllegalArgumentException clears responseBytes.
                if (hasResponse())
                    text = new String(Arrays.copyOfRange(this.responseBytes, dataOffset, this.responseBytes.length - 1), "ASCII");
            } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                ex.printStackTrace();
                this.responseBytes = null;
            }
        }
    }
}
