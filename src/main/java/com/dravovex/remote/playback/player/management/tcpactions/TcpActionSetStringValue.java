/*
 * Builds a variable-length command: 83, the caller's code, a length byte, then the UTF-8 bytes of
 * the string, with a 256-byte reply buffer.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetStringValue extends TcpAction {
    private String stringValue;

    public TcpActionSetStringValue(byte code, String stringValue, String cmdText) {
        configure(code, stringValue, 256, cmdText);
    }

    private void configure(byte code, String stringValue, int responseLength, String cmdText) {
        try {
            this.code = code;
            this.description = cmdText;
            this.responseBytes = new byte[responseLength];
            this.stringValue = stringValue;
            byte[] stringValueBytes = stringValue.getBytes("UTF-8");
            // The length byte is the byte count minus 128, cast to a byte, so 0 to 255 bytes map
            // to -128 to 127; for example, 5 bytes give -123. A null string throws
            // NullPointerException at getBytes.
            this.commandBytes = ArrayUtils.addAll(new byte[]{83, code, (byte) (stringValueBytes.length - 128)}, stringValueBytes);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Unsupported encoding for TcpActionSet");
        }
    }

    public String getStringValue() {
        return this.stringValue;
    }

    @Override
    public boolean hasResponse() {
        return super.hasResponse() && this.responseBytes[1] == (byte) 17;
    }
}
