/*
 * Contract for objects that release what they hold when dispose is called.
 */
package com.dravovex.remote.application;

public interface Disposable {
    void dispose();
}
