/*
 * Read access to a master/slave link mode. Each enum constant carries the masked reply code it
 * matches, and UNKNOWN carries -1.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IMasterSlaveConnectionAction {

    public enum ConnectionMode {
        WIRELESS(129), WIRE(1), UNKNOWN(-1);
        private int code;

        ConnectionMode(int i) {
            this.code = i;

        }

        public int getCode() {
            return this.code;
        }
    }

    ConnectionMode getConnectionMode();
}
