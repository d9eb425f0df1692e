/*
 * Runs the equalizer profile screen. A TabHost offers basic and expert tabs, and each tab change
 * swaps in that tab's fragment; a signature layout takes their place when the current profile
 * calls for it. The presenter is built with the TCP service and the profile manager and reports
 * back through IEqualizerModeIView. refreshSettings is the main redraw: it reads the current
 * profile from speakerService and picks either the signature state or a tab. The rename, delete,
 * retry and unsaved-changes dialogs each get a listener that turns the user's answer into a
 * presenter call. onCreate binds views and sets up the tabs before onStart starts the presenter's
 * observation.
 */
package com.dravovex.remote.equalizer.screens.eq_container;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.arch.BaseFragment;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.equalizer.logic.EqSettingScaleSubwooferBalance;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.equalizer.screens.basic_settings.EqualizerBasicSettingsFragment;
import com.dravovex.remote.equalizer.screens.expert_settings.EqualizerExpertSettingsFragment;
import com.dravovex.remote.equalizer.screens.kef_signature.EqualizerKefAudioSignatureFragment;
import com.dravovex.remote.playback.player.management.EqModeSettings;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.ui.dialogs.ConfirmDialogFragment;
import com.dravovex.remote.ui.dialogs.DialogListener;
import com.dravovex.remote.ui.dialogs.EditDialogFragment;
import com.dravovex.remote.ui.options_menu.EqProfileChooserType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen for viewing and editing the speaker's EQ profile, with a basic and an expert tab, and the
 * audio-signature tab in their place while the signature is in use; the presenter drives it
 * through IEqualizerModeIView.
 */
public class EqualizerModeActivity extends BaseActivity<IEqualizerModeIView, EqualizerModePresenter> implements IEqualizerModeIView, TabHost.OnTabChangeListener {

    @BindView(android.R.id.tabhost)
    TabHost mTabHost;
    @BindView(android.R.id.tabs)
    TabWidget mTabWidget;
    @BindView(R.id.profile_name)
    TextView profileName;
    @BindView(R.id.layout_signature)
    View mLayoutSignature;
    @BindView(R.id.layout_signature_tab)
    LinearLayout mLayoutSignatureTab;
    @BindView(R.id.dots_icon)
    View mDotsIcon;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.layout_loading)
    LinearLayout mLayoutLoading;
    @BindView(android.R.id.tabcontent)
    FrameLayout mTabcontent;
    @BindView(R.id.view_shadow_overlay)
    View mViewShadowOverlay;
    /**
     * Dismissed and cleared in onPause.
     */
    private AlertDialogFragment activeDialog;
    /**
     * Cached from getTcpService in onCreate. Every profile read goes through getCurrentEqProfile,
     * which onStart and onBackPressed check for null before using it.
     */
    private SpeakerTcpService speakerService;
    /**
     * Holds 0 for basic and 1 for expert, the same indices tabTag maps. It is set in onTabChanged
     * and refreshSettings.
     */
    private int selectedTabIndex;
    /**
     * Assigned in onCreate, so it is null until then.
     */
    private Logger logger2;

    /**
     * Only a confirm acts; a cancel leaves the profile alone. The presenter itself skips the
     * delete when the current profile isActive().
     */
    private DialogListener createDeleteProfileListener() {
        return new DialogListener() {
            @Override
            public void onConfirm(Bundle data) {
                presenter.deleteCurrentProfile();
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * The edit dialog returns the new name under "speaker_name". A null bundle or a missing key
     * renames nothing, while an empty string is passed on as is.
     */
    private DialogListener createRenameProfileListener() {
        return new DialogListener() {
            @Override
            public void onConfirm(Bundle data) {
                if (data != null && data.containsKey("speaker_name")) {
                    String newName = data.getString("speaker_name");
                    presenter.renameCurrentProfile(newName);
                }
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * A confirm retries the switch to the profile that failed; switchProfileIfPresent ignores
     * null.
     */
    private DialogListener createRetrySwitchListener(EqSettingsProfile profile) {
        return new DialogListener() {
            @Override
            public void onConfirm(Bundle data) {
                presenter.switchProfileIfPresent(profile);
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * A confirm copies the incoming profile's snapshot into the current profile. A cancel re-sends
     * the current profile to the speaker through switchProfile, so it overrides the incoming
     * change.
     */
    private DialogListener createUnsavedChangesListener(EqSettingsProfile profile) {
        return new DialogListener() {
            @Override
            public void onCancel() {
                presenter.switchToCurrentProfile();
            }

            @Override
            public void onConfirm(Bundle data) {
                presenter.applyProfileSettings(profile);
            }
        };
    }

    /**
     * The indices follow the order the tabs are added in onCreate. Any other index, such as 2 or
     * -1, throws.
     */
    private String tabTag(int tabIndex) {
        switch (tabIndex) {
            case 0:
                return "basic";
            case 1:
                return "expert";
            default:
                throw new IllegalArgumentException("No such tab");
        }
    }

    /**
     * Profiles that are active or new never keep the dots menu; otherwise its visibility is left
     * as it was.
     */
    private void hideDotsIfNeeded(EqSettingsProfile profile) {
        if (profile.isActive() || profile.isNew()) {
            hideDotsIcon();
        }
    }

    /**
     * The settings fit the basic tab only when the crossover is one the basic tab can show. The
     * subwoofer type and port type of other models' EQ have no counterpart in this model's mode
     * flags, so they never conflict here.
     */
    private boolean isSettingsConflicting(EqSettingsSnapshot settings) {
        // Worked cases: with flag 3 clear, a cutoff of 8 gives no conflict and a cutoff of 5 gives
        // a conflict. With flag 3 set, the scale must contain both the balance and the cutoff.
        EqSettingScaleSubwooferBalance cutoffScale = new EqSettingScaleSubwooferBalance();
        boolean subwooferEnabled = settings.getModeSettings().isFlag3Set();
        int combinedBalance = settings.getSubwooferBalance();
        int combinedCutoff = settings.getSubwooferCutoff();

        boolean crossoverL = subwooferEnabled ? cutoffScale.containsBothValues(combinedBalance, combinedCutoff) : combinedCutoff == 8;

        return !crossoverL;
    }

    /**
     * The presenter swaps in the fromExpertMode snapshot and re-sends the profile.
     */
    public void setAdjustMode(EqModeSettings.AdjustMode eqMode) {
        presenter.applyAdjustMode(eqMode);
    }

    /**
     * This is the reverse of showSignatureState, but it leaves the dots icon as it was.
     */
    public void showTabsContent() {
        mLayoutSignature.setVisibility(View.GONE);
        mLayoutSignatureTab.setVisibility(View.GONE);
        mTabWidget.setEnabled(true);
        mTabcontent.setVisibility(View.VISIBLE);
    }

    public void hideDotsIcon() {
        mDotsIcon.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected EqualizerModePresenter createPresenter() {
        // Building the presenter also backs up the speaker's current profile, which discardChanges
        // later restores.
        return new EqualizerModePresenter(getTcpService(), getEqProfileManager());
    }

    /**
     * In the presenter this only logs an analytics event.
     */
    public void setDspEnabled(boolean enabled) {
        presenter.setDspEnabled(enabled);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Any tag other than "basic" is handled as the expert tab. Both branches record the choice
        // through Preferences.setLastVisitedEqTab.
        if ("basic".equals(tabId)) {
            logger2.debug("onTabChanged() user tab");
            showTabFragment(tabId, R.id.tab_basic);
            selectedTabIndex = 0;
            Preferences.setLastVisitedEqTab(0);
        } else {
            logger2.debug("onTabChanged() expert tab");
            showTabFragment(tabId, R.id.tab_expert);
            selectedTabIndex = 1;
            Preferences.setLastVisitedEqTab(1);
        }
    }

    private void showTabFragment(String tag, @IdRes int containerId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment fragment;
        switch (tag) {
            case "basic":
                // Opening the basic tab with conflicting settings replaces the profile's snapshot
                // through setAdjustMode and shows an alert; the basic fragment is still shown
                // afterwards.
                EqSettingsSnapshot snapshot = speakerService.getCurrentEqProfile().getSnapshot();
                if (isSettingsConflicting(snapshot)) {
                    setAdjustMode(EqModeSettings.AdjustMode.USER);
                    showAlertDialog(-1, R.string.eq_settings_conflict_with_user_mode);
                }
                fragment = EqualizerBasicSettingsFragment.newInstance();
                break;
            default:
                fragment = EqualizerExpertSettingsFragment.newInstance();
                break;
        }

        // replace removes whatever fragment the container held, and a new instance is created on
        // every tab change.
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .commit();
    }

    private void showDeleteProfileConfirm() {
        // The message is the confirmation text, a space, the current profile's name and a question
        // mark.
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newStringMessageInstance(
                R.string.text_delete_profile_title,
                getString(R.string.text_confirm_profile_delete) + " " + speakerService.getCurrentEqProfile().getName() + "?");
        dialog.setListener(createDeleteProfileListener());
        dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
    }

    private void showRenameProfileDialog() {
        EditDialogFragment dialogFragment = EditDialogFragment.newTitleInstance(R.string.text_rename_profile_title);
        dialogFragment.setListener(createRenameProfileListener());
        dialogFragment.show(getSupportFragmentManager(), EditDialogFragment.class.getName());
    }

    @OnClick({R.id.arrow_up, R.id.profile_name})
    void onProfileNameClick() {
        // The arrow and the name both open the chooser with the current profile's id marked. The
        // presenter is passed as the callback, so a pick reaches onProfileSelected.
        showEqProfileChooser(presenter.getProfiles(),
                speakerService.getCurrentEqProfile().getProfileId(),
                presenter, EqProfileChooserType.TOP_WITH_BUTTON);
    }

    @OnClick(R.id.button_create_new_profile)
    public void onCreateNewProfileClicked() {
        presenter.createNewProfile();
    }

    @OnClick(R.id.back_arrow_icon)
    void onBackArrowClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With no profile loaded there is nothing to protect, so the screen closes right away.
        if (speakerService.getCurrentEqProfile() == null) {
            super.onBackPressed();
        } else {
            // The screen leaves without asking while eqChooserShown is set or when the presenter
            // reports no unsaved or new profile. It then plays the slide-out-to-the-right
            // animation.
            if (eqChooserShown || !presenter.shouldConfirmExit()) {
                super.onBackPressed();
                overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
            } else {
                // Nulls and false tell the dialog to discard and exit instead of switching
                // profiles.
                showUnsavedDialog(null, null, false);
            }
        }
    }

    @OnClick(R.id.dots_icon)
    public void onDotsIconClicked() {
        PopupMenu popupMenu = new PopupMenu(this, mDotsIcon);
        popupMenu.getMenuInflater().inflate(R.menu.menu_equalizer_profile, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this::onProfileMenuItemSelected);
        popupMenu.show();
    }

    private boolean onProfileMenuItemSelected(MenuItem item) {
        // When the current profile is active, the click is consumed with no action, so an active
        // profile can't be renamed or deleted from this menu.
        if (getTcpService().getCurrentEqProfile().isActive()) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.item_rename:
                showRenameProfileDialog();
                return true;
            case R.id.item_delete:
                showDeleteProfileConfirm();
                return true;
            default:
                // Returning false leaves unknown items to the default menu handling.
                return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer_mode);
        // Binding must come before any field use, since ButterKnife assigns mTabHost and the other
        // views here.
        ButterKnife.bind(this);
        logger2 = LoggerFactory.getLogger(EqualizerModeActivity.class.getName());
        speakerService = getTcpService();
        // A TabHost found by id needs setup() before addTab. The tags "basic" and "expert" must
        // match tabTag and onTabChanged.
        mTabHost.setup();
        mTabHost.addTab(newTab("basic", R.string.eq_settings_tab_user, R.id.tab_basic));
        mTabHost.addTab(newTab("expert", R.string.eq_settings_tab_expert, R.id.tab_expert));
        mTabHost.setOnTabChangedListener(this);

        Intent intent = getIntent();
        // A caller can ask for a new profile to be created as soon as the screen opens.
        if (intent.getBooleanExtra("add profile", false)) {
            presenter.createNewProfile();
        }
    }

    private TabHost.TabSpec newTab(String tag, @StringRes int labelId, @IdRes int tabContentId) {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
        tabSpec.setContent(tabContentId);
        tabSpec.setIndicator(getString(labelId));
        return tabSpec;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any dialog kept in activeDialog so it is not left showing across the pause.
        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground, so this state check and startObserving
        // run each time.
        EqSettingsProfile profile = speakerService.getCurrentEqProfile();

        if (profile == null) {
            // With a null profile, onBackPressed goes straight to super.onBackPressed.
            onBackPressed();
            return;
        }

        if (profile.getSnapshot().matchesExpertMode()) {
            showSignatureState();
        } else {
            showTabsContent();
        }
        // startObserving calls refreshSettings straight away, which can replace the state picked
        // just above.
        presenter.startObserving();
        setProfileName(profile.getName());
    }

    public void showSignatureState() {
        // The tab widget is disabled, and the tab content is made invisible rather than gone, so
        // it keeps its layout space.
        mLayoutSignature.setVisibility(View.VISIBLE);
        mLayoutSignatureTab.setVisibility(View.VISIBLE);
        mTabWidget.setEnabled(false);
        mTabcontent.setVisibility(View.INVISIBLE);
        hideDotsIcon();
        showSignatureFragment();
    }

    /**
     * The audio-signature tab's content: the signature fragment in the signature layout, built
     * for a copy of the current profile's settings each time the signature state is shown.
     */
    private void showSignatureFragment() {
        EqSettingsSnapshot snapshot = new EqSettingsProfile(speakerService.getCurrentEqProfile()).getSnapshot();
        // The fixed tag "signature" makes each call swap out the earlier signature fragment
        // instead of adding another.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_signature, EqualizerKefAudioSignatureFragment.newInstance(snapshot), "signature")
                .commit();
    }

    public void showDotsIcon() {
        mDotsIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSwitchFailed(EqSettingsProfile equalizerProfile) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newButtonsInstance(
                R.string.title_eq_profile_switch_failed,
                R.string.text_eq_profile_switch_failed,
                R.string.retry,
                R.string.text_cancel);
        dialog.setListener(createRetrySwitchListener(equalizerProfile));
        // Showing a dialog after the state has been saved throws IllegalStateException. Here it is
        // logged instead of crashing the screen.
        try {
            dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
        } catch (IllegalStateException e) {
            logger2.error("Tried to show dialog after onSaveInstanceState()");
        }
    }

    @Override
    public void showUnsavedChangesDialog(EqSettingsProfile newProfile) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newButtonsInstance(
                R.string.text_new_changes_detected_title,
                R.string.text_new_changes_detected_text,
                R.string.text_button_update,
                R.string.text_button_keep
        );
        dialog.setListener(createUnsavedChangesListener(newProfile));
        dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
    }

    @Override
    public void setProfileName(String name) {
        profileName.setText(name);
    }

    @Override
    public View getEqChooserAnchor() {
        // The profile chooser is anchored to the shadow overlay view.
        return mViewShadowOverlay;
    }

    @Override
    public void showUnsavedDialog(EqSettingsProfile profileInUse, EqSettingsProfile newProfile, boolean shouldSwitch) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newTitleMessageInstance(R.string.text_profile_not_saved, R.string.text_changes_will_be_lost);
        dialog.setListener(new DialogListener() {
            @Override
            public void onConfirm(Bundle data) {
                // shouldSwitch is true when the request comes from a chooser pick. In that case
                // newProfile is the profile to load.
                if (shouldSwitch) {
                    presenter.switchProfile(newProfile);
                } else {
                    presenter.discardChanges();
                    // From the back path, the backup profile is restored first, and then
                    // onBackPressed runs its checks again on the restored state.
                    onBackPressed();
                }

            }

            @Override
            public void onCancel() {
            }
        });

        dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
    }

    @Override
    public void refreshSettings() {
        // Hides the loading layout on the first refresh.
        showContent();

        EqSettingsProfile activeProfile = speakerService.getCurrentEqProfile();
        EqSettingsSnapshot settings = activeProfile.getSnapshot();

        // An isActive() profile always gets the signature state; every other profile gets the tabs
        // plus the dots menu.
        if (activeProfile.isActive()) {
            showSignatureState();
        } else {
            if (isSettingsConflicting(settings)) {
                showTabsContent();
                showDotsIcon();
                // Conflicting settings open the expert tab, index 1.
                selectedTabIndex = 1;
                mTabHost.setCurrentTab(selectedTabIndex);
                // TabHost only notifies the listener when the index actually changes. Calling
                // onTabChanged directly makes sure the fragment is placed even when the tab was
                // already selected.
                onTabChanged(tabTag(selectedTabIndex));
            } else {
                showTabsContent();
                showDotsIcon();
                // Settings the basic tab can show open the basic tab, index 0.
                selectedTabIndex = 0;
                mTabHost.setCurrentTab(selectedTabIndex);
                onTabChanged(tabTag(selectedTabIndex));
            }
        }

        // This runs after either branch, so new profiles also lose the dots icon that the tab
        // branches just showed.
        hideDotsIfNeeded(activeProfile);
    }

    private void showContent() {
        // Both layouts are switched together, so the loading and content views are never visible
        // at the same time.
        mLayoutLoading.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.VISIBLE);
    }
}
