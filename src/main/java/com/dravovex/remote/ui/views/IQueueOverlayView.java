package com.dravovex.remote.ui.views;

/**
 * The view that shows/controls queue.
 * It implements the View part of MVP.
 */
public interface IQueueOverlayView extends IBaseView {


}
