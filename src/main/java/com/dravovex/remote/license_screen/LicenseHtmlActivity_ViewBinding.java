/*
 * Fills the activity's web view and progress bar fields with views looked up by id under source,
 * and unbind clears both fields again.
 */
package com.dravovex.remote.license_screen;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class LicenseHtmlActivity_ViewBinding implements Unbinder {
	private LicenseHtmlActivity activity;

	public LicenseHtmlActivity_ViewBinding(LicenseHtmlActivity activity, View source) {
		this.activity = activity;
		// Fails when no view with this id exists or it is not a WebView; the quoted field name
		// goes into the error message.
		activity.mWebViewLicenseText = Utils.findRequiredViewAsType(source, R.id.web_view_license_info, "field 'mWebViewLicenseText'", WebView.class);
		activity.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		LicenseHtmlActivity activity = this.activity;
		// The activity reference is nulled on the first call, so a second unbind throws here.
		if (activity == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		activity.mWebViewLicenseText = null;
		activity.mProgressBar = null;
	}
}
