package com.dravovex.remote.arch;

/**
 * Marker interface for the view part of MVP.
 */
public interface IView {
}
