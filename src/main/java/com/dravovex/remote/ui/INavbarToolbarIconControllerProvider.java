/*
 * Gives screens the shared toolbar speaker icon controller.
 */
package com.dravovex.remote.ui;

/**
 * Hands out the controller of the speaker icon in the toolbar.
 */
public interface INavbarToolbarIconControllerProvider {

    NavbarToolbarIconController getNavbarToolbarIconController();
}
