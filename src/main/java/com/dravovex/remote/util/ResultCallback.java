/*
 * Generic one-method callback, so a lambda can receive a result such as SubmitResult.
 */
package com.dravovex.remote.util;

/**
 * Receives the result of one asynchronous task, on the thread the task delivers it on.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
