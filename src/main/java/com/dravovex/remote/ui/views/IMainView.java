package com.dravovex.remote.ui.views;

/**
 * The main activity as the screens see it; it declares no methods.
 */
public interface IMainView {
}
