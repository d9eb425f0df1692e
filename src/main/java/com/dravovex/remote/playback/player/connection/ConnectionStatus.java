/*
 * Maps the reported status strings to constants; fromString does a linear scan over values().
 */
package com.dravovex.remote.playback.player.connection;

/**
 * Status of a connection as the UPnP ConnectionManager reports it in GetCurrentConnectionInfo.
 */
public enum ConnectionStatus {
    OK("OK"),
    CONTENT_FORMAT_MISMATCH("ContentFormatMismatch"),
    INSUFFICIENT_BANDWIDTH("InsufficientBandwidth"),
    UNRELIABLE_CHANNEL("UnreliableChannel"),
    UNKNOWN("Unknown");

    private final String statusName;

    ConnectionStatus(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Exact match on the UPnP status string; any other value throws IllegalArgumentException.
     */
    public static ConnectionStatus fromString(String name) {
        for (ConnectionStatus status : values()) {
            // Case-sensitive: "ok" does not match OK and ends in the exception below.
            if (status.statusName.equals(name)) {
                return status;
            }
        }
        // A null name also lands here, since equals(null) is false for every constant.
        throw new IllegalArgumentException("Unknown connection status " + name);
    }
}
