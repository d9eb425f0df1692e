/*
 * Connects the speaker screen's views to SpeakerActivity's fields and click handlers with
 * ButterKnife, and disconnects them on unbind. The constructor looks up each required view under
 * the given root and casts the rows to PreferenceItemView. It also attaches debouncing click
 * listeners to the name row, the disconnect text and the back arrow. Those three views are kept so
 * unbind can remove their listeners, and unbind works only once.
 */
package com.dravovex.remote.speaker_screen;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.PreferenceItemView;

public class SpeakerActivity_ViewBinding implements Unbinder {
   /**
    * Set to null by unbind, which is how a second unbind is detected.
    */
   private SpeakerActivity target;
   /**
    * Together with the next two fields, kept only so unbind can detach the click listeners.
    */
   private View viewSpeakerName;
   private View viewDisconnect;
   private View viewBackArrow;

   public SpeakerActivity_ViewBinding(final SpeakerActivity target, View view) {
      this.target = target;

      // This one view is both a field and a click target, so the description names both; it is the
      // text used if the view is missing.
      View speakerNameView = Utils.findRequiredView(view, R.id.speaker_name,
              "field 'mSpeakerName' and method 'onSpeakerNameClick'");
      target.mSpeakerName = Utils.castView(speakerNameView, R.id.speaker_name, "field 'mSpeakerName'", PreferenceItemView.class);
      viewSpeakerName = speakerNameView;
      // A debouncing listener drops further clicks that come in quick succession, so a double tap
      // opens only one rename dialog.
      speakerNameView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onSpeakerNameClick();
         }
      });

      target.mSpeakerMacAddress = Utils.findRequiredViewAsType(view, R.id.speaker_serial_number,
              "field 'mSpeakerMacAddress'", PreferenceItemView.class);
      target.mSpeakerIP = Utils.findRequiredViewAsType(view, R.id.speaker_ip,
              "field 'mSpeakerIP'", PreferenceItemView.class);
      target.mSpeakerFirmwareVersion = Utils.findRequiredViewAsType(view, R.id.speaker_firmware_version,
              "field 'mSpeakerFirmwareVersion'", PreferenceItemView.class);
      target.mSerialNumberMaster = Utils.findRequiredViewAsType(view, R.id.master_speaker_serial,
              "field 'mSerialNumberMaster'", PreferenceItemView.class);
      // The divider is a plain View because only its visibility is changed.
      target.masterSerialNumberDivider = Utils.findRequiredView(view, R.id.master_serial_number_divider,
              "field 'masterSerialNumberDivider'");
      target.pageTitle = Utils.findRequiredViewAsType(view, R.id.title,
              "field 'pageTitle'", TextView.class);

      // The disconnect text is not stored on the activity; only its click handler is bound.
      View disconnectView = Utils.findRequiredView(view, R.id.text_disconnect,
              "method 'onDisconnectClick'");
      viewDisconnect = disconnectView;
      disconnectView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onDisconnectClick();
         }
      });

      View backArrowView = Utils.findRequiredView(view, R.id.back_arrow_icon,
              "method 'onBackArrowClicked'");
      viewBackArrow = backArrowView;
      backArrowView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onBackArrowClicked();
         }
      });
   }

   @Override
   public void unbind() {
      SpeakerActivity activity = target;
      // A second call fails here because the first call cleared target.
      if (activity == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      target = null;

      activity.mSpeakerName = null;
      activity.mSpeakerMacAddress = null;
      activity.mSpeakerIP = null;
      activity.mSpeakerFirmwareVersion = null;
      activity.mSerialNumberMaster = null;
      activity.masterSerialNumberDivider = null;
      activity.pageTitle = null;

      // Removing the listeners means the views stop referring to the activity through the
      // anonymous click handlers.
      viewSpeakerName.setOnClickListener(null);
      viewSpeakerName = null;
      viewDisconnect.setOnClickListener(null);
      viewDisconnect = null;
      viewBackArrow.setOnClickListener(null);
      viewBackArrow = null;
   }
}
