/*
 * Wraps the privacy policy screen layout in a typed object. inflate() builds the view tree from
 * R.layout.activity_privacy_policy and hands it to bind(), which looks up each required child by
 * id and either returns a binding or throws, naming the first missing one. Callers can also call
 * bind() directly on a tree they inflated themselves. Only the root, the two buttons, the checkbox
 * and two text views are kept as fields.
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

public final class ActivityPrivacyPolicyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final CheckBox reviewedCheckBox;

  @NonNull
  public final TextView reviewedText;

  @NonNull
  public final TextView policyLinkText;

  /**
   * layoutIReviewed, title and toolbar are accepted but never assigned, so their only effect is
   * that bind() fails when any of them is absent from the layout.
   */
  private ActivityPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull Button acceptButton, @NonNull Button declineButton,
      @NonNull CheckBox reviewedCheckBox, @NonNull LinearLayout layoutIReviewed,
      @NonNull TextView reviewedText, @NonNull TextView policyLinkText, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.reviewedCheckBox = reviewedCheckBox;
    this.reviewedText = reviewedText;
    this.policyLinkText = policyLinkText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so LayoutInflater can build layout params from it, but the root is always
    // inflated unattached and added by hand below; attachToParent true therefore needs a non-null
    // parent, or parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and reassigned before each lookup, so after any
    // break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.button_accept;
      // findChildViewById is generic, so the result is cast to Button at this assignment; a view
      // of another type under this id throws ClassCastException here instead of taking the
      // missing-id path.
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

      id = R.id.text_i_have_reviewed;
      TextView reviewedText = ViewBindings.findChildViewById(rootView, id);
      if (reviewedText == null) {
        break missingId;
      }

      id = R.id.text_with_policy_link;
      TextView policyLinkText = ViewBindings.findChildViewById(rootView, id);
      if (policyLinkText == null) {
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

      // The cast throws ClassCastException if the root passed to bind() is not a LinearLayout.
      return new ActivityPrivacyPolicyBinding((LinearLayout) rootView, acceptButton,
          declineButton, reviewedCheckBox, layoutIReviewed, reviewedText, policyLinkText, title,
          toolbar);
    }
    // Turns the failing id into its resource name, for example com.dravovex.remote:id/title if
    // title was the first missing view, and puts it in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
