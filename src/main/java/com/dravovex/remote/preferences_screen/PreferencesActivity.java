/*
 * Speaker preferences screen that turns switch toggles into presenter calls and shows whatever
 * state the presenter pushes back. Each switch feeds its own PublishSubject. The subjects are
 * debounced by 500 ms and delivered on the main thread to the matching presenter setter, so a
 * burst of toggles sends only the last value. The debounce subscriptions and the presenter's
 * speaker callbacks are set up in onStart and removed in onStop, so speaker traffic is handled
 * only while the screen is started. The IPreferencesView methods map each presenter command onto a
 * switch, a layout's visibility or a summary text.
 */
package com.dravovex.remote.preferences_screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.standby_settings.StandByActivity;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.ui.widgets.PreferenceItemView;
import com.dravovex.remote.ui.widgets.SwitchPreferenceView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class PreferencesActivity extends BaseActivity<IPreferencesView, IPreferencesPresenter>
    implements IPreferencesView {

  @BindView(R.id.layout_sound_and_location)
  LinearLayout mLayoutSoundAndLocation;

  @BindView(R.id.layout_power_saver)
  LinearLayout mLayoutPowerSaver;

  @BindView(R.id.layout_do_not_disturb)
  LinearLayout mLayoutDoNotDisturb;

  @BindView(R.id.preference_standby_mode)
  PreferenceItemView mPreferenceStandbyMode;

  @BindView(R.id.switch_led_fade_out)
  SwitchPreferenceView mSwitchLedFadeOut;

  @BindView(R.id.switch_led_standby)
  SwitchPreferenceView mSwitchLedStandby;

  @BindView(R.id.switch_audio_feedback)
  SwitchPreferenceView mSwitchAudioFeedback;

  @BindView(R.id.layout_cable_mode)
  LinearLayout mLayoutCableMode;

  @BindView(R.id.switch_cable_mode)
  SwitchPreferenceView mSwitchCableMode;

  @BindView(R.id.switch_inverse_lr)
  SwitchPreferenceView mSwitchInverseSpeaker;

  /**
   * There is one subject per switch, and each lives as long as the activity. Their subscribers
   * come and go with onStart and onStop, and a PublishSubject drops any item emitted while it has
   * no subscriber.
   */
  private PublishSubject<Boolean> ledFadeOutSubject = PublishSubject.create();
  private PublishSubject<Boolean> ledStandbySubject = PublishSubject.create();
  private PublishSubject<Boolean> audioFeedbackSubject = PublishSubject.create();
  private PublishSubject<Boolean> cableModeSubject = PublishSubject.create();
  private PublishSubject<Boolean> inverseSpeakerSubject = PublishSubject.create();

  /**
   * These hold the debounced pipelines. Each onStart creates them and the following onStop
   * disposes them, so onStop relies on onStart having assigned them.
   */
  private Disposable ledFadeOutSubscription;
  private Disposable ledStandbySubscription;
  private Disposable audioFeedbackSubscription;
  private Disposable cableModeSubscription;
  private Disposable inverseSpeakerSubscription;

  @OnClick(R.id.back_arrow_icon)
  public void onBackArrowClicked() {
    onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preferences);
    // This fills the @BindView fields, which every view method below and the listener setup in
    // onStart depend on.
    ButterKnife.bind(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.unsubscribe();
  }

  @OnClick(R.id.preference_standby_mode)
  public void onPreferenceStandbyModeClicked() {
    Intent intent = new Intent(this, StandByActivity.class);
    startActivityWithTransition(intent);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The presenter pushes the current state before the debounce subscriptions below exist. Any
    // switch event this causes reaches a subject with no subscriber, so it is not sent back to the
    // speaker.
    presenter.subscribe();
    mSwitchLedFadeOut.setOnCheckedChangedListener(this::onLedFadeOutChecked);
    mSwitchLedStandby.setOnCheckedChangedListener(this::onLedStandbyChecked);
    mSwitchAudioFeedback.setOnCheckedChangedListener(this::onAudioFeedbackChecked);
    mSwitchCableMode.setOnCheckedChangedListener(this::onCableModeChecked);

    mSwitchInverseSpeaker.setOnCheckedChangedListener(this::onInverseSpeakerChecked);
    // debounce emits a value only after 500 ms pass without a newer one. For example, toggling on,
    // off and on within 300 ms sends just true, 500 ms after the last toggle. debounce times this
    // off the main thread, so observeOn moves delivery back to the main thread before the
    // presenter touches views.
    ledFadeOutSubscription = ledFadeOutSubject.debounce(500, TimeUnit.MILLISECONDS)
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(this::applyLedFadeOut);
    ledStandbySubscription = ledStandbySubject.debounce(500, TimeUnit.MILLISECONDS)
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(this::applyLedStandby);
    audioFeedbackSubscription = audioFeedbackSubject.debounce(500, TimeUnit.MILLISECONDS)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(this::applyAudioFeedback);
    cableModeSubscription = cableModeSubject.debounce(500, TimeUnit.MILLISECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(this::applyCableMode);
    inverseSpeakerSubscription = inverseSpeakerSubject.debounce(500, TimeUnit.MILLISECONDS)
                                                      .observeOn(AndroidSchedulers.mainThread())
                                                      .subscribe(this::applyInverseSpeaker);
    // Tapping the cable mode icon opens an explanation dialog, added to the fragment manager under
    // AlertDialogFragment's class name.
    mSwitchCableMode.setIconOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        AlertDialogFragment alertDialogFragment =
            AlertDialogFragment
                .newStringInstance(getString(R.string.cable_mode_popup_title),
                    getString(R.string.cable_mode_popup_message),
                    getString(R.string.cable_mode_popup_ok));
        alertDialogFragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getName());
      }
    });
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Presenter callbacks are removed first, then the pipelines are disposed. A toggle still
    // waiting out its 500 ms debounce is discarded and never reaches the speaker.
    presenter.unsubscribe();
    ledFadeOutSubscription.dispose();
    ledStandbySubscription.dispose();
    audioFeedbackSubscription.dispose();
    cableModeSubscription.dispose();
    inverseSpeakerSubscription.dispose();
  }

  /**
   * These listener targets only forward the new checked state. The button argument goes unused
   * because each switch has its own handler.
   */
  private void onLedFadeOutChecked(CompoundButton buttonView, boolean isChecked) {
    ledFadeOutSubject.onNext(isChecked);
  }

  private void onLedStandbyChecked(CompoundButton buttonView, boolean isChecked) {
    ledStandbySubject.onNext(isChecked);
  }

  private void onAudioFeedbackChecked(CompoundButton buttonView, boolean isChecked) {
    audioFeedbackSubject.onNext(isChecked);
  }

  private void onCableModeChecked(CompoundButton buttonView, boolean isChecked) {
    cableModeSubject.onNext(isChecked);
  }

  private void onInverseSpeakerChecked(CompoundButton buttonView, boolean isChecked) {
    inverseSpeakerSubject.onNext(isChecked);
  }

  /**
   * These run on the main thread after debouncing. Each passes the last toggled value to the
   * matching presenter setter, which also marks that setting as pending in the presenter.
   */
  private void applyLedFadeOut(Boolean checked) throws Exception {
    presenter.setLedFadeOut(checked);
  }

  private void applyLedStandby(Boolean checked) throws Exception {
    presenter.setLedStandby(checked);
  }

  private void applyAudioFeedback(Boolean checked) throws Exception {
    presenter.setAudioFeedback(checked);
  }

  private void applyCableMode(Boolean connectionMode) throws Exception {
    presenter.setCableMode(connectionMode);
  }

  private void applyInverseSpeaker(final Boolean aBoolean) throws Exception {
    presenter.setInverseSpeaker(aBoolean);
  }

  /**
   * Both methods cover the standby row and all five switches, while the layouts and the back arrow
   * are left as they are.
   */
  @Override
  public void enableControls() {
    enableView(mPreferenceStandbyMode);
    enableView(mSwitchLedFadeOut);
    enableView(mSwitchLedStandby);
    enableView(mSwitchAudioFeedback);
    enableView(mSwitchCableMode);
    enableView(mSwitchInverseSpeaker);
  }

  @Override
  public void disableControls() {
    disableView(mPreferenceStandbyMode);
    disableView(mSwitchLedFadeOut);
    disableView(mSwitchLedStandby);
    disableView(mSwitchAudioFeedback);
    disableView(mSwitchCableMode);
    disableView(mSwitchInverseSpeaker);
  }

  @Override
  public void checkCableMode() {
    mSwitchCableMode.setChecked(true);
  }

  @Override
  public void hideDoNotDisturb() {
    mLayoutDoNotDisturb.setVisibility(View.GONE);
  }

  @Override
  public void uncheckLedFadeOut() {
    mSwitchLedFadeOut.setChecked(false);
  }

  @Override
  protected IPreferencesPresenter createPresenter() {
    return new PreferencesPresenter(getTcpService());
  }

  @Override
  public void checkLedFadeOut() {
    mSwitchLedFadeOut.setChecked(true);
  }

  @Override
  public void checkLedStandby() {
    mSwitchLedStandby.setChecked(true);
  }

  @Override
  public void showDoNotDisturb() {
    mLayoutDoNotDisturb.setVisibility(View.VISIBLE);
  }

  @Override
  public void checkAudioFeedback() {
    mSwitchAudioFeedback.setChecked(true);
  }

  @Override
  public void showStandbyMode(int standbyMode) {
    // Only 32, 16 and 0 select a summary string. Any other value, such as 48 from the presenter's
    // mode & 0x30, leaves the summary empty.
    String text = "";
    switch (standbyMode) {
      case 32:
        text = getString(R.string.auto_standby_never);
        break;
      case 16:
        text = getString(R.string.auto_standby_60);
        break;
      case 0:
        text = getString(R.string.auto_standby_20);
        break;
    }
    mPreferenceStandbyMode.setSummary(text);
  }

  @Override
  public void uncheckLedStandby() {
    mSwitchLedStandby.setChecked(false);
  }

  @Override
  public void uncheckAudioFeedback() {
    mSwitchAudioFeedback.setChecked(false);
  }

  @Override
  public void hideCableMode() {
    mLayoutCableMode.setVisibility(View.GONE);
  }

  @Override
  public void showCableMode() {
    mLayoutCableMode.setVisibility(View.VISIBLE);
  }

  @Override
  public void showInverseSpeakerRight() {
    // The inverse switch shows the master side: unchecked with the right summary, checked with the
    // left summary, matching setInverseSpeaker where true means left.
    mSwitchInverseSpeaker.setChecked(false);
    mSwitchInverseSpeaker.setSummary(getString(R.string.inverse_lr_right));
  }

  @Override
  public void showInverseSpeakerLeft() {
    mSwitchInverseSpeaker.setChecked(true);
    mSwitchInverseSpeaker.setSummary(getString(R.string.inverse_lr_left));
  }

  @Override
  public void uncheckCableMode() {
    mSwitchCableMode.setChecked(false);
  }
}
