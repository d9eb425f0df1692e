/*
 * Drives the support form as a user fills it: choose a type, type into fields, pick a region from
 * a dialog, attach files through the system picker, tick consent and send. The app's backend
 * writes each case into its files folder, so the first test reads back case.json and the stored
 * files. The last test swaps in a backend that throws on every call. The helpers poll by idling
 * the main looper and sleeping, since uploads and sends finish on other threads.
 */
package com.dravovex.remote.support_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.util.SupportCaseBackend;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

/**
 * The support form as the app opens it (a plain intent from the settings, onboarding and firmware
 * screens), sending its case to the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SupportActivity activity;

    /**
     * Runs due main-thread work, checks, then sleeps 20 ms, and fails after 10 s of real time.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the start-up fetches (run one after another) hand their results in. */
    static void awaitStartFetches() {
        // The serial executor runs tasks one at a time in order, so this countdown runs only after
        // every fetch queued before it. The idle afterwards delivers the results they posted to
        // the main thread.
        CountDownLatch fetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        waitFor(() -> fetched.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SupportActivity open() {
        awaitStartFetches();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class);
        // A plain intent with no extras, the way the app opens the form.
        activity = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        return activity;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The text shown in a view and its children. */
    static String text(View view) {
        // A TextView returns its own text, a group joins its children's text depth-first, and any
        // other view gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private void type(int fieldId, String text) {
        View field = view(fieldId);
        // A field is either a TextView itself or a wrapper that holds one under edit_text.
        TextView edit = field instanceof TextView ? (TextView) field : field.findViewById(R.id.edit_text);
        edit.setText(text);
    }

    private void chooseType(int position) {
        // Tapping the selected line opens the type list, and picking an item closes it again; both
        // states are asserted.
        view(R.id.selected_support_type_line).performClick();
        ListView types = view(R.id.list_support_types);
        assertEquals(View.VISIBLE, types.getVisibility());
        types.performItemClick(null, position, position);
        assertEquals(View.GONE, types.getVisibility());
    }

    /** Picks a country in the region dialog (its list comes from the app's location.json). */
    private void chooseRegion(String name) {
        view(R.id.region_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            // Matched on the item's toString, which is what the dialog shows. The test fails if no
            // entry matches.
            if (name.equals(countries.getAdapter().getItem(i).toString())) {
                countries.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail(name + " not offered");
    }

    private void fillSuggestion() {
        // Type 1 with its description, a valid name and email, and consent: enough to enable send,
        // so the validation test can break one field at a time.
        chooseType(1);
        type(R.id.suggestions_descriptions, "A sleep timer");
        type(R.id.contact_name, "O'Neil-2");
        type(R.id.contact_email, "o.neil+box@mail.example.org");
        ((CheckBox) view(R.id.privacy_checkbox)).setChecked(true);
    }

    private View sendButton() {
        return view(R.id.submit_support);
    }

    /** The attachment rows as shown: name, then "done" once uploaded or "n%" while uploading. */
    private List<String> rows() {
        RecyclerView list = view(R.id.attachment_view);
        // A detached RecyclerView has no rows until it is measured and laid out. It is measured
        // exactly 1000 px wide with unconstrained height, then laid out 3000 px tall so every row
        // is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ProgressBar progress = row.findViewById(R.id.fileProgress);
            // A gone progress bar means that file's upload finished.
            rows.add(((TextView) row.findViewById(R.id.fileName)).getText() + " "
                    + (progress.getVisibility() == View.GONE ? "done" : progress.getProgress() + "%"));
        }
        return rows;
    }

    private void remove(int row) {
        RecyclerView list = view(R.id.attachment_view);
        // The row is a laid-out child index, so rows() must have run since the list last changed.
        list.getChildAt(row).findViewById(R.id.removeFile).performClick();
    }

    /** Picks a file with the system picker that the attach dialog's choice (0 image, 1 video) opens. */
    private void attach(File file, int choice, String type) {
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.add_attachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        // The picker is started for a result. Its action and MIME type are checked before the file
        // URI is handed back as if the user had picked it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(type, picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void filledFormSendsTheCaseWithItsAttachmentsAndCloses() throws IOException {
        File photo = tmp.newFile("photo.jpg");
        // The files are 4, 1 and 3 bytes long, so the stored copies can be told apart by length.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        File other = tmp.newFile("other.jpg");
        Files.write(other.toPath(), new byte[]{5});
        File video = tmp.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{6, 7, 8});

        // What the app's file logger has written so far; it goes with the case, zipped.
        File logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        logs.mkdirs();
        // A log file under files/logs; the form attaches the logs as a zip.
        Files.write(new File(logs, "logs.log").toPath(), "started\n".getBytes(StandardCharsets.UTF_8));

        // The speaker last connected, as the app stored it.
        KefRemoteApplication app = (KefRemoteApplication) RuntimeEnvironment.getApplication();
        Speaker speaker = new Speaker("Living room", "LSX1234");
        speaker.setUdn("uuid:speaker-1");
        speaker.setModel("SP3994");
        speaker.setDescription("LSX1234");
        app.getSqlDeviceManager().insertSpeaker(speaker);
        // Firmware is stored separately and must reach the case as speakerFirmware.
        app.getSqlDeviceManager().updateSpeakerFirmware("uuid:speaker-1", "4105");
        Preferences.setLastConnectedSpeakerUdn("uuid:speaker-1");

        open();
        // The lookup had no answer: the standard form, with no region yet.
        assertEquals(View.VISIBLE, view(R.id.default_support_view).getVisibility());
        assertEquals("", text(view(R.id.region_text)));
        // The serial arrives asynchronously, so it is awaited. It stays hidden until the contact
        // box is ticked.
        waitFor(() -> text(view(R.id.speaker_serial_number)).contains("LSX1234"));
        assertEquals(View.GONE, view(R.id.speaker_serial_number).getVisibility());
        ((CheckBox) view(R.id.contact_checkbox)).setChecked(true);
        assertEquals(View.VISIBLE, view(R.id.speaker_serial_number).getVisibility());
        assertTrue(text(view(R.id.speaker_model)).contains(activity.getString(R.string.sup_lsx)));
        chooseType(0);
        assertEquals(activity.getString(R.string.sup_support_report_issue), text(view(R.id.selected_support_type_line)));
        type(R.id.issue_encountered, "No sound after standby");
        type(R.id.steps_to_reproduce, "Standby, then wake");
        type(R.id.contact_name, "Ada Byron");
        type(R.id.contact_email, "ada@example.org");
        type(R.id.phone_number, "5550100");
        // Chosen by display name; the case records its code, DE, below.
        chooseRegion("Germany");
        assertEquals("Germany", text(view(R.id.region_text)));
        attach(photo, 0, "image/*");
        attach(other, 0, "image/*");
        attach(video, 1, "video/*");
        // Four rows, the logs zip plus the three attached files, each shown as done once uploaded.
        waitFor(() -> rows().size() == 4 && rows().stream().allMatch(r -> r.endsWith(" done")));
        // The user's second file is removed again with its row's remove control.
        remove(2);
        // Index 2 is other.jpg, after the zip and the photo, so three rows remain.
        assertEquals(3, rows().size());
        // Send stays off without consent, even with every field filled.
        assertFalse(sendButton().isEnabled());
        ((CheckBox) view(R.id.privacy_checkbox)).setChecked(true);
        assertTrue(sendButton().isEnabled());

        // Send ignores taps within a second of the last one (at start: of the clock's start).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sendButton().performClick();
        waitFor(() -> view(R.id.success_layout).getVisibility() == View.VISIBLE);
        // The app's own backend recorded the case in its files folder.
        File[] cases = new File(app.getFilesDir(), "support_cases").listFiles();
        // One case directory per send.
        assertEquals(1, cases.length);
        File caseJson = new File(cases[0], "case.json");

        Map<?, ?> sent = new Gson().fromJson(new String(Files.readAllBytes(caseJson.toPath()),
                StandardCharsets.UTF_8), Map.class);
        assertEquals("reportIssues", sent.get("supportType"));
        assertEquals("Ada Byron", sent.get("name"));
        assertEquals("ada@example.org", sent.get("email"));
        assertEquals("5550100", sent.get("phoneNumber"));
        // Germany as picked in the dialog, stored as its country code.
        assertEquals("DE", sent.get("region"));
        assertEquals("SP3994", sent.get("speakerModel"));
        assertEquals("LSX1234", sent.get("speakerSerialNumber"));
        assertEquals("4105", sent.get("speakerFirmware"));
        assertEquals("No sound after standby", sent.get("issue"));
        assertEquals("Standby, then wake", sent.get("stepsToReproduce"));
        List<?> attachments = (List<?>) sent.get("attachments");
        // The zip comes first, then the two remaining files in the order attached; the removed
        // file is not listed.
        assertEquals(3, attachments.size());
        File folder = new File(caseJson.getParentFile(), "files");
        assertTrue(((String) attachments.get(0)).endsWith(".zip"));
        File zip = new File(folder, (String) attachments.get(0));
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertTrue(zipFile.getEntry("logs.log") != null);
        }
        File stored = new File(folder, (String) attachments.get(1));
        assertTrue(stored.getName().endsWith("photo.jpg"));
        assertEquals(4, stored.length());
        File storedVideo = new File(folder, (String) attachments.get(2));
        assertTrue(storedVideo.getName().endsWith("clip.mp4"));
        assertEquals(3, storedVideo.length());
        // Exactly three stored files, so the removed attachment was also deleted from the backend.
        assertEquals(3, folder.list().length);

        // The activity finishes itself three seconds after success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendingNeedsAValidNameAndEmailTheChosenTypesTextAndConsent() {
        open();
        fillSuggestion();
        assertTrue(sendButton().isEnabled());

        // A name made only of digits is rejected, while fillSuggestion's name with an apostrophe,
        // a hyphen and a digit passes.
        type(R.id.contact_name, "123");
        assertFalse(sendButton().isEnabled());
        type(R.id.contact_name, "Ada");
        assertTrue(sendButton().isEnabled());

        // Two dots in a row in the domain make the email invalid.
        type(R.id.contact_email, "ada@mail..example");
        assertFalse(sendButton().isEnabled());
        type(R.id.contact_email, "ada@example.org");
        assertTrue(sendButton().isEnabled());

        // Text under another support type does not count for the chosen one.
        type(R.id.issue_encountered, "No sound");
        // With the suggestion type chosen and its description empty, text in the issue field does
        // not enable send. Switching to type 0 makes that text count.
        type(R.id.suggestions_descriptions, "");
        assertFalse(sendButton().isEnabled());
        chooseType(0);
        assertTrue(sendButton().isEnabled());

        ((CheckBox) view(R.id.privacy_checkbox)).setChecked(false);
        assertFalse(sendButton().isEnabled());
    }

    @Test
    public void whenTheBackendFailsUploadsAndTheCaseFailAndTheFailureIsShown() throws IOException {
        // Every backend call throws, so each upload and the case save fail.
        KefRemoteApplication.getSupportCaseServices().setBackend(new SupportCaseBackend() {
            @Override
            public void uploadFile(String caseId, String fileName, InputStream data, long size,
                                   ProgressListener listener) throws IOException {
                throw new IOException("unreachable");
            }

            @Override
            public void deleteFile(String caseId, String fileName) throws IOException {
                throw new IOException("unreachable");
            }

            @Override
            public void saveCase(String caseId, Map<String, Object> fields) throws IOException {
                throw new IOException("unreachable");
            }
        });
        open();
        fillSuggestion();
        // An empty file. No logs folder is written in this test, so only this row shows.
        attach(tmp.newFile("photo.jpg"), 0, "image/*");
        assertEquals(1, rows().size());
        // Send is off while an upload is pending.
        assertFalse(sendButton().isEnabled());
        // The failed upload takes its attachment off the case.
        waitFor(() -> rows().isEmpty());
        // With the failed attachment dropped, the rest of the form is valid again.
        assertTrue(sendButton().isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sendButton().performClick();
        waitFor(() -> view(R.id.failure_layout).getVisibility() == View.VISIBLE);
        // Only the failure view is shown, and the activity still closes three seconds later.
        assertEquals(View.GONE, view(R.id.success_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }
}
