/*
 * Builds a four-byte command of 83, 64, -127 followed by the country version cast to a byte,
 * allocates a 256-byte reply buffer, and reports the uncast int through ICountryVersionAction.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import org.apache.commons.lang3.ArrayUtils;

public class TcpActionSetCountryVersion extends TcpAction implements ICountryVersionAction {
    private int countryVersion;

    public TcpActionSetCountryVersion(int countryVersion) {
        super();
        configure((byte) 64, countryVersion, 256, "SET COUNTRY VERSION");
    }

    protected void configure(byte code, int countryVersionNumber, int bytes, String cmdText) {
        this.description = cmdText;
        this.code = code;
        this.countryVersion = countryVersionNumber;
        this.responseBytes = new byte[bytes];
        // The cast keeps only the low 8 bits, so 300 goes out as 44 while getCountryVersion still
        // returns 300.
        this.commandBytes = ArrayUtils.add(new byte[]{83, code, -127}, (byte) countryVersionNumber);
    }

    @Override
    public boolean hasResponse() {
        return super.hasResponse() && this.responseBytes[1] == (byte) 17;
    }

    @Override
    public int getCountryVersion() {
        return this.countryVersion;
    }
}
