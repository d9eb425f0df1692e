package com.dravovex.remote.support_screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravovex.remote.R;
import com.dravovex.remote.mavenoid.MavenoidActivity;
import com.dravovex.remote.standin.StandInHttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The country lookup at start, answered by the stand-in lookup server, decides what the support
 * screen offers: in the assistant's countries a link to the online assistant in place of the form.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCountrySupportTest {

    /**
     * A class rule, so the folder outlives every test in the class and is deleted once after all
     * of them.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static StandInHttpServer server;
    /**
     * The property's value before this class set it, so stopServer can put it back and later test
     * classes in the same JVM do not keep this server's URL.
     */
    private static String previousUrl;

    @BeforeClass
    public static void startServer() throws IOException {
        File root = tmp.newFolder("http");
        Files.write(new File(root, "country.json").toPath(), ("{\"status\": \"success\", \"country\": "
                + "\"United States\", \"countryCode\": \"US\", \"continentCode\": \"NA\", \"city\": \"Portland\"}")
                .getBytes(StandardCharsets.UTF_8));
        server = new StandInHttpServer(root.toPath()).start();
        previousUrl = System.getProperty("remote.user_country_url");
        // The server's URL for the served file becomes the lookup address the app reads from this
        // property.
        System.setProperty("remote.user_country_url", server.url("/country.json"));
    }

    @AfterClass
    public static void stopServer() {
        // Null means the property was absent, and System.setProperty throws on a null value, so
        // the property is cleared instead.
        if (previousUrl != null) {
            System.setProperty("remote.user_country_url", previousUrl);
        } else {
            System.clearProperty("remote.user_country_url");
        }
        server.close();
    }

    @Test
    public void assistantCountryGetsTheAssistantLinkInPlaceOfTheForm() {
        SupportActivityTest.awaitStartFetches();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class);
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        assertEquals(View.GONE, support.findViewById(R.id.default_support_view).getVisibility());
        TextView assistant = support.findViewById(R.id.mavenoid_support_text_view);
        assertEquals(View.VISIBLE, assistant.getVisibility());
        assertEquals("United States", ((TextView) support.findViewById(R.id.region_text)).getText().toString());

        Spanned text = (Spanned) assistant.getText();
        // Exactly one ClickableSpan must cover the whole text, and the words it covers must be the
        // link phrase.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("online support assistant",
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(assistant);
        // Robolectric records activities started through the application, and this takes the one
        // the click opened.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MavenoidActivity.class.getName(), opened.getComponent().getClassName());

        MavenoidActivity assistantScreen = Robolectric.buildActivity(MavenoidActivity.class, opened).setup().get();
        // The WebView is expected to be the first child of the content frame, that is, set
        // directly as the assistant screen's content view.
        WebView page = (WebView) ((ViewGroup) assistantScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(assistantScreen.getString(R.string.sup_online_assistant_url), shadowOf(page).getLastLoadedUrl());
    }
}
