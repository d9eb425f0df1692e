package com.dravovex.remote.preferences_screen;

import com.dravovex.remote.arch.Presenter;

public interface IPreferencesPresenter extends Presenter<IPreferencesView> {

  /**
   * Registers this presenter for speaker callbacks and pushes the cached speaker state to the
   * view; pair every call with unsubscribe.
   */
  void subscribe();

  /**
   * Removes the callbacks added by subscribe; calling it when not subscribed only repeats the
   * removals.
   */
  void unsubscribe();

  /**
   * Sets LED fade out value to the speaker.
   *
   * @param checked switch value
   */
  void setLedFadeOut(boolean checked);

  /**
   * Sets standby led value to the speaker.
   *
   * @param checked switch value
   */
  void setLedStandby(boolean checked);

  /**
   * Sets audio feedback value to the speaker.
   *
   * @param checked switch value
   */
  void setAudioFeedback(boolean checked);

  /**
   * Sets master slave connection mode value to the speaker.
   *
   * @param checked true for wired connection, false for wireless
   */
  void setCableMode(boolean checked);

  void setInverseSpeaker(boolean checked);
}
