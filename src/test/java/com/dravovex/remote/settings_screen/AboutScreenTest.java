/*
 * Opens the About screen through the settings hub and checks what its links start, with and
 * without a browser installed. It also checks that the licence page is loaded into the WebView
 * from the assets, and that the app fills in the app name once the page has finished.
 */
package com.dravovex.remote.settings_screen;

import static com.dravovex.remote.settings_screen.SettingsScreens.app;
import static com.dravovex.remote.settings_screen.SettingsScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravovex.remote.R;
import com.dravovex.remote.aboutscreen.AboutActivity;
import com.dravovex.remote.license_screen.LicenseHtmlActivity;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * About and the licence page, opened from the settings hub.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Rule
    public final SettingsScreens screens = new SettingsScreens();

    @Test
    public void aboutShowsTheVersionAndOpensLinksInTheBrowser() throws Exception {
        // Without this, no activity in Robolectric's package manager handles a view intent for
        // https.
        installBrowser();
        AboutActivity about = openAbout();
        assertEquals("Version 2.5.27", ((TextView) about.findViewById(R.id.text_app_version)).getText().toString());

        assertOpensInBrowser(about, R.id.text_kef_url, R.string.about_text_kef_url);
        assertOpensInBrowser(about, R.id.text_privacy, R.string.about_text_privacy_policy_url);
        assertOpensInBrowser(about, R.id.text_faq, R.string.lsx_faq_url);          // the speaker used last
        assertOpensInBrowser(about, R.id.text_prod_reg, R.string.product_reg_url);
    }

    @Test
    public void withoutABrowserAboutSaysSo() throws Exception {
        AboutActivity about = openAbout();

        about.findViewById(R.id.text_kef_url).performClick();
        idle();

        // With no activity to open the link nothing is started; an AlertDialogFragment among the
        // screen's fragments must be shown instead.
        assertNull(shadowOf(about).getNextStartedActivity());
        boolean shown = false;
        for (Fragment fragment : about.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof AlertDialogFragment;
        }
        assertTrue("no 'cannot open' dialog", shown);
    }

    @Test
    public void licencePageIsTheAssetFilledByTheApp() throws Exception {
        LicenseHtmlActivity licence = screens.open(openAbout(), R.id.text_licence, LicenseHtmlActivity.class);
        ShadowWebView webView = shadowOf((WebView) licence.findViewById(R.id.web_view_license_info));

        // The WebView is given the asset URL; the asset itself is read below to check it has the
        // functions and elements the app's script calls.
        assertEquals("file:///android_asset/license/license.html", webView.getLastLoadedUrl());
        String page;
        try (InputStream in = licence.getAssets().open("license/license.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("function setVersion(") && page.contains("class=\"app-version\""));
        assertTrue(page.contains("function setAppName(") && page.contains("class=\"app-name\""));

        // the page has loaded: the WebView tells its client
        webView.getWebViewClient().onPageFinished(licence.findViewById(R.id.web_view_license_info), webView.getLastLoadedUrl());
        // The test calls onPageFinished itself, and the app's client must then evaluate the
        // setAppName call last.
        assertEquals("setAppName('Dravovex Remote');", webView.getLastEvaluatedJavascript());
    }

    private AboutActivity openAbout() throws InterruptedException {
        return screens.open(screens.openSettings(), R.id.preference_about, AboutActivity.class);
    }

    private static void assertOpensInBrowser(AboutActivity about, int link, int url) throws InterruptedException {
        about.findViewById(link).performClick();
        idle();
        // Each call takes the next started activity, so every link is checked against its own
        // intent.
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data must be exactly the URL from the given string resource.
        assertEquals(about.getString(url), intent.getDataString());
    }

    private static void installBrowser() {
        // Any activity with a filter for ACTION_VIEW, DEFAULT, BROWSABLE and https lets the links
        // resolve.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
