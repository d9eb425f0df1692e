/*
 * Binds the privacy policy update screen: inflate() creates the view tree from
 * R.layout.activity_privacy_policy_update and bind() resolves eleven child ids in a fixed order,
 * failing on the first absent one with a NullPointerException that names it. The checks mirror the
 * plain privacy policy binding but add the updated-policy layout and text, the send_logs text and
 * a support_box layout. Only the root and six child views end up in fields.
 */
package com.dravovex.remote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dravovex.remote.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityPrivacyPolicyUpdateBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final CheckBox reviewedCheckBox;

  @NonNull
  public final TextView sendLogsText;

  @NonNull
  public final TextView reviewedText;

  @NonNull
  public final TextView policyUpdatedText;

  /**
   * layoutIReviewed, layoutPrivacyPolicyUpdated, supportBox, title and toolbar are required by
   * bind() but dropped here, so code holding this binding cannot reach them through it.
   */
  private ActivityPrivacyPolicyUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull Button acceptButton, @NonNull Button declineButton,
      @NonNull CheckBox reviewedCheckBox, @NonNull LinearLayout layoutIReviewed,
      @NonNull LinearLayout layoutPrivacyPolicyUpdated, @NonNull TextView sendLogsText,
      @NonNull LinearLayout supportBox, @NonNull TextView reviewedText,
      @NonNull TextView policyUpdatedText, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.reviewedCheckBox = reviewedCheckBox;
    this.sendLogsText = sendLogsText;
    this.reviewedText = reviewedText;
    this.policyUpdatedText = policyUpdatedText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the returned root is free to be set as an
    // activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, then calls addView itself, so
    // bind() always receives the inflated root rather than the parent; a null parent with
    // attachToParent true ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_privacy_policy_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below, so the
    // order of the checks decides which id is reported when several are missing; for example, if
    // send_logs and title are both absent, send_logs is named because it is checked first.
    missingId: {
      id = R.id.button_accept;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.button_decline;
      Button declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.check_i_have_reviewed;
      CheckBox reviewedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (reviewedCheckBox == null) {
        break missingId;
      }

      id = R.id.layout_i_have_reviewed;
      LinearLayout layoutIReviewed = ViewBindings.findChildViewById(rootView, id);
      if (layoutIReviewed == null) {
        break missingId;
      }

      id = R.id.layout_privacy_policy_updated;
      LinearLayout layoutPrivacyPolicyUpdated = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacyPolicyUpdated == null) {
        break missingId;
      }

      id = R.id.send_logs;
      // The view under R.id.send_logs is kept as sendLogsText, so search the layout by send_logs,
      // not by the field name.
      TextView sendLogsText = ViewBindings.findChildViewById(rootView, id);
      if (sendLogsText == null) {
        break missingId;
      }

      id = R.id.support_box;
      LinearLayout supportBox = ViewBindings.findChildViewById(rootView, id);
      if (supportBox == null) {
        break missingId;
      }

      id = R.id.text_i_have_reviewed;
      TextView reviewedText = ViewBindings.findChildViewById(rootView, id);
      if (reviewedText == null) {
        break missingId;
      }

      id = R.id.text_privacy_policy_updated;
      TextView policyUpdatedText = ViewBindings.findChildViewById(rootView, id);
      if (policyUpdatedText == null) {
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

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityPrivacyPolicyUpdateBinding((LinearLayout) rootView, acceptButton,
          declineButton, reviewedCheckBox, layoutIReviewed, layoutPrivacyPolicyUpdated,
          sendLogsText, supportBox, reviewedText, policyUpdatedText, title, toolbar);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
