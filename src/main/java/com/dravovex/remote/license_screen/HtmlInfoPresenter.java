/*
 * Presenter that turns a page path into a URL for its attached view, prefixing the Android asset
 * URL scheme when the page ships in the app's assets.
 */
package com.dravovex.remote.license_screen;

import com.dravovex.remote.arch.BasePresenter;

public class HtmlInfoPresenter extends BasePresenter<IHtmlInfoIView> implements ILicensePresenter {
	@Override
	public void destroy() {
	}

	@Override
	public void showPage(String path, boolean fromAssets) {
		IHtmlInfoIView view = getView();
		if (view != null) {
			if (fromAssets)
				view.loadUrl("file:///android_asset/" + path);
			else
				view.loadUrl(path);
		}
	}
}
