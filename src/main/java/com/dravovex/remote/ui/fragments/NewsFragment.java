/*
 * Shows a news page in a web view, with a progress bar that is hidden once the page finishes
 * loading. The fragment inflates and binds its own view. It picks one of two fixed page addresses
 * from the user's region flag before starting the load.
 */
package com.dravovex.remote.ui.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.support.logging.UserInfoDump;

public class NewsFragment extends Fragment {
  @BindView(R.id.web_view) WebView mWebView;
  @BindView(R.id.progress_bar) ProgressBar mProgressBar;

  public static NewsFragment newInstance() {
    return new NewsFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_news, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The choice between the two addresses depends only on isChina in the current user info.
    final String newsUrl = UserInfoDump.INSTANCE.getUserInfo().isChina()
            ? "https://news.example/app-cn" : "https://news.example/app-en";

    // An alpha of 1 out of 255 makes the web view background almost fully transparent.
    mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
    mWebView.setWebChromeClient(new WebChromeClient());
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        // The page can finish after the fragment is detached; the isAdded check keeps the callback
        // from touching the progress bar then.
        if (NewsFragment.this.isAdded()) {
          mProgressBar.setVisibility(View.GONE);
        }
      }
    });

    WebSettings webSettings = mWebView.getSettings();
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setJavaScriptEnabled(true);

    mWebView.loadUrl(newsUrl);
  }
}
