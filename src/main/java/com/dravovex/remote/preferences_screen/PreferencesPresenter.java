/*
 * Keeps the preferences screen in step with the speaker over the TCP service. subscribe first
 * shows the standby mode, master-slave connection and LED and audio feedback values the service
 * already holds, and asks the speaker for fresh ones. Only then does it register this object for
 * the service's three callbacks, and unsubscribe and destroy remove the same three. User changes
 * go out through the set methods. Each set method clears a ready flag, so incoming reports for
 * that setting are ignored until the speaker acknowledges or rejects the change, and the view is
 * not flipped back to the old value meanwhile.
 */
package com.dravovex.remote.preferences_screen;

import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.FirmwareUtils;
import com.dravovex.remote.playback.player.management.LSXUI;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.playback.player.management.tcpactions.IMasterSlaveConnectionAction;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.service.tcp.TcpCallbackInvoker;
import com.dravovex.remote.service.tcp.callbacks.LSXUICallback;
import com.dravovex.remote.service.tcp.callbacks.MasterSlaveConnectionCallback;
import com.dravovex.remote.service.tcp.callbacks.SpeakerModeCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferencesPresenter extends BasePresenter<IPreferencesView> implements
    IPreferencesPresenter,
    SpeakerModeCallback,
    MasterSlaveConnectionCallback,
    LSXUICallback {

  private SpeakerTcpService tcpService;
  private Logger logger;

  /**
   * Each ready flag is false while a change sent from this screen awaits its result. switchReady
   * is shared by LED fade out, LED standby and audio feedback, so a pending change to one also
   * suppresses reports for the other two.
   */
  private boolean switchReady = true;
  private boolean cableModeReady = true;
  private boolean inverseSpeakerReady = true;

  PreferencesPresenter(SpeakerTcpService tcpService) {
    this.tcpService = tcpService;
    logger = LoggerFactory.getLogger(PreferencesPresenter.class.getSimpleName());
  }

  @Override
  public void subscribe() {
    logger.debug("subscribeToModel");
    // Each prepare step shows values the service already holds, so the screen is filled at once
    // without waiting for the speaker.
    prepareStandbyState();
    updateCableModeVisibility();
    prepareLsxUi();
    tcpService.addSpeakerModeCallback(this);
    tcpService.addMasterSlaveConnectionCallback(this);
    tcpService.addLSXUICallback(this);
  }

  @Override
  public void unsubscribe() {
    tcpService.removeSpeakerModeCallback(this);
    tcpService.removeMasterSlaveConnectionCallback(this);
    tcpService.removeLSXUICallback(this);
  }

  @Override
  public void destroy() {
    tcpService.removeSpeakerModeCallback(this);
    tcpService.removeMasterSlaveConnectionCallback(this);
    tcpService.removeLSXUICallback(this);
  }

  @Override
  public void setInverseSpeaker(final boolean checked) {
    inverseSpeakerReady = false;
    // The view is updated at once. inverseSpeakerReady stays false until onMasterSpeakerReceived,
    // onSpeakerModeNotReceived or onSpeakerModeNotSet, so an older master speaker report cannot
    // revert the switch meanwhile.
    if (checked) {
      getView().showInverseSpeakerLeft();
    } else {
      getView().showInverseSpeakerRight();
    }
    // 64: left speaker is master, 0: right speaker is master
    tcpService.setMasterSpeaker(checked ? 64 : 0);
  }

  @Override
  public void setCableMode(boolean checked) {
    // onMasterSlaveConnectionSet or onSetMasterSlaveConnectionFailed sets this back to true.
    cableModeReady = false;
    tcpService.setMasterSlaveConnection(checked ? IMasterSlaveConnectionAction.ConnectionMode.WIRE :
                            IMasterSlaveConnectionAction.ConnectionMode.WIRELESS);
  }

  private void updateCableModeVisibility() {
    // Only a model that Speaker.isSp3994Model accepts gets the cable mode row. For such a model,
    // the cached connection is shown first and then a fresh one is requested.
    boolean isSpeakerLSX = Speaker.isSp3994Model(Preferences.getLastConnectedSpeakerModel());
    if (isSpeakerLSX) {
      onMasterSlaveConnectionReceived(tcpService.getMasterSlaveConnection());
      getView().showCableMode();
      tcpService.requestMasterSlaveConnection();
    } else {
      getView().hideCableMode();
    }
  }

  private void prepareLsxUi() {
    boolean isSpeakerLSX = Speaker.isSp3994Model(Preferences.getLastConnectedSpeakerModel());
    logger.debug("prepareLSXUISetting isSpeakerLSX = " + isSpeakerLSX);
    String version = Preferences.getLastSpeakerFirmware();
    logger.debug("prepareLSXUISetting version = " + version);
    int intFirmwareVersion = FirmwareUtils.parseVersionCode(version);
    logger.debug("prepareLSXUISetting intFirmwareVersion = " + intFirmwareVersion);
    // LSX UI settings are available from firmware version code 305
    boolean hasLsxUi = intFirmwareVersion >= 305;
    // Both the model and the firmware must qualify, so a version code of 304 hides the
    // do-not-disturb section even on an accepted model. The value cached by getLSXUI is split by
    // the LSXUI masks and fed through the same handlers as speaker reports.
    if (isSpeakerLSX && hasLsxUi) {
      int currentUi = tcpService.getLSXUI();
      logger.debug("prepareLSXUISetting currentUI: " + currentUi);
      onLEDFadeOutReceived(LSXUI.maskLedFadeOutBits(currentUi));
      onLEDStandbyReceived(LSXUI.maskLedStandbyBits(currentUi));
      onAudioFeedbackReceived(LSXUI.maskAudioFeedbackBits(currentUi));
      getView().showDoNotDisturb();
      tcpService.requestLEDFadeOut();
      tcpService.requestLEDStandby();
      tcpService.requestAudioFeedback();
    } else {
      getView().hideDoNotDisturb();
    }
  }

  private void prepareStandbyState() {
    // Controls are only enabled here, never disabled; onSpeakerModeReceived handles both
    // directions. A mode of exactly 16 leaves the progress dialog, the standby summary and the
    // master speaker untouched. For example, mode 0x50 (80) gives 80 & 0x30 = 16, shown as
    // standby, and 80 & 0x40 = 64, which selects the left master speaker.
    final int mode = tcpService.getSpeakerMode();
    if (!SpeakerMode.isHighBitSet(mode)) {
      getView().enableControls();
    }
    if (mode != 16) {
      getView().hideProgressDialog();
      // bits 0x30 hold the auto standby value, bit 0x40 the master speaker
      getView().showStandbyMode(mode & 0x30);
      onMasterSpeakerChanged(mode & 0x40);
    }
  }

  @Override
  public void setLedFadeOut(boolean checked) {
    switchReady = false;
    // checked sends -128. Unchecked sends -127 for fade out, -126 for LED standby and -64 for
    // audio feedback, and the received handlers map the same pairs back to switch states.
    int dimming = checked ? -128 : -127;
    tcpService.setLEDFadeOut(dimming);
  }

  @Override
  public void setLedStandby(boolean checked) {
    switchReady = false;
    int ledStandby = checked ? -128 : -126;
    tcpService.setLEDStandby(ledStandby);
  }

  @Override
  public void setAudioFeedback(boolean checked) {
    switchReady = false;
    int audioFeedback = checked ? -128 : -64;
    tcpService.setAudioFeedback(audioFeedback);
  }

  @Override
  public void onMasterSlaveConnectionSet(IMasterSlaveConnectionAction.ConnectionMode connectionMode) {
    cableModeReady = true;
  }

  @Override
  public void onLEDFadeOutReceived(int ledFadeOut) {
    logger.debug("onLEDFadeOutReceived ledFadeOut: " + ledFadeOut);
    // Values other than the two known codes leave the switch as it is, and so does a pending
    // change or a missing view.
    if (switchReady && getView() != null) {
      switch (ledFadeOut) {
        case -127:
          getView().uncheckLedFadeOut();
          break;

        case -128:
          getView().checkLedFadeOut();
          break;
      }
    }
  }

  @Override
  public void onLEDStandbyReceived(int ledStandby) {
    logger.debug("onLEDStandbyReceived ledStandby: " + ledStandby);
    if (switchReady && getView() != null) {
      switch (ledStandby) {
        case -128:
          getView().checkLedStandby();
          break;

        case -126:
          getView().uncheckLedStandby();
          break;
      }
    }
  }

  @Override
  public void onAudioFeedbackReceived(int audioFeedback) {
    logger.debug("onAudioFeedbackReceived audioFeedback: " + audioFeedback);
    if (switchReady && getView() != null) {
      switch (audioFeedback) {
        case -128:
          getView().checkAudioFeedback();
          break;

        case -64:
          getView().uncheckAudioFeedback();
          break;
      }
    }
  }

  @Override
  public void onAutoStandbyReceived(int autoStandbyMode) {
    logger.debug("onAutoStandbyReceived autoStandby: " + autoStandbyMode);
    getView().hideProgressDialog();
    // autoStandbyMode is passed unchanged to the view, which has a summary only for 32, 16 and 0.
    getView().showStandbyMode(autoStandbyMode);
  }

  @Override
  public void onSpeakerModeReceived(int speakerSource) {
    logger.debug("onSpeakerSourceReceived speakerSource: " + speakerSource);
    getView().hideProgressDialog();
    // This is the same test as prepareStandbyState, but here a set high bit disables every
    // control.
    if (!SpeakerMode.isHighBitSet(speakerSource)) {
      getView().enableControls();
    } else {
      getView().disableControls();
    }
  }

  @Override
  public void onMasterSlaveConnectionReceived(IMasterSlaveConnectionAction.ConnectionMode connectionMode) {
    logger.debug("onMasterSlaveConnectionReceived connectionMode: " + connectionMode);
    if (cableModeReady && getView() != null) {
      // UNKNOWN is logged and leaves the switch unchanged.
      switch (connectionMode) {
        case WIRE:
          getView().checkCableMode();
          break;
        case WIRELESS:
          getView().uncheckCableMode();
          break;
        case UNKNOWN:
          logger.error("Unknown cable mode!");
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onMasterSpeakerChanged(int mode) {
    logger.debug("onMasterSpeakerReceived masterSpeaker: " + mode);
    // Only 0 and 64, the values prepareStandbyState extracts with mode & 0x40, change the view.
    if (inverseSpeakerReady && getView() != null) {
      switch (mode) {
        case 0:
          getView().showInverseSpeakerRight();
          break;
        case 64:
          getView().showInverseSpeakerLeft();
          break;
      }
    }
  }

  @Override
  public void onMasterSpeakerReceived(int mode) {
    // Ends the pending master speaker change, then asks the service for the speaker mode again.
    inverseSpeakerReady = true;
    tcpService.requestSpeakerMode();
  }

  @Override
  public void onSpeakerModeNotReceived(final TcpAction action) {
    inverseSpeakerReady = true;
    logger.debug("getSpeakerModeFailed");
  }

  @Override
  public void onSetMasterSlaveConnectionFailed(final IMasterSlaveConnectionAction.ConnectionMode mode) {
    cableModeReady = true;
    logger.debug("setMasterSlaveConnectionFailed");
  }

  /**
   * The error and acknowledgement callbacks for the three shared switches all reset switchReady,
   * after which reports again drive the switch states.
   */
  @Override
  public void onLEDFadeOutError(TcpAction action) {
    logger.debug("onLEDFadeOutError");
    switchReady = true;
  }

  @Override
  public void onLEDStandbyError(TcpAction action) {
    logger.debug("onLEDStandbyError");
    switchReady = true;
  }

  @Override
  public void onAudioFeedbackError(TcpAction action) {
    logger.debug("onAudioFeedbackError");
    switchReady = true;
  }

  @Override
  public void onLEDFadeOutSet(int ledFadeOut) {
    switchReady = true;
  }

  @Override
  public void onLEDStandbySet(int ledStandby) {
    switchReady = true;
  }

  @Override
  public void onAudioFeedbackSet(int audioFeedback) {
    switchReady = true;
  }

  /**
   * A source change made elsewhere; only standby matters here, as for a received mode.
   */
  @Override
  public void onSpeakerModeSet(int speakerMode) {
    onSpeakerModeReceived(speakerMode);
  }

  /**
   * The auto standby chosen on the standby screen was accepted.
   */
  @Override
  public void onAutoStandbySet(int autoStandbyMode) {
    logger.debug("onAutoStandbySet autoStandby: " + autoStandbyMode);
    if (getView() != null) {
      getView().showStandbyMode(autoStandbyMode);
    }
  }

  /**
   * Setting the master speaker is a mode set; a failed one must not block later reports.
   */
  @Override
  public void onSpeakerModeNotSet(final TcpAction action) {
    inverseSpeakerReady = true;
    logger.debug("setSpeakerModeFailed");
  }

  /**
   * The progress dialog waits for the auto standby value; without one it still closes.
   */
  @Override
  public void onAutoStandbyNotReceived() {
    logger.debug("autoStandbyNotReceived");
    if (getView() != null) {
      getView().hideProgressDialog();
    }
  }

  @Override
  public void onTcpAction(final TcpAction action) {
    // Dispatching a generic action to the callbacks above is left to TcpCallbackInvoker, with this
    // presenter as the target.
    TcpCallbackInvoker.onTcpAction(this, action);
  }
}
