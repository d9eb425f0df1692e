/*
 * Presenter contract that requests a page by path, either from bundled assets or used as given.
 */
package com.dravovex.remote.license_screen;

import com.dravovex.remote.arch.Presenter;

public interface ILicensePresenter extends Presenter<IHtmlInfoIView> {
	void showPage(String path, boolean fromAssets);
}
