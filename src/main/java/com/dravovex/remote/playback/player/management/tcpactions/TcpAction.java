/*
 * Base for one request/reply exchange: subclasses fill in code, commandBytes and a reply buffer.
 * Callers store the reply through setResponseBytes, which subclasses override to parse it.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public abstract class TcpAction {
    protected byte code;

    protected byte[] commandBytes;

    protected byte[] responseBytes;

    protected String description;

    /**
     * Two actions are equal when their code bytes match, whatever their class. The audio feedback
     * and both LED getters all use 0x43, so they compare equal.
     */
    @Override
    public boolean equals(Object other){
        return code == ((TcpAction)other).getCode();
    }

    @Override
    public int hashCode(){
        return code;
    }

    @Override
    public String toString(){
        return getClass().getSimpleName();
    }

    public byte[] getCommandBytes() {
        return commandBytes;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }

    public byte getCode() {
        return code;
    }

    /**
     * True for any non-null, non-empty buffer, so a pre-sized buffer from a constructor already
     * passes.
     */
    public boolean hasResponse(){
        return responseBytes != null && responseBytes.length > 0;
    }

    public void setResponseBytes(byte[] responseBytes) {
        this.responseBytes = responseBytes;
    }

}
