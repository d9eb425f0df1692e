/*
 * Overlay callbacks: remaining time as ready-formatted text, and volume as an int progress.
 */
package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls the player overlay.
 * It implements the View part of MVP.
 */
public interface IPlayerOverlayView extends IBaseView {

    void setRemainTime(String remainTime);

    void setVolumeProgress(int progress);
}
