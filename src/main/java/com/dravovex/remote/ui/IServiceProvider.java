package com.dravovex.remote.ui;

/**
 * Marks a host activity that carries the background services; the screens read nothing from it.
 */
public interface IServiceProvider {
}
