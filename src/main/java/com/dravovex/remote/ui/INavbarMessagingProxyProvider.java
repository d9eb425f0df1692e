package com.dravovex.remote.ui;

/**
 * Marks a host activity that carries the navigation bar's messaging proxy; the screens read
 * nothing from it.
 */
public interface INavbarMessagingProxyProvider {
}
