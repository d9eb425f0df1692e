/*
 * Activity that shows a bundled HTML license page in a WebView. onCreate binds the views, sets up
 * the WebView and asks the presenter for the page; the presenter calls back into loadUrl with the
 * asset URL. When loading finishes, the WebViewClient calls into the page's script to set the
 * version and app name. The client and JavaScript must be set up before the request so that
 * callback and the scripts take effect.
 */
package com.dravovex.remote.license_screen;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;

import java.util.Locale;

public class LicenseHtmlActivity extends BaseActivity<IHtmlInfoIView, ILicensePresenter> implements IHtmlInfoIView {
	@BindView(R.id.web_view_license_info)
	WebView mWebViewLicenseText;
	@BindView(R.id.progress_bar)
	ProgressBar mProgressBar;

	private String appNameScript(String name) {
		// For the name Remote this yields setAppName('Remote'); and the page must define
		// setAppName.
		return String.format(Locale.US, "setAppName('%s');", name);
	}

	private String versionScript(String version) {
		return String.format(Locale.US, "setVersion('%s');", version);
	}

	// Passes the app version and name to the loaded page's script.
	protected void injectPageScripts() {
		String appName = getString(R.string.app_name);
		// evaluateJavascript exists from API 19 (KitKat) on; older versions run the same script
		// through a javascript: URL instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebViewLicenseText.evaluateJavascript(versionScript("2.5.27"), null);
			mWebViewLicenseText.evaluateJavascript(appNameScript(appName), null);
		} else {
			mWebViewLicenseText.loadUrl("javascript:" + versionScript("2.5.27"));
			mWebViewLicenseText.loadUrl("javascript:" + appNameScript(appName));
		}
	}

	@Override
	protected HtmlInfoPresenter createPresenter() {
		return new HtmlInfoPresenter();
	}

	@Override
	public void loadUrl(String url) {
		mWebViewLicenseText.loadUrl(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_license_info);
		ButterKnife.bind(this);
		// Alpha 1 of 255 leaves the background almost fully transparent, so the layout behind
		// shows through.
		mWebViewLicenseText.setBackgroundColor(Color.argb(1, 0, 0, 0));
		mWebViewLicenseText.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished load, so the page's setVersion and setAppName
				// functions must already be defined by then.
				injectPageScripts();
			}
		});
		WebSettings webSettings = mWebViewLicenseText.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setBuiltInZoomControls(false);
		// Both the page's own script and the injected calls depend on this.
		webSettings.setJavaScriptEnabled(true);
		// Comes last so the client set above sees this load finish.
		presenter.showPage(getLicensePath(), true);
	}

	public String getLicensePath() {
		return "license/license.html";
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Swaps the default closing transition for an enter-from-left and exit-to-right slide.
		overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
	}

}
