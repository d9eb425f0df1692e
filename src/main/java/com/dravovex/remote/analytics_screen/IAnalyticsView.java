package com.dravovex.remote.analytics_screen;

import com.dravovex.remote.arch.IView;

/**
 * The view that shows/controls analytics.
 * It implements the View part of MVP.
 */
public interface IAnalyticsView extends IView {


}
