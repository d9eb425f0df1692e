/*
 * Hosts a WebView created in code as the whole content view. It loads the assistant page on a
 * fresh start, or restores the saved page history after recreation. The WebView state is written
 * into the activity bundle, and back navigation walks that history before the screen closes.
 */
package com.dravovex.remote.mavenoid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dravovex.remote.R;

/**
 * The online support assistant, offered by the support screen in place of its form in some
 * countries: a web page shown inside the app.
 */
public class MavenoidActivity extends AppCompatActivity {

    /**
     * Created in onCreate; onSaveInstanceState and onBackPressed rely on it already being set.
     */
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links of the assistant stay inside this screen.
        webView.setWebViewClient(new WebViewClient());
        if (savedInstanceState == null) {
            // A system property, when present, overrides the URL taken from resources.
            webView.loadUrl(System.getProperty("remote.online_assistant_url", getString(R.string.sup_online_assistant_url)));
        } else {
            // Restoring instead of loading keeps the visited page and back history after, for
            // example, a rotation.
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    /**
     * Back steps through the assistant's pages first, then leaves with the screen's slide.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
        // Called after super so that this slide replaces the default exit animation.
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }
}
