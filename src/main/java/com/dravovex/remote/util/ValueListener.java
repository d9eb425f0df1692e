/*
 * Generic one-method listener, so a decoded value can go to a lambda.
 */
package com.dravovex.remote.util;

/**
 * Told each value an action decodes from the speaker's reply.
 */
public interface ValueListener<T> {

    void onValue(T value);
}
