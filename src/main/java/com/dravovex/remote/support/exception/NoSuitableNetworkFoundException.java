/*
 * Checked exception whose only constructor fixes the message to "No suitable network found".
 */
package com.dravovex.remote.support.exception;

public class NoSuitableNetworkFoundException extends Exception {
    public NoSuitableNetworkFoundException() {
        super("No suitable network found");
    }
}
