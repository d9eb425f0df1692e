/*
 * Lists the stored speakers through MySpeakersPresenter, which owns loading and removal. The
 * adapter reports taps, long presses and the add row back to this activity. A long press first
 * stores the speaker in the presenter, then shows a confirm dialog; its listener either removes
 * that speaker or clears the choice. The list reloads on every onStart, and adding a speaker
 * replaces the task with onboarding.
 */
package com.dravovex.remote.my_speakers;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.speaker_screen.SpeakerActivity;
import com.dravovex.remote.ui.adapters.MySpeakersAdapter;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.DialogListener;

import java.util.List;

/**
 * The speakers this app knows: a tap opens the speaker's screen, a long press offers to remove it,
 * and the last row starts onboarding of a new speaker.
 */
public class MySpeakersActivity extends BaseActivity<IMySpeakersView, MySpeakersPresenter> implements IMySpeakersView,
        MySpeakersAdapter.OnSpeakerClickListener {

    /**
     * Used both to show the remove dialog and to find it again after the activity is recreated.
     */
    private static final String REMOVE_DIALOG_TAG = "removeSpeakerDialog";

    private MySpeakersAdapter adapter;

    @Override
    protected MySpeakersPresenter createPresenter() {
        // Both dependencies come from the base activity.
        return new MySpeakersPresenter(getSqlDeviceManager(), getTcpService());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_speakers);
        findViewById(R.id.back_arrow_icon).setOnClickListener(view -> onBackPressed());

        adapter = new MySpeakersAdapter(this, this);
        RecyclerView list = findViewById(R.id.list_my_speakers);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // A restored dialog lost its listener with the old activity.
        ConfirmDialogFragment removeDialog = (ConfirmDialogFragment) getSupportFragmentManager().findFragmentByTag(REMOVE_DIALOG_TAG);
        if (removeDialog != null) {
            removeDialog.setListener(createRemoveListener());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here refreshes the list each time the screen becomes visible, for example after
        // returning from a speaker screen.
        presenter.loadSpeakers();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    @Override
    public void showSpeakers(List<Speaker> speakers) {
        adapter.setSpeakers(speakers);
    }

    @Override
    public void onSpeakerClicked(Speaker speaker) {
        Intent speakerIntent = new Intent(this, SpeakerActivity.class);
        // The speaker travels under the "Speaker_extra" key, so Speaker must be Parcelable or
        // Serializable for this putExtra call.
        speakerIntent.putExtra("Speaker_extra", speaker);
        startActivityWithTransition(speakerIntent);
    }

    @Override
    public void onSpeakerLongClicked(Speaker speaker) {
        // Stored before the dialog shows, because the confirm callback calls removeSpeaker without
        // an argument.
        presenter.setSpeakerToRemove(speaker);
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newStringMessageInstance(R.string.my_speakers_remove_title,
                getString(R.string.my_speakers_remove_message, speaker.getFriendlyName()));
        dialog.setListener(createRemoveListener());
        dialog.show(getSupportFragmentManager(), REMOVE_DIALOG_TAG);
    }

    @Override
    public void onAddNewSpeakerClick() {
        Intent onBoarding = new Intent(this, OnboardingActivity.class);
        // With CLEAR_TOP and the finishAffinity call below, this screen and those beneath it are
        // closed once onboarding starts.
        onBoarding.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Ends the TCP session before the onboarding screen starts.
        presenter.onAddNewSpeaker();
        startActivity(onBoarding);
        finishAffinity();
    }

    private DialogListener createRemoveListener() {
        return new DialogListener() {
            @Override
            public void onConfirm(Bundle data) {
                presenter.removeSpeaker();
            }

            @Override
            public void onCancel() {
                // Clearing the pending speaker means a later stray confirm cannot remove it.
                presenter.setSpeakerToRemove(null);
            }
        };
    }
}
