/*
 * Commands the preferences presenter sends to its screen: checking or unchecking the LED, audio
 * feedback and cable mode switches, showing or hiding sections, enabling or disabling controls,
 * and showing the standby and master speaker state.
 */
package com.dravovex.remote.preferences_screen;

import com.dravovex.remote.arch.IView;

public interface IPreferencesView extends IView {

  void checkCableMode();

  void hideDoNotDisturb();

  void enableControls();

  void disableControls();

  void checkLedFadeOut();

  void checkLedStandby();

  void showDoNotDisturb();

  void checkAudioFeedback();

  void showStandbyMode(int standbyMode);

  void uncheckLedFadeOut();

  void uncheckLedStandby();

  void uncheckAudioFeedback();

  void uncheckCableMode();

  void hideCableMode();

  void showCableMode();

  void hideProgressDialog();

  void showInverseSpeakerRight();

  void showInverseSpeakerLeft();
}
