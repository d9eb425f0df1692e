/*
 * Binds the support screen layout so activity code can reach its views through typed fields.
 * inflate() produces the tree from R.layout.activity_support, then bind() resolves each required
 * id in alphabetical id order; plain views are cast to their widget type, while included layouts
 * are found as a View and wrapped by their own binding class's bind(). A missing id sends control
 * to the shared error path, which names that id in a NullPointerException. Many fields carry names
 * that differ from the ids they come from, so check the constructor assignments when matching a
 * field to the layout.
 */
package com.dravovex.remote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dravovex.remote.R;

import androidx.viewbinding.ViewBindings;

/**
 * Typed handle to R.layout.activity_support. All 53 listed views are required. bind() either
 * returns a binding with every one of them non-null or throws on the first one that is absent.
 */
public final class ActivitySupportBinding {
  /**
   * Same object bind() received, narrowed to RelativeLayout; getRoot() returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addAttachmentButton;

  /**
   * Wraps the include at R.id.app_version; it is one of six ViewSpeakerInfoBinding fields, with
   * deviceNameRow, firmwareVersionRow, osVersionRow, speakerModelRow and serialNumberRow, each
   * over a different include.
   */
  @NonNull
  public final ViewSpeakerInfoBinding appVersionRow;

  /**
   * Comes from R.id.attachment_view.
   */
  @NonNull
  public final RecyclerView attachmentList;

  /**
   * An ImageView looked up by R.id.back_arrow_icon, not a Button widget.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * Assigned from R.id.contact_checkbox, whatever the field name suggests.
   */
  @NonNull
  public final MaterialCheckBox speakerCheckBox;

  /**
   * Comes from R.id.contact_email.
   */
  @NonNull
  public final TextInputEditText emailInput;

  /**
   * Comes from R.id.contact_name.
   */
  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final LinearLayout contactView;

  @NonNull
  public final TextView defaultSupportText;

  /**
   * Comes from R.id.default_support_view.
   */
  @NonNull
  public final ConstraintLayout standardSupportLayout;

  @NonNull
  public final ViewSpeakerInfoBinding deviceNameRow;

  /**
   * Wraps the include at R.id.enquiries_descriptions; issueField, stepsField and suggestionField
   * are the other three fields of this binding type.
   */
  @NonNull
  public final ViewEditTextWithTitleBinding enquiriesField;

  @NonNull
  public final LinearLayout failureLayout;

  @NonNull
  public final ViewSpeakerInfoBinding firmwareVersionRow;

  @NonNull
  public final LinearLayout generalEnquiriesView;

  @NonNull
  public final LinearLayout giveSuggestionsView;

  @NonNull
  public final ViewEditTextWithTitleBinding issueField;

  /**
   * Comes from R.id.list_support_types.
   */
  @NonNull
  public final ListView supportTypesList;

  /**
   * Comes from R.id.mavenoid_support_text_view.
   */
  @NonNull
  public final TextView mavenoidText;

  @NonNull
  public final ViewSpeakerInfoBinding osVersionRow;

  @NonNull
  public final LinearLayout pendingLayout;

  @NonNull
  public final TextInputEditText phoneCodeInput;

  @NonNull
  public final TextInputEditText phoneNumberInput;

  /**
   * Assigned from R.id.privacy_checkbox.
   */
  @NonNull
  public final MaterialCheckBox consentCheckBox;

  /**
   * A ConstraintLayout from R.id.region_box, not a Button widget; any click handling has to be set
   * on this layout.
   */
  @NonNull
  public final ConstraintLayout regionButton;

  @NonNull
  public final TextView regionText;

  @NonNull
  public final LinearLayout reportIssueView;

  @NonNull
  public final LinearLayout resultLayout;

  /**
   * Wraps the include at R.id.selected_support_type_line.
   */
  @NonNull
  public final LayoutSupportTypeLineBinding supportTypeSelector;

  /**
   * Wraps the include at R.id.show_all.
   */
  @NonNull
  public final ViewShowAllBinding showDetailsButton;

  /**
   * Wraps the include at R.id.show_less.
   */
  @NonNull
  public final ViewShowLessBinding hideDetailsButton;

  /**
   * Comes from R.id.speaker_detail.
   */
  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final ViewSpeakerInfoBinding speakerModelRow;

  /**
   * Wraps the include at R.id.speaker_serial_number.
   */
  @NonNull
  public final ViewSpeakerInfoBinding serialNumberRow;

  /**
   * Only the root View of the grey line binding found at R.id.speaker_serial_number_line is kept,
   * not the binding object itself.
   */
  @NonNull
  public final View speakerInfoDivider;

  @NonNull
  public final ViewEditTextWithTitleBinding stepsField;

  /**
   * Comes from R.id.submit_support.
   */
  @NonNull
  public final Button sendButton;

  @NonNull
  public final LinearLayout successLayout;

  @NonNull
  public final ViewEditTextWithTitleBinding suggestionField;

  @NonNull
  public final NestedScrollView supportTypeScrollView;

  /**
   * A plain View from R.id.view_empty_space.
   */
  @NonNull
  public final View supportTypesBackground;

  /**
   * Comes from R.id.view_loading.
   */
  @NonNull
  public final FrameLayout progressOverlay;

  /**
   * Views such as contactDivider, phoneCodeLayout, phoneNumberLayout, regionArrow,
   * screenBottom, title, toolbar and typeBox are required by bind(). They are passed
   * in here but not stored, so code using this binding cannot reach them through fields.
   */
  private ActivitySupportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addAttachmentButton, @NonNull ViewSpeakerInfoBinding appVersionInfo,
      @NonNull RecyclerView attachmentView, @NonNull ImageView backArrowIcon,
      @NonNull MaterialCheckBox contactCheckBox, @NonNull MergeHorizontalLineBinding contactDivider,
      @NonNull TextInputEditText contactEmailInput, @NonNull TextInputEditText contactNameInput,
      @NonNull LinearLayout contactView, @NonNull TextView defaultSupportText,
      @NonNull ConstraintLayout defaultSupportView, @NonNull ViewSpeakerInfoBinding deviceNameInfo,
      @NonNull ViewEditTextWithTitleBinding enquiriesDescriptions,
      @NonNull LinearLayout failureLayout, @NonNull ViewSpeakerInfoBinding firmwareVersionInfo,
      @NonNull LinearLayout generalEnquiriesView, @NonNull LinearLayout giveSuggestionsView,
      @NonNull ViewEditTextWithTitleBinding issueEncountered,
      @NonNull ListView supportTypesList, @NonNull TextView mavenoidSupportText,
      @NonNull ViewSpeakerInfoBinding osVersionInfo, @NonNull LinearLayout pendingLayout,
      @NonNull TextInputEditText phoneCodeInput,
      @NonNull TextInputLayout phoneCodeLayout, @NonNull TextInputEditText phoneNumberInput,
      @NonNull TextInputLayout phoneNumberLayout, @NonNull MaterialCheckBox privacyCheckBox,
      @NonNull ImageView regionArrow, @NonNull ConstraintLayout regionBox,
      @NonNull MergeHorizontalLineBinding regionDivider, @NonNull TextView regionText,
      @NonNull LinearLayout reportIssueView, @NonNull LinearLayout resultLayout,
      @NonNull View screenBottom,
      @NonNull LayoutSupportTypeLineBinding selectedSupportTypeLine,
      @NonNull ViewShowAllBinding showAllView, @NonNull ViewShowLessBinding showLessView,
      @NonNull LinearLayout speakerDetail, @NonNull ViewSpeakerInfoBinding speakerModelInfo,
      @NonNull ViewSpeakerInfoBinding speakerSerialNumberInfo,
      @NonNull MergeHorizontalLineGreyBinding speakerSerialNumberLine,
      @NonNull ViewEditTextWithTitleBinding stepsToReproduce, @NonNull Button submitSupportButton,
      @NonNull LinearLayout successLayout,
      @NonNull ViewEditTextWithTitleBinding suggestionsDescriptions,
      @NonNull NestedScrollView supportTypeScrollView, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout typeBox,
      @NonNull MergeHorizontalLineBinding typeLineDivider, @NonNull View viewEmptySpace,
      @NonNull FrameLayout viewLoading) {
    // Parameter names follow the layout ids while field names mostly do not, so these assignments
    // are the only place the two are tied together.
    this.rootView = rootView;
    this.addAttachmentButton = addAttachmentButton;
    this.appVersionRow = appVersionInfo;
    this.attachmentList = attachmentView;
    this.backButton = backArrowIcon;
    this.speakerCheckBox = contactCheckBox;
    this.emailInput = contactEmailInput;
    this.nameInput = contactNameInput;
    this.contactView = contactView;
    this.defaultSupportText = defaultSupportText;
    this.standardSupportLayout = defaultSupportView;
    this.deviceNameRow = deviceNameInfo;
    this.enquiriesField = enquiriesDescriptions;
    this.failureLayout = failureLayout;
    this.firmwareVersionRow = firmwareVersionInfo;
    this.generalEnquiriesView = generalEnquiriesView;
    this.giveSuggestionsView = giveSuggestionsView;
    this.issueField = issueEncountered;
    this.supportTypesList = supportTypesList;
    this.mavenoidText = mavenoidSupportText;
    this.osVersionRow = osVersionInfo;
    this.pendingLayout = pendingLayout;
    this.phoneCodeInput = phoneCodeInput;
    this.phoneNumberInput = phoneNumberInput;
    this.consentCheckBox = privacyCheckBox;
    this.regionButton = regionBox;
    this.regionText = regionText;
    this.reportIssueView = reportIssueView;
    this.resultLayout = resultLayout;
    this.supportTypeSelector = selectedSupportTypeLine;
    this.showDetailsButton = showAllView;
    this.hideDetailsButton = showLessView;
    this.detailsContainer = speakerDetail;
    this.speakerModelRow = speakerModelInfo;
    this.serialNumberRow = speakerSerialNumberInfo;
    // getRoot() is called once here, so the MergeHorizontalLineGreyBinding object itself is not
    // reachable after construction.
    this.speakerInfoDivider = speakerSerialNumberLine.getRoot();
    this.stepsField = stepsToReproduce;
    this.sendButton = submitSupportButton;
    this.successLayout = successLayout;
    this.suggestionField = suggestionsDescriptions;
    this.supportTypeScrollView = supportTypeScrollView;
    this.supportTypesBackground = viewEmptySpace;
    this.progressOverlay = viewLoading;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind(), which is the inflated layout root when inflate() was
    // used.
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind() receives the layout root and not the parent; when
    // attachToParent is true the root is added below, which needs a non-null parent or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in alphabetical id order and every failure breaks to the shared error path, so
    // when several views are missing only the first in that order is reported; for example, with
    // both toolbar and type_box absent, the exception names toolbar.
    missingId: {
      id = R.id.add_attachment;
      // findChildViewById is generic, so the result is cast to the declared type at each
      // assignment; a view of the wrong type under an id throws ClassCastException there instead
      // of taking the missing-id path.
      Button addAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentButton == null) {
        break missingId;
      }

      id = R.id.app_version;
      // Included layouts are fetched as a plain View so the null check can run before the typed
      // wrapper is made on the following line.
      View appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }
      // The nested bind() runs outside the null checks, so any exception it throws propagates
      // straight out of this method rather than reaching the missing-id message below.
      ViewSpeakerInfoBinding appVersionInfo = ViewSpeakerInfoBinding.bind(appVersion);

      id = R.id.attachment_view;
      RecyclerView attachmentView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView == null) {
        break missingId;
      }

      id = R.id.back_arrow_icon;
      ImageView backArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (backArrowIcon == null) {
        break missingId;
      }

      id = R.id.contact_checkbox;
      MaterialCheckBox contactCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (contactCheckBox == null) {
        break missingId;
      }

      id = R.id.contact_divider;
      View contactDivider = ViewBindings.findChildViewById(rootView, id);
      if (contactDivider == null) {
        break missingId;
      }
      // contactDividerBinding, like regionDividerBinding and typeLineDividerBinding below, goes
      // only to the constructor and no field keeps it; the lookup still makes its id mandatory.
      MergeHorizontalLineBinding contactDividerBinding = MergeHorizontalLineBinding.bind(contactDivider);

      id = R.id.contact_email;
      TextInputEditText contactEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailInput == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextInputEditText contactNameInput = ViewBindings.findChildViewById(rootView, id);
      if (contactNameInput == null) {
        break missingId;
      }

      id = R.id.contact_view;
      LinearLayout contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.default_support_text_view;
      TextView defaultSupportText = ViewBindings.findChildViewById(rootView, id);
      if (defaultSupportText == null) {
        break missingId;
      }

      id = R.id.default_support_view;
      ConstraintLayout defaultSupportView = ViewBindings.findChildViewById(rootView, id);
      if (defaultSupportView == null) {
        break missingId;
      }

      id = R.id.device_name;
      View deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }
      ViewSpeakerInfoBinding deviceNameInfo = ViewSpeakerInfoBinding.bind(deviceName);

      id = R.id.enquiries_descriptions;
      View enquiriesDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (enquiriesDescriptions == null) {
        break missingId;
      }
      ViewEditTextWithTitleBinding enquiriesDescriptionsBinding = ViewEditTextWithTitleBinding.bind(enquiriesDescriptions);

      id = R.id.failure_layout;
      LinearLayout failureLayout = ViewBindings.findChildViewById(rootView, id);
      if (failureLayout == null) {
        break missingId;
      }

      id = R.id.firmware_version;
      View firmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersion == null) {
        break missingId;
      }
      ViewSpeakerInfoBinding firmwareVersionInfo = ViewSpeakerInfoBinding.bind(firmwareVersion);

      id = R.id.general_enquiries_view;
      LinearLayout generalEnquiriesView = ViewBindings.findChildViewById(rootView, id);
      if (generalEnquiriesView == null) {
        break missingId;
      }

      id = R.id.give_suggestions_view;
      LinearLayout giveSuggestionsView = ViewBindings.findChildViewById(rootView, id);
      if (giveSuggestionsView == null) {
        break missingId;
      }

      id = R.id.issue_encountered;
      View issueEncountered = ViewBindings.findChildViewById(rootView, id);
      if (issueEncountered == null) {
        break missingId;
      }
      ViewEditTextWithTitleBinding issueEncounteredBinding = ViewEditTextWithTitleBinding.bind(issueEncountered);

      id = R.id.list_support_types;
      // The only ListView in the layout, looked up by R.id.list_support_types and exposed as
      // supportTypesList.
      ListView supportTypesList = ViewBindings.findChildViewById(rootView, id);
      if (supportTypesList == null) {
        break missingId;
      }

      id = R.id.mavenoid_support_text_view;
      TextView mavenoidSupportText = ViewBindings.findChildViewById(rootView, id);
      if (mavenoidSupportText == null) {
        break missingId;
      }

      id = R.id.os_version;
      View osVersion = ViewBindings.findChildViewById(rootView, id);
      if (osVersion == null) {
        break missingId;
      }
      ViewSpeakerInfoBinding osVersionInfo = ViewSpeakerInfoBinding.bind(osVersion);

      id = R.id.pending_layout;
      LinearLayout pendingLayout = ViewBindings.findChildViewById(rootView, id);
      if (pendingLayout == null) {
        break missingId;
      }

      id = R.id.phone_code;
      TextInputEditText phoneCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeInput == null) {
        break missingId;
      }

      id = R.id.phone_code_layout;
      TextInputLayout phoneCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeLayout == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.phone_number_layout;
      TextInputLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.privacy_checkbox;
      MaterialCheckBox privacyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckBox == null) {
        break missingId;
      }

      id = R.id.region_arrow;
      ImageView regionArrow = ViewBindings.findChildViewById(rootView, id);
      if (regionArrow == null) {
        break missingId;
      }

      id = R.id.region_box;
      ConstraintLayout regionBox = ViewBindings.findChildViewById(rootView, id);
      if (regionBox == null) {
        break missingId;
      }

      id = R.id.region_divider;
      View regionDivider = ViewBindings.findChildViewById(rootView, id);
      if (regionDivider == null) {
        break missingId;
      }
      MergeHorizontalLineBinding regionDividerBinding = MergeHorizontalLineBinding.bind(regionDivider);

      id = R.id.region_text;
      TextView regionText = ViewBindings.findChildViewById(rootView, id);
      if (regionText == null) {
        break missingId;
      }

      id = R.id.report_issue_view;
      LinearLayout reportIssueView = ViewBindings.findChildViewById(rootView, id);
      if (reportIssueView == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.screen_bottom;
      View screenBottom = ViewBindings.findChildViewById(rootView, id);
      if (screenBottom == null) {
        break missingId;
      }

      id = R.id.selected_support_type_line;
      View selectedSupportTypeLine = ViewBindings.findChildViewById(rootView, id);
      if (selectedSupportTypeLine == null) {
        break missingId;
      }
      LayoutSupportTypeLineBinding selectedSupportTypeLineBinding = LayoutSupportTypeLineBinding.bind(selectedSupportTypeLine);

      id = R.id.show_all;
      View showAllView = ViewBindings.findChildViewById(rootView, id);
      if (showAllView == null) {
        break missingId;
      }
      ViewShowAllBinding showAllViewBinding = ViewShowAllBinding.bind(showAllView);

      id = R.id.show_less;
      View showLessView = ViewBindings.findChildViewById(rootView, id);
      if (showLessView == null) {
        break missingId;
      }
      ViewShowLessBinding showLessViewBinding = ViewShowLessBinding.bind(showLessView);

      id = R.id.speaker_detail;
      LinearLayout speakerDetail = ViewBindings.findChildViewById(rootView, id);
      if (speakerDetail == null) {
        break missingId;
      }

      id = R.id.speaker_model;
      View speakerModel = ViewBindings.findChildViewById(rootView, id);
      if (speakerModel == null) {
        break missingId;
      }
      ViewSpeakerInfoBinding speakerModelInfo = ViewSpeakerInfoBinding.bind(speakerModel);

      id = R.id.speaker_serial_number;
      View speakerSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (speakerSerialNumber == null) {
        break missingId;
      }
      ViewSpeakerInfoBinding speakerSerialNumberInfo = ViewSpeakerInfoBinding.bind(speakerSerialNumber);

      id = R.id.speaker_serial_number_line;
      View speakerSerialNumberLine = ViewBindings.findChildViewById(rootView, id);
      if (speakerSerialNumberLine == null) {
        break missingId;
      }
      // This grey line binding has a different type from the MergeHorizontalLineBinding dividers;
      // the constructor unwraps it to its root View.
      MergeHorizontalLineGreyBinding speakerSerialNumberLineBinding = MergeHorizontalLineGreyBinding.bind(speakerSerialNumberLine);

      id = R.id.steps_to_reproduce;
      View stepsToReproduce = ViewBindings.findChildViewById(rootView, id);
      if (stepsToReproduce == null) {
        break missingId;
      }
      ViewEditTextWithTitleBinding stepsToReproduceBinding = ViewEditTextWithTitleBinding.bind(stepsToReproduce);

      id = R.id.submit_support;
      Button submitSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (submitSupportButton == null) {
        break missingId;
      }

      id = R.id.success_layout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.suggestions_descriptions;
      View suggestionsDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsDescriptions == null) {
        break missingId;
      }
      ViewEditTextWithTitleBinding suggestionsDescriptionsBinding = ViewEditTextWithTitleBinding.bind(suggestionsDescriptions);

      id = R.id.support_type_scroll_view;
      NestedScrollView supportTypeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (supportTypeScrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type_box;
      RelativeLayout typeBox = ViewBindings.findChildViewById(rootView, id);
      if (typeBox == null) {
        break missingId;
      }

      id = R.id.type_line_divider;
      View typeLineDivider = ViewBindings.findChildViewById(rootView, id);
      if (typeLineDivider == null) {
        break missingId;
      }
      MergeHorizontalLineBinding typeLineDividerBinding = MergeHorizontalLineBinding.bind(typeLineDivider);

      id = R.id.view_empty_space;
      View viewEmptySpace = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptySpace == null) {
        break missingId;
      }

      id = R.id.view_loading;
      // Last lookup; once it passes, every required id has been found and only the constructor
      // call remains.
      FrameLayout viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // Several parameters share a type, for example six ViewSpeakerInfoBinding and four
      // TextInputEditText, so swapping two of them here would still compile but would wire fields
      // to the wrong views; the RelativeLayout cast throws ClassCastException for any other root
      // type.
      return new ActivitySupportBinding((RelativeLayout) rootView, addAttachmentButton,
          appVersionInfo, attachmentView, backArrowIcon, contactCheckBox, contactDividerBinding,
          contactEmailInput, contactNameInput, contactView, defaultSupportText, defaultSupportView,
          deviceNameInfo, enquiriesDescriptionsBinding, failureLayout, firmwareVersionInfo,
          generalEnquiriesView, giveSuggestionsView, issueEncounteredBinding, supportTypesList,
          mavenoidSupportText, osVersionInfo, pendingLayout, phoneCodeInput, phoneCodeLayout,
          phoneNumberInput, phoneNumberLayout, privacyCheckBox, regionArrow, regionBox,
          regionDividerBinding, regionText, reportIssueView, resultLayout, screenBottom,
          selectedSupportTypeLineBinding, showAllViewBinding, showLessViewBinding, speakerDetail,
          speakerModelInfo, speakerSerialNumberInfo, speakerSerialNumberLineBinding,
          stepsToReproduceBinding, submitSupportButton, successLayout, suggestionsDescriptionsBinding, supportTypeScrollView, title, toolbar, typeBox,
          typeLineDividerBinding, viewEmptySpace, viewLoading);
    }
    // id here is the last one assigned before the break; getResourceName turns it into a name such
    // as com.dravovex.remote:id/view_loading for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
