/*
 * Shows one speaker's details and passes user actions to a SpeakerPresenter built from the Speaker
 * in the launching intent. The presenter calls back through the ISpeakerIView methods to fill
 * rows, show or hide the master serial row and close the screen. Monitoring runs between onResume
 * and onPause: startMonitoring registers the presenter's callbacks and may request the master
 * serial, and stopMonitoring undoes this. Rename and disconnect go through dialog fragments tagged
 * by class name, and their listeners are attached again when the activity is recreated.
 */
package com.dravovex.remote.speaker_screen;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.FirmwareUtils;
import com.dravovex.remote.ui.NavbarToolbarIconController;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.DialogListener;
import com.dravovex.remote.ui.dialogs.EditDialogFragment;
import com.dravovex.remote.ui.widgets.PreferenceItemView;
import com.dravovex.remote.util.ToastUtils;
import com.dravovex.remote.util.ValidatorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpeakerActivity extends BaseActivity<ISpeakerIView, SpeakerPresenter> implements ISpeakerIView {
   private final Logger logger = LoggerFactory.getLogger(SpeakerActivity.class);

   /**
    * Master serial row, shown or hidden with its divider by the presenter; its value comes from
    * the speaker's description.
    */
   @BindView(R.id.master_speaker_serial) PreferenceItemView mSerialNumberMaster;
   @BindView(R.id.speaker_firmware_version) PreferenceItemView mSpeakerFirmwareVersion;
   @BindView(R.id.speaker_ip) PreferenceItemView mSpeakerIP;
   /**
    * Despite its name, this row shows the speaker's serial number (see updateSpeakerInfo).
    */
   @BindView(R.id.speaker_serial_number) PreferenceItemView mSpeakerMacAddress;
   @BindView(R.id.speaker_name) PreferenceItemView mSpeakerName;
   @BindView(R.id.master_serial_number_divider) View masterSerialNumberDivider;
   @BindView(R.id.title) TextView pageTitle;

   /**
    * Confirming asks the presenter to delete the speaker, and the screen closes only after the
    * presenter sees the reloaded list; cancel does nothing.
    */
   private DialogListener createDisconnectListener() {
      return new DialogListener() {
         @Override public void onConfirm(Bundle bundle) {
            presenter.disconnectDevice();
         }

         @Override public void onCancel() {
         }
      };
   }

   /**
    * The edit dialog's text is read from the "speaker_name" key; a null bundle or a missing key is
    * ignored without feedback.
    */
   private DialogListener createRenameListener() {
      return new DialogListener() {
         @Override public void onConfirm(Bundle bundle) {
            if (bundle != null && bundle.containsKey("speaker_name")) {
               String speakerName = bundle.getString("speaker_name");
               // A valid name disables and dims the row so it can't start another rename; it stays
               // that way until updateSpeakerInfo runs again, because a successful rename only
               // updates the text.
               if (ValidatorUtil.isValidName(speakerName)) {
                  setSpeakerNameEnabled(false);
                  presenter.renameSpeaker(speakerName);
               } else {
                  showToast(R.string.error_speaker_name_length);
               }
            }
         }

         @Override public void onCancel() {
         }
      };
   }

   /**
    * Same effect as setSpeakerNameEnabled(true).
    */
   private void enableSpeakerName() {
      mSpeakerName.setAlpha(1.0f);
      mSpeakerName.setEnabled(true);
   }

   private void setSpeakerNameEnabled(boolean enabled) {
      // The disabled state is shown at half opacity.
      mSpeakerName.setAlpha(enabled ? 1.0f : .5f);
      mSpeakerName.setEnabled(enabled);
   }

   private void showDisconnectDialog() {
      // The message depends on whether the remote device manager reports this speaker, looked up
      // by its UDN, as the connected one.
      ConfirmDialogFragment dialog = ConfirmDialogFragment.newTitleMessageInstance(
          R.string.text_disconnect_speaker_title,
          getRemoteDeviceManager().isDeviceConnected(presenter.getSpeakerId())
              ? R.string.text_disconnect_current_speaker
              : R.string.text_disconnect_speaker
      );
      dialog.setListener(createDisconnectListener());
      // The class name is the tag that onCreate uses to find this dialog after recreation.
      dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
   }

   private void showRenameDialog() {
      EditDialogFragment dialog = EditDialogFragment.newTitleInstance(R.string.text_rename_speaker_title);
      dialog.setListener(createRenameListener());
      // Tagged the same way, so onCreate can attach a fresh rename listener to it.
      dialog.show(getSupportFragmentManager(), EditDialogFragment.class.getName());
   }

   @Override
   public void hideMasterSerialNumber() {
      masterSerialNumberDivider.setVisibility(View.GONE);
      mSerialNumberMaster.setVisibility(View.GONE);
   }

   @Override
   public void setMasterSerialNumber(String serialNumber) {
      mSerialNumberMaster.setAttributeValue(serialNumber);
   }

   @Override
   protected SpeakerPresenter createPresenter() {
      // The "Speaker_extra" parcelable must be present, because updateSpeakerInfo reads its fields
      // as soon as onCreate runs.
      Speaker speaker = getIntent().getParcelableExtra("Speaker_extra");
      return new SpeakerPresenter(
          getSqlDeviceManager(),
          getRemoteDeviceManager(),
          speaker,
          getNavbarMessagingProxy(),
          new NavbarToolbarIconController(getSupportFragmentManager()),
          getTcpService()
      );
   }

   @Override
   public void showMasterSerialNumber() {
      masterSerialNumberDivider.setVisibility(View.VISIBLE);
      mSerialNumberMaster.setVisibility(View.VISIBLE);
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      // Closing the screen and the back arrow also go through here, so every exit uses this slide
      // animation.
      overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_speaker);
      // Binding has to come before updateSpeakerInfo, which writes into the bound rows.
      ButterKnife.bind(this);
      getTcpService();
      updateSpeakerInfo();

      if (savedInstanceState != null) {
         // Reattach listeners to dialogs restored after recreation
         ConfirmDialogFragment disconnectDialog = (ConfirmDialogFragment) getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.class.getName());
         if (disconnectDialog != null) {
            disconnectDialog.setListener(createDisconnectListener());
         }

         EditDialogFragment renameDialog = (EditDialogFragment) getSupportFragmentManager().findFragmentByTag(EditDialogFragment.class.getName());
         if (renameDialog != null) {
            renameDialog.setListener(createRenameListener());
         }
      }
   }

   @OnClick(R.id.back_arrow_icon)
   void onBackArrowClicked() {
      onBackPressed();
   }

   @OnClick(R.id.text_disconnect)
   void onDisconnectClick() {
      showDisconnectDialog();
   }

   @Override
   public void onPause() {
      super.onPause();
      // Unregisters the presenter's callbacks and stops any rename thread while the screen is not
      // in front.
      presenter.stopMonitoring();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Start monitoring first, because it may show or hide the master row and request the serial;
      // the refresh then picks up changes made while paused.
      presenter.startMonitoring();
      updateSpeakerInfo();
   }

   @OnClick(R.id.speaker_name)
   public void onSpeakerNameClick() {
      showRenameDialog();
   }

   @Override
   public void closeScreen() {
      // Closing behaves like a back press, including the exit animation.
      onBackPressed();
   }

   @Override
   public void setSpeakerName(String name) {
      mSpeakerName.setAttributeValue(name);
   }

   @Override
   public void showRemovalError() {
      ToastUtils.showToast(R.string.toast_removal_error);
   }

   @Override
   public void showRemovalSuccess() {
      ToastUtils.showToast(R.string.toast_removal_success);
   }

   @Override
   public void showToast(int resId) {
      ToastUtils.showToast(resId);
   }

   @Override
   public void updateSpeakerInfo() {
      // This is the presenter's own Speaker, which it changes in place on rename and when the
      // master serial arrives, so each refresh shows the latest values.
      Speaker speaker = presenter.getSpeaker();
      mSpeakerName.setAttributeValue(speaker.getFriendlyName());
      mSpeakerMacAddress.setAttributeValue(speaker.getSerialNumber());
      // The IP row shows the speaker URL stored in Preferences under this UDN, not a field of the
      // Speaker.
      mSpeakerIP.setAttributeValue(Preferences.getSpeakerUrl(speaker.getUdn()));
      // onMasterSerialNumber stores the master serial in the description, so this row shows it
      // once known.
      mSerialNumberMaster.setAttributeValue(speaker.getDescription());
      mSpeakerFirmwareVersion.setAttributeValue(FirmwareUtils.getDisplayVersion(speaker.getFirmware()));
      // Enables the name row again if a rename left it disabled.
      enableSpeakerName();
   }
}
