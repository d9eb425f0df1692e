/*
 * View contract through which a presenter hands over a complete URL to display.
 */
package com.dravovex.remote.license_screen;

import com.dravovex.remote.arch.IView;

public interface IHtmlInfoIView extends IView {
	void loadUrl(String url);
}
