/*
 * Root of the screen views; adds a message call that takes an int id, not text.
 */
package com.dravovex.remote.ui.views;

/**
 * The base view of every screen: it can show a short message.
 * It implements the View part of MVP.
 */
public interface IBaseView extends MvpLoaderView {

    void showMessage(int messageId);
}
