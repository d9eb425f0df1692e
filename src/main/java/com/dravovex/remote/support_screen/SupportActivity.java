/*
 * Runs the support-request screen. It builds the form, connects the inputs and checkboxes to
 * presenter setters, and shows the presenter's results by switching the overlay, success, pending
 * and failure layouts. onCreate registers the file picker, inflates the binding and creates the
 * logger before it runs the setup methods, which depend on all three. The send button starts
 * disabled, and in this file only setSendEnabled turns it on. A send puts up an overlay that
 * blocks back navigation until showProgress removes it and leaves the screen. The region comes
 * from saved preferences or the detected country, and the detected country also decides whether a
 * Mavenoid link replaces the standard support layout.
 */
package com.dravovex.remote.support_screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Annotation;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.databinding.ActivitySupportBinding;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.FirmwareUtils;
import com.dravovex.remote.mavenoid.MavenoidActivity;
import com.dravovex.remote.support.logging.FeedbackCreator;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.adapters.SupportTypesAdapter;
import com.dravovex.remote.ui.adapters.navbar.Item;
import com.dravovex.remote.ui.adapters.navbar.SupportTypeItem;
import com.dravovex.remote.util.GetUserCountryTask;
import com.dravovex.remote.util.TransitionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupportActivity extends BaseActivity<ISupportView, ISupportPresenter>
        implements ISupportView {
    /**
     * Created in onCreate only after the first presenter calls, so anything that logs through it
     * must run after that point.
     */
    private Logger logger24;
    private ActivitySupportBinding binding;
    private SupportTypesAdapter supportTypesAdapter;
    /**
     * Built in setupDetailsFields; hideKeyboard() uses it, so that view call needs setup to have
     * run first.
     */
    private SupportAttachmentFileListAdapter attachmentAdapter;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; that clock counts from
     * boot, so the first click passes.
     */
    private long lastClickTime = 0;
    /**
     * True while the sending overlay is up; onBackPressed refuses to leave while it is set.
     */
    private Boolean isOverlayShown = false;

    /**
     * Registered in onCreate with GetContent, which hands the picked Uri, or null on cancel, to
     * onFileSelected.
     */
    ActivityResultLauncher<String> filePickerLauncher;

    // Ignores clicks that come within one second of the previous accepted one
    private boolean canClick() {
        // Example: a click accepted at 5000 ms makes a click at 5600 be dropped with lastClickTime
        // left at 5000, so a click at 6000 passes; rejected clicks never extend the window.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return false;
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * Closes the keyboard, then sets the flag that makes back presses be ignored until hideOverlay
     * clears it.
     */
    private void showOverlay() {
        hideKeyboard2();
        binding.progressOverlay.setVisibility(View.VISIBLE);
        isOverlayShown = true;
    }

    /**
     * Expands the details panel and swaps the show button for the hide button; showMainForm does
     * the reverse.
     */
    private void showDetailsForm() {
        hideKeyboard2();
        binding.detailsContainer.setVisibility(View.VISIBLE);
        binding.showDetailsButton.getRoot().setVisibility(View.GONE);
        binding.hideDetailsButton.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Debounced through canClick so a double tap sends one request; the overlay goes up before
     * presenter.submit so back is already blocked during the send.
     */
    private void submitSupportCase() {
        if (canClick()) {
            showOverlay();
            presenter.submit();
        }
    }

    /**
     * Clears only failureLayout; progressOverlay and isOverlayShown stay as they are.
     */
    private void hideOverlayO() {
        binding.failureLayout.setVisibility(View.GONE);
    }

    /**
     * The only place isOverlayShown becomes false, so back stays blocked until this runs.
     */
    private void hideOverlay() {
        binding.progressOverlay.setVisibility(View.GONE);
        isOverlayShown = false;
    }

    /**
     * Hides successLayout; the failure and pending result views call it so that only their own
     * result layout stays visible.
     */
    private void hideProgressN() {
        binding.successLayout.setVisibility(View.GONE);
    }

    /**
     * Hides pendingLayout; the success and failure result views call it.
     */
    private void hideProgressY() {
        binding.pendingLayout.setVisibility(View.GONE);
    }

    private void showMainForm() {
        hideKeyboard2();
        binding.detailsContainer.setVisibility(View.GONE);
        binding.showDetailsButton.getRoot().setVisibility(View.VISIBLE);
        binding.hideDetailsButton.getRoot().setVisibility(View.GONE);
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    private void hideKeyboard2() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * A null Uri from a cancelled pick is dropped; any chosen Uri goes to the presenter as a new
     * attachment.
     */
    private void onFileSelected(Uri uri) {
        logger24.debug("SupportCase mGetContent " + uri);
        if (uri != null) {
            presenter.addAttachment(uri);
        }
    }

    /**
     * Goes through onBackPressed so the overlay check and the exit animation also apply to the
     * close button.
     */
    private void onCloseClicked(View ignored) {
        onBackPressed();
    }

    private void onSubmitClicked(View ignored) {
        submitSupportCase();
    }

    /**
     * Sends the checkbox state to presenter.setAgreed and shows the speaker model, serial number
     * and divider only while the box is checked.
     */
    private void onEmailToggled(CompoundButton compoundButton, boolean isChecked) {
        hideKeyboard2();
        presenter.setAgreed(isChecked);
        if (isChecked) {
            binding.speakerModelRow.getRoot().setVisibility(View.VISIBLE);
            binding.serialNumberRow.getRoot().setVisibility(View.VISIBLE);
            binding.speakerInfoDivider.setVisibility(View.VISIBLE);
        } else {
            binding.speakerModelRow.getRoot().setVisibility(View.GONE);
            binding.serialNumberRow.getRoot().setVisibility(View.GONE);
            binding.speakerInfoDivider.setVisibility(View.GONE);
        }
    }

    private void onConsentToggled(CompoundButton compoundButton, boolean isChecked) {
        hideKeyboard2();
        presenter.setConsent(isChecked);
    }

    private void onDetailsClicked(View ignored) {
        showDetailsForm();
    }

    private void onMainFormClicked(View ignored) {
        showMainForm();
    }

    private void onAttachmentClicked(View ignored) {
        hideKeyboard2();
        AttachmentDialogFragment.showDialog(getSupportFragmentManager());
    }

    /**
     * The shown region and the presenter's country change only through updateUserRegion, not here.
     */
    private void onRegionClicked(View ignored) {
        hideKeyboard2();
        RegionDialogFragment.showDialog(getSupportFragmentManager());
    }

    private void onTypeClicked(View ignored) {
        showTypeList();
    }

    /**
     * Tapping the dim background behind the type list closes it, because showLoading is what hides
     * the list.
     */
    private void onTypeListCloseClicked(View ignored) {
        showLoading();
    }

    /**
     * A position holding anything other than a SupportTypeItem is ignored, so only real support
     * types reach presenter.selectSupportType.
     */
    private void onSupportTypeItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        logger24.debug("SupportCase OnItemClick");
        Item item = supportTypesAdapter.getItem(position);
        if (item instanceof SupportTypeItem) {
            logger24.debug("SupportCase OnItemClick: " + ((SupportTypeItem) item).getSupportType());
            presenter.selectSupportType((SupportTypeItem) item);
        }
    }

    /**
     * The watchers below send the whole current text on each change, or null when the text is
     * empty or fails validation, so an invalid field clears the presenter's value instead of
     * keeping an older one.
     */
    private void setupFormListeners() {
        binding.speakerCheckBox.setOnCheckedChangeListener(this::onEmailToggled);
        binding.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A name needs at least one letter (the lookahead) and may hold only letters,
                // digits, hyphens, spaces and apostrophes: "ab-c d'e" passes, "1234" fails for
                // lacking a letter, and "ab!" fails on the symbol.
                Pattern pattern = Pattern.compile("^(?=.*\\p{L})[\\p{L}0-9- ']+$");
                boolean isValid = (s.toString() != null && !s.toString().isEmpty() && pattern.matcher(s).matches());
                if (isValid) {
                    logger24.debug("SupportCase nameValid");
                    presenter.setName(s.toString());
                } else {
                    logger24.debug("SupportCase nameInvalid");
                    presenter.setName(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Pattern pattern = Pattern.compile("^(?!.*?[.]{2})[a-zA-Z0-9]+" +
                        "[a-zA-Z0-9+.\\_\\%\\-]*@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                        "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})*\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{1,25}$");
                boolean isValid = (s.toString() != null && !s.toString().isEmpty() && pattern.matcher(s).matches());
                if (isValid) {
                    logger24.debug("SupportCase emailValid");
                    presenter.setMessage(s.toString());
                } else {
                    logger24.debug("SupportCase emailInvalid");
                    presenter.setMessage(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.phoneCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text is accepted with no format check, and clearing the field
                // sends null.
                if (s.toString() != null && !s.toString().isEmpty()) {
                    presenter.setEmail(s.toString());
                } else {
                    presenter.setEmail(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Set after the watcher is attached, so this initial text also reaches the presenter
        // through onTextChanged.
        binding.phoneCodeInput.setText(R.string.sup_phone_code_hint);
        binding.phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() != null && !s.toString().isEmpty()) {
                    presenter.setDescription(s.toString());
                } else {
                    presenter.setDescription(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // LinkMovementMethod lets taps reach ClickableSpans in the consent label; without it those
        // links do not respond.
        binding.consentCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        binding.consentCheckBox.setOnCheckedChangeListener(this::onConsentToggled);
    }

    /**
     * Unlike the form watchers, this one reports in afterTextChanged and never turns empty text
     * into null, so a cleared field reaches the presenter as an empty string.
     */
    private void setupEnquiriesField() {
        binding.enquiriesField.text.setText(R.string.sup_descriptions);
        binding.enquiriesField.editText.setHint(R.string.sup_enquiries_hint);
        binding.enquiriesField.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.setPhoneNumber(editable.toString());
            }
        });
    }

    /**
     * Works like setupEnquiriesField: the full text, including an empty string, goes to the
     * presenter after each edit.
     */
    private void setupSuggestionField() {
        binding.suggestionField.text.setText(R.string.sup_descriptions);
        binding.suggestionField.editText.setHint(R.string.sup_suggestion_hint);
        binding.suggestionField.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.setSerialNumber(editable.toString());
            }
        });
    }

    /**
     * Labels the read-only info rows and fills the app, OS and device values that do not depend on
     * a speaker, since showSpeaker fills the rest. It also connects the issue and steps text areas
     * to the presenter and builds the attachment list, ending on the collapsed main form.
     */
    private void setupDetailsFields() {
        binding.speakerModelRow.label.setText(R.string.sup_speaker_model);
        binding.serialNumberRow.label.setText(R.string.sup_serial_number);
        binding.firmwareVersionRow.label.setText(R.string.sup_firmware_version);
        binding.appVersionRow.label.setText(R.string.sup_app_version);
        // A fixed literal; it does not follow the version of the installed package.
        binding.appVersionRow.text.setText("2.5.27");
        binding.osVersionRow.label.setText(R.string.sup_os_version);
        binding.osVersionRow.text.setText(Build.VERSION.RELEASE);
        binding.deviceNameRow.label.setText(R.string.sup_device_name);
        // Fills the sup_device_model format with the manufacturer first and the model second.
        binding.deviceNameRow.text.setText(getString(R.string.sup_device_model, Build.MANUFACTURER, Build.MODEL));

        binding.showDetailsButton.getRoot().setOnClickListener(this::onDetailsClicked);
        binding.hideDetailsButton.getRoot().setOnClickListener(this::onMainFormClicked);

        binding.issueField.text.setText(R.string.sup_issue_encountered);
        binding.issueField.editText.setHint(R.string.sup_issue_encountered_hint);
        binding.issueField.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Like the other text areas, this passes empty text on as an empty string, not null.
            @Override
            public void afterTextChanged(Editable editable) {
                presenter.setCountryCode(editable.toString());
            }
        });
        binding.stepsField.text.setText(R.string.sup_steps_to_reproduce_the_issue);
        binding.stepsField.editText.setHint(R.string.sup_steps_to_reproduce_the_issue_hint);
        binding.stepsField.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.setStepsToReproduce(editable.toString());
            }
        });

        attachmentAdapter = new SupportAttachmentFileListAdapter(presenter);
        // The presenter's attachment list is submitted once here; hideKeyboard() later forces a
        // full rebind with notifyDataSetChanged.
        attachmentAdapter.submitList(presenter.getAttachments());
        binding.attachmentList.setAdapter(attachmentAdapter);
        binding.attachmentList.setLayoutManager(new LinearLayoutManager(this));
        binding.addAttachmentButton.setOnClickListener(this::onAttachmentClicked);
        // The screen starts with the details panel collapsed.
        showMainForm();
    }

    private void setupMavenoidLink() {
        logger24.debug("prepareMavenoid");
        // The cast needs the resource to contain markup, because getText returns a SpannedString
        // only in that case; the annotations are read from the original and set on a mutable copy.
        SpannedString spannedString = (SpannedString) getText(R.string.sup_select_type_of_support_mavenoid);
        Annotation[] annotations = spannedString.getSpans(0, spannedString.length(), Annotation.class);
        SpannableString spannableString = new SpannableString(spannedString);
        // Turns the "link=mavenoid" annotated part of the text into a link to the Mavenoid screen
        for (Annotation annotation : annotations) {
            if (annotation.getKey().equals("link") && annotation.getValue().equals("mavenoid")) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        logger24.debug("start mavenoid");
                        Intent intent = new Intent(getApplication().getApplicationContext(), MavenoidActivity.class);
                        SupportActivity.this.startActivityWithTransition(intent);
                    }
                }, spannedString.getSpanStart(annotation), spannedString.getSpanEnd(annotation), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        final GetUserCountryTask.UserInfoDto userInfoDto = UserInfoDump.INSTANCE.getUserInfo();
        logger24.debug("User Location = " + userInfoDto.getCountry() + " (" + userInfoDto.getCountryCode() + ")");
        // Users located in the United States, Canada, Mexico or Japan get the Mavenoid text in
        // place of the standard support layout; everyone else sees the standard layout, and the
        // link text stays hidden.
        boolean isMavenoidUser = userInfoDto.isUnitedStates() || userInfoDto.isCanada()
                || userInfoDto.isMexico() || userInfoDto.isJapan();

        if (isMavenoidUser) {
            logger24.debug("Mavenoid user");
            binding.standardSupportLayout.setVisibility(View.GONE);
            binding.mavenoidText.setVisibility(View.VISIBLE);
            // Without LinkMovementMethod the ClickableSpan built above would not receive taps.
            binding.mavenoidText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.mavenoidText.setText(spannableString);
        } else {
            logger24.debug("Non-Mavenoid user");
            binding.standardSupportLayout.setVisibility(View.VISIBLE);
            binding.mavenoidText.setVisibility(View.GONE);
        }
    }

    private void setupRegion() {
        binding.regionButton.setOnClickListener(this::onRegionClicked);
        GetUserCountryTask.UserInfoDto dto = UserInfoDump.INSTANCE.getUserInfo();
        String userLocal = Preferences.getUserLocation();
        String userCode = Preferences.getUserLocationCode();
        // Falls back to the detected country when no region has been saved yet
        if (userLocal == null || userLocal.isEmpty()) {
            userLocal = dto.getCountry();
            userCode = dto.getCountryCode();
        }
        // The values are saved even when they came from detection, so later launches keep this
        // region even if the detected country changes.
        Preferences.setUserLocation(userLocal);
        Preferences.setUserLocationCode(userCode);
        updateUserRegion(userLocal, userCode);
    }

    /**
     * Adds three items with fixed keys in the order shown; the list starts hidden through
     * showLoading until the selector is tapped.
     */
    private void setupSupportTypes() {
        binding.supportTypeSelector.getRoot().setOnClickListener(this::onTypeClicked);
        binding.supportTypesBackground.setOnClickListener(this::onTypeListCloseClicked);
        supportTypesAdapter = new SupportTypesAdapter(this);
        binding.supportTypesList.setAdapter(supportTypesAdapter);
        // With splitting turned off, a multi-finger touch cannot press two rows at once.
        binding.supportTypesList.setMotionEventSplittingEnabled(false);
        binding.supportTypesList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        binding.supportTypesList.setOnItemClickListener(this::onSupportTypeItemClick);

        List<Item> items = new ArrayList<>();
        items.add(new SupportTypeItem("reportIssues"));
        items.add(new SupportTypeItem("giveSuggestions"));
        items.add(new SupportTypeItem("generalEnquiries"));
        supportTypesAdapter.setItems(items);

        showLoading();
    }

    /**
     * Resets the selector to the generic title; showErrorMessage writes into the same text view.
     */
    public void showTypeTitle() {
        binding.supportTypeSelector.text.setText(R.string.sup_type_of_support);
    }

    /**
     * Hides the type list and its dim background; setupSupportTypes and the background tap both
     * use it to close the list.
     */
    @Override
    public void showLoading() {
        binding.supportTypesList.setVisibility(View.GONE);
        TransitionUtil.animateHide(binding.supportTypesBackground);
        binding.supportTypesBackground.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(@StringRes int resId) {
        binding.supportTypeSelector.text.setText(resId);
    }

    /**
     * Closes the keyboard, then shows the dim background before the list.
     */
    public void showTypeList() {
        hideKeyboard2();
        binding.supportTypesBackground.setVisibility(View.VISIBLE);
        TransitionUtil.animateShow(binding.supportTypesBackground);
        binding.supportTypesList.setVisibility(View.VISIBLE);
    }

    /**
     * setupRegion calls this at start-up; the name is only displayed, and only the code goes to
     * presenter.setCountry.
     */
    public void updateUserRegion(String region, String code) {
        logger24.debug("SupportCase updateUserRegion: " + region + " " + code);
        binding.regionText.setText(region);
        presenter.setCountry(code);
    }

    /**
     * Each result view shows resultLayout and exactly one of the success, pending or failure
     * layouts while hiding the other two; this one shows success and leaves the overlay as it is.
     */
    @Override
    public void showSuccess() {
        binding.resultLayout.setVisibility(View.VISIBLE);
        hideProgressY();
        hideOverlayO();
        binding.successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebinds every attachment row, so it picks up changes made to items in place; needs
     * attachmentAdapter from setupDetailsFields.
     */
    @Override
    public void hideKeyboard() {
        logger24.debug("SupportCase updateAttachmentFileList");
        attachmentAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the system content picker limited to images, and the result goes to onFileSelected.
     */
    public void openImagePicker() {
        filePickerLauncher.launch("image/*");
    }

    /**
     * Only the model, serial and firmware rows depend on the speaker; the model row shows one of
     * two fixed strings chosen by Speaker.isSp3994Model.
     */
    @Override
    public void showSpeaker(Speaker speaker) {
        logger24.debug("SupportCase updateConnectedSpeakerInformation");
        binding.speakerModelRow.text.setText(Speaker.isSp3994Model(speaker.getModel()) ? R.string.sup_lsx : R.string.sup_ls_50);
        binding.serialNumberRow.text.setText(speaker.getDescription());
        binding.firmwareVersionRow.text.setText(FirmwareUtils.formatVersionString(speaker.getFirmware()));
    }

    public void openVideoPicker() {
        filePickerLauncher.launch("video/*");
    }

    /**
     * After onCreate disables the send button, only this method changes its enabled state.
     */
    @Override
    public void setSendEnabled(boolean enabled) {
        binding.sendButton.setEnabled(enabled);
    }

    /**
     * Shows the failure result and hides the pending and success layouts.
     */
    @Override
    public void showRegionDialog() {
        binding.resultLayout.setVisibility(View.VISIBLE);
        hideProgressY();
        binding.failureLayout.setVisibility(View.VISIBLE);
        hideProgressN();
    }

    /**
     * Gives the presenter the same SQL device manager that onCreate passes to FeedbackCreator.
     */
    @Override
    protected ISupportPresenter createPresenter() {
        return new SupportPresenter(getSqlDeviceManager());
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while the sending overlay is shown
        if (isOverlayShown) {
            return;
        }
        super.onBackPressed();
        // Plays the slide-out animation for the screen that is closing.
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // registerForActivityResult must run before the activity is started, so the launcher is
        // registered first.
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onFileSelected);
        binding = ActivitySupportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        new FeedbackCreator(getSqlDeviceManager(), this);

        // Created before the setup methods because several of them log through it.
        logger24 = LoggerFactory.getLogger(SupportActivity.class.getName());
        logger24.debug("SupportCase onCreate");
        presenter.sendSupportRequest();
        presenter.cancel();

        binding.backButton.setOnClickListener(this::onCloseClicked);
        // Order matters: setupDetailsFields creates attachmentAdapter, setupRegion sends the
        // country to the presenter, and setupFormListeners fills in the phone code, which fires
        // its watcher.
        setupSupportTypes();
        setupDetailsFields();
        setupSuggestionField();
        setupEnquiriesField();
        setupRegion();
        setupFormListeners();
        binding.sendButton.setEnabled(false);
        binding.sendButton.setOnClickListener(this::onSubmitClicked);
        // The last setup step; it chooses between the Mavenoid text and the standard support
        // layout.
        setupMavenoidLink();
        showTypeTitle();
    }

    /**
     * Shows the pending result and hides the failure and success layouts.
     */
    @Override
    public void showAttachmentDialog() {
        binding.resultLayout.setVisibility(View.VISIBLE);
        binding.pendingLayout.setVisibility(View.VISIBLE);
        hideOverlayO();
        hideProgressN();
    }

    /**
     * hideOverlay must run first, because it clears isOverlayShown; otherwise the onBackPressed
     * that follows would be ignored and the screen would stay open.
     */
    @Override
    public void showProgress() {
        hideOverlay();
        onBackPressed();
    }

}
