/*
 * Queries code 64 and stores byte 3 of the reply as the country version, parsing whenever
 * setResponseBytes gets a non-null array.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public class TcpActionGetCountryVersion extends TcpActionGet implements ICountryVersionAction {

    private int version;

    public TcpActionGetCountryVersion(){
        super((byte)64, "GET COUNTRY VERSION");
    }

    private void parseVersion(){
        // The byte is sign-extended, so 128 to 255 read as -128 to -1; for example, 0xFF gives -1.
        version = responseBytes[3];
    }

    public int getCountryVersion(){
        return version;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        super.setResponseBytes(responseBytes);
        if(this.responseBytes != null){
            parseVersion();
        }
    }
}
