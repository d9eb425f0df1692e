/*
 * Collects a support case. Each form setter stores its field and usually calls validate, which
 * enables sending only when the required fields, the text for the chosen type and every upload are
 * complete. Attachments live in one list that is changed in place, and each upload reports its
 * progress back into that list. sendSupportRequest opens the case and queues the zipped logs, and
 * cancel loads the last connected speaker. submit builds an ordered field map that the services
 * send under the case id; the result picks a message and, except for PENDING, a delayed close that
 * destroy clears.
 */
package com.dravovex.remote.support_screen;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.persistence.interactors.SimpleDeviceManagerActionsCallback;
import com.dravovex.remote.support.logging.FeedbackCreator;
import com.dravovex.remote.ui.adapters.navbar.SupportTypeItem;
import com.dravovex.remote.util.SupportCaseFirebaseServicesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Optional;

import com.dravovex.remote.util.ResultCallback;

/**
 * Support form presenter: keeps what the user entered, uploads attachments (the app logs first)
 * as they are added and sends the case through SupportCaseFirebaseServicesUtil. The method names
 * of ISupportPresenter and ISupportView do not say what they carry; the comments here do.
 */
public class SupportPresenter extends BasePresenter<ISupportView> implements ISupportPresenter {

    /**
     * How long the result stays on screen before the screen closes.
     */
    private static final long CLOSE_DELAY_MILLIS = 3000;

    private final Logger logger = LoggerFactory.getLogger(SupportPresenter.class);
    /**
     * Searched once per cancel call for the stored speakers.
     */
    private final ISQLDeviceManager deviceManager;
    /**
     * Creates the case id, uploads and deletes attachment files and sends the case; it is taken
     * from the application when the presenter is built.
     */
    private final SupportCaseFirebaseServicesUtil services;
    /**
     * Bound to the main looper, so the delayed close runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The adapter shows this very list, so it is changed in place and never replaced.
     */
    private final List<SupportAttachmentFile> attachments = new ArrayList<>();
    // The zip task holds its callback weakly, so the presenter keeps it.
    private final ResultCallback<Optional<Uri>> logsCallback = this::attachLogs;

    /**
     * Grows by one for every file, logs included, and never goes back, so stored names stay
     * unique: the first file gets 0, the next 1.
     */
    private int nextFileId = 0;
    /**
     * Null until sendSupportRequest; validate keeps sending disabled while it is null.
     */
    private String caseId;
    /**
     * Set by cancel when the last connected speaker is found; submit adds its details only when
     * this is set and speakerInfoIncluded is true.
     */
    private Speaker speaker;
    /**
     * One of reportIssues, giveSuggestions or generalEnquiries, which chooses the text
     * descriptionOfType returns.
     */
    private String supportType;
    private String name;
    private String email;
    private String phoneCode;
    private String phoneNumber;
    private String enquiry;
    private String suggestion;
    private String issue;
    private String stepsToReproduce;
    private String regionCode;
    /**
     * Both flags are false until the user says yes, and a null Boolean also counts as no.
     */
    private boolean speakerInfoIncluded;
    private boolean consent;

    public SupportPresenter(ISQLDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
        this.services = KefRemoteApplication.getSupportCaseServices();
    }

    /**
     * Opens the case and attaches the zipped app logs. A re-created screen keeps the open case
     * and its attachments.
     */
    @Override
    public void sendSupportRequest() {
        // Once a case is open, repeated calls do nothing, so the logs are zipped and attached only
        // once.
        if (caseId != null) {
            return;
        }
        // The id is stored before the logs are zipped, so the log upload that attachLogs starts
        // goes to this case.
        caseId = services.createCaseId();
        logger.debug("SupportCase opened {}", caseId);
        FeedbackCreator.zipLogs(logsCallback);
    }

    /**
     * Looks up the last connected speaker, whose details the form shows.
     */
    @Override
    public void cancel() {
        final String speakerUdn = Preferences.getLastConnectedSpeakerUdn();
        // Registered before getSpeakers is called, so a list delivered during that call still
        // reaches it.
        deviceManager.registerCallback(new SimpleDeviceManagerActionsCallback() {
            @Override
            public void onSpeakersLoaded(List<Speaker> speakers) {
                // The callback unregisters itself on the first list, so each cancel call handles
                // one load.
                deviceManager.unregisterCallback(this);
                for (Speaker candidate : speakers) {
                    // Device speaker outputs are skipped, and the first stored speaker whose udn
                    // matches wins; with no match, speaker keeps its old value.
                    if (!candidate.isDeviceSpeakerOutput() && candidate.getUdn().equals(speakerUdn)) {
                        speaker = candidate;
                        // The view gets the speaker only if one is attached when the list arrives;
                        // the field is set either way.
                        executeOnView(view -> view.showSpeaker(candidate));
                        break;
                    }
                }
            }
        });
        deviceManager.getSpeakers();
    }

    private void attachLogs(Optional<Uri> logsUri) {
        // An empty result leaves the list and the send button unchanged.
        if (!logsUri.isPresent()) {
            logger.debug("SupportCase no logs to attach");
            return;
        }
        Uri uri = logsUri.get();
        // The "log" type makes the entry one the user cannot remove.
        SupportAttachmentFile file = new SupportAttachmentFile(nextFileId++, "log", uri.getLastPathSegment(), 0);
        file.setUri(uri);
        addAndUpload(file);
    }

    @Override
    public void addAttachment(Uri uri) {
        // Name and size come from the services' lookup of the picked uri, and the entry uploads at
        // once.
        addAndUpload(new SupportAttachmentFile(nextFileId++, services.getDisplayName(uri), uri,
                services.getSize(uri)));
    }

    /**
     * Example: file 3 named photo.jpg is stored as 3_photo.jpg; the same name serves for the
     * upload, for deletion and as the submitted path.
     */
    private static String storedName(SupportAttachmentFile file) {
        // The id keeps two files of the same name apart.
        return file.getFileId() + "_" + file.getDisplayName();
    }

    /**
     * The entry is added before its upload starts, so validate sees an incomplete file and keeps
     * sending off until the upload ends.
     */
    private void addAndUpload(SupportAttachmentFile file) {
        attachments.add(file);
        executeOnView(ISupportView::hideKeyboard);
        validate();
        // Captured so that a late deletion of this file targets the case it was uploaded to.
        final String uploadCaseId = caseId;
        services.uploadAttachment(uploadCaseId, storedName(file), file.getUri(),
                new SupportCaseFirebaseServicesUtil.UploadListener() {
            @Override
            public void onProgress(int percent) {
                // The position is looked up again on each callback because removals shift it; -1
                // means the entry is gone, and its progress is dropped.
                int position = attachments.indexOf(file);
                if (position >= 0) {
                    file.setProgress(percent);
                    updateAttachment(file, position);
                }
            }

            @Override
            public void onFinished(boolean success) {
                int position = attachments.indexOf(file);
                if (position < 0) {
                    // Removed while it was uploading: the copy that arrived goes as well.
                    if (success) {
                        services.deleteAttachment(uploadCaseId, storedName(file));
                    }
                    return;
                }
                // On success the stored name becomes the path that submit lists, and progress is
                // set to 100.
                if (success) {
                    file.setPath(storedName(file));
                    file.setProgress(100);
                    updateAttachment(file, position);
                } else {
                    // A failed upload drops the entry, so the user has to add the file again.
                    logger.debug("SupportCase upload failed, removing {}", file.getDisplayName());
                    attachments.remove(position);
                    executeOnView(ISupportView::hideKeyboard);
                }
                // Runs for both outcomes so that the send button follows the new upload state.
                validate();
            }
        });
    }

    @Override
    public void updateAttachment(SupportAttachmentFile file, int position) {
        // Replaced in place so the adapter keeps the same list object; position must lie inside
        // the list.
        attachments.set(position, file);
        executeOnView(ISupportView::hideKeyboard);
    }

    @Override
    public List<SupportAttachmentFile> getAttachments() {
        // Returns the live list, not a copy, so callers see later changes.
        return attachments;
    }

    /**
     * Removes the attachment at the position from the case.
     */
    @Override
    public void onTabSelected(int position) {
        // Positions out of range and entries that are not deletable, such as the log file, are
        // ignored.
        if (position < 0 || position >= attachments.size() || !attachments.get(position).isDeletable()) {
            return;
        }
        SupportAttachmentFile file = attachments.remove(position);
        // One still uploading is deleted once it has arrived (see addAndUpload).
        if (file.isComplete()) {
            // A finished upload is deleted from storage under its stored name.
            services.deleteAttachment(caseId, storedName(file));
        }
        executeOnView(ISupportView::hideKeyboard);
        // Removing the last incomplete file can enable sending.
        validate();
    }

    @Override
    public void selectSupportType(SupportTypeItem item) {
        // The type's key is stored and the item's name resource goes to the view; validate then
        // checks the text that belongs to the new type.
        supportType = item.getSupportType();
        executeOnView(ISupportView::showLoading);
        notifyView(ISupportView::showErrorMessage, item.getSupportTypeNameResId());
        validate();
    }

    @Override
    public void setName(String name) {
        // validate checks only for null, so an empty name still passes.
        this.name = name;
        validate();
    }

    /**
     * The e-mail address, or null while it is not a valid one.
     */
    @Override
    public void setMessage(String email) {
        // Validity is decided by the caller; validate checks this field only against null.
        this.email = email;
        validate();
    }

    /**
     * The phone country code.
     */
    @Override
    public void setEmail(String phoneCode) {
        // Optional, so validate is not called; submit sends the value only when it is non-empty,
        // as it does for the phone number, the steps and the region.
        this.phoneCode = phoneCode;
    }

    /**
     * The phone number.
     */
    @Override
    public void setDescription(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The text of a general enquiry.
     */
    @Override
    public void setPhoneNumber(String enquiry) {
        // Counts for validate only while the type is generalEnquiries.
        this.enquiry = enquiry;
        validate();
    }

    /**
     * The text of a suggestion.
     */
    @Override
    public void setSerialNumber(String suggestion) {
        // Counts for validate only while the type is giveSuggestions.
        this.suggestion = suggestion;
        validate();
    }

    /**
     * The issue the user ran into.
     */
    @Override
    public void setCountryCode(String issue) {
        // Counts for validate only while the type is reportIssues.
        this.issue = issue;
        validate();
    }

    @Override
    public void setStepsToReproduce(String steps) {
        this.stepsToReproduce = steps;
    }

    /**
     * The code of the chosen country or region.
     */
    @Override
    public void setCountry(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Whether the speaker details go with the case.
     */
    @Override
    public void setAgreed(Boolean agreed) {
        // A null value counts as not agreed; this flag plays no part in validate.
        speakerInfoIncluded = Boolean.TRUE.equals(agreed);
    }

    @Override
    public void setConsent(Boolean consent) {
        this.consent = Boolean.TRUE.equals(consent);
        validate();
    }

    private String descriptionOfType() {
        // Example: with type giveSuggestions and suggestion "x" this returns "x" even if issue is
        // also set; a null or unknown type returns null, which keeps sending off.
        if ("reportIssues".equals(supportType)) {
            return issue;
        } else if ("giveSuggestions".equals(supportType)) {
            return suggestion;
        } else if ("generalEnquiries".equals(supportType)) {
            return enquiry;
        }
        return null;
    }

    /**
     * Sending needs a name, a valid e-mail address, consent, a support type with its text, and
     * every attachment uploaded.
     */
    private void validate() {
        // Starts true, so an empty attachment list counts as uploaded.
        boolean uploaded = true;
        for (SupportAttachmentFile file : attachments) {
            uploaded &= file.isComplete();
        }
        // Example: with every field set but one file at 40%, uploaded is false and the button
        // stays off.
        boolean ready = caseId != null && name != null && email != null && consent
                && !TextUtils.isEmpty(descriptionOfType()) && uploaded;
        notifyView(ISupportView::setSendEnabled, ready);
    }

    private static void putIfSet(Map<String, Object> fields, String key, String value) {
        // Null and empty values are left out of the map.
        if (!TextUtils.isEmpty(value)) {
            fields.put(key, value);
        }
    }

    @Override
    public void submit() {
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, Object> fields = new LinkedHashMap<>();
        // The type, name and email go in even when null, unlike the optional fields below.
        fields.put("supportType", supportType);
        fields.put("name", name);
        fields.put("email", email);
        putIfSet(fields, "phoneCode", phoneCode);
        putIfSet(fields, "phoneNumber", phoneNumber);
        putIfSet(fields, "region", regionCode);
        putIfSet(fields, "issue", issue);
        putIfSet(fields, "stepsToReproduce", stepsToReproduce);
        putIfSet(fields, "suggestion", suggestion);
        putIfSet(fields, "enquiry", enquiry);
        // Speaker details need both the user's agreement and a speaker found by cancel; the
        // description is sent as the serial number.
        if (speakerInfoIncluded && speaker != null) {
            fields.put("speakerModel", speaker.getModel());
            fields.put("speakerSerialNumber", speaker.getDescription());
            fields.put("speakerFirmware", speaker.getFirmware());
        }
        fields.put("appVersion", "2.5.27");
        // Describes the phone the app runs on.
        fields.put("osVersion", Build.VERSION.RELEASE);
        fields.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        // The stored path of each attachment in list order; a path is set only when its upload
        // succeeds.
        List<String> files = new ArrayList<>();
        for (SupportAttachmentFile file : attachments) {
            files.add(file.getPath());
        }
        fields.put("attachments", files);
        fields.put("consent", consent);
        // Creation time in milliseconds since the epoch, taken when submit runs.
        fields.put("createdAt", System.currentTimeMillis());
        logger.debug("SupportCase submit {}", caseId);
        // The outcome arrives in onCaseResult.
        services.submitCase(caseId, fields, this::onCaseResult);
    }

    private void onCaseResult(SupportCaseFirebaseServicesUtil.SubmitResult result) {
        logger.debug("SupportCase result {}", result);
        // SENT shows success and closes; PENDING shows its dialog and keeps the screen open; any
        // other result shows the region dialog and closes.
        switch (result) {
            case SENT:
                executeOnView(ISupportView::showSuccess);
                closeLater();
                break;
            case PENDING:
                executeOnView(ISupportView::showAttachmentDialog);
                break;
            default:
                executeOnView(ISupportView::showRegionDialog);
                closeLater();
                break;
        }
    }

    /**
     * The sending overlay stays up with the result, so the screen is closed for the user.
     */
    private void closeLater() {
        // Runs 3000 ms later on the main thread, unless destroy clears it first.
        handler.postDelayed(() -> executeOnView(ISupportView::showProgress), CLOSE_DELAY_MILLIS);
    }

    @Override
    public void destroy() {
        // The null token removes every pending close, so none reaches the view after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
