/*
 * Binds MainActivity's view fields and click handlers to the views of an inflated layout, and
 * undoes that on unbind. The constructor looks each view up by id in source, casts it where the
 * field has a narrower type, stores it on the target, and for clickable views attaches a
 * DebouncingOnClickListener that calls the matching MainActivity method. It also keeps each of
 * those clickable views in its own fields. unbind may run only once, and it uses those kept
 * references to detach every listener it attached.
 */
package com.dravovex.remote.main_screen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.ErrorBar;
import com.dravovex.remote.ui.widgets.RedDotTextView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private MainActivity target;

    /**
     * Each view that got a click listener is kept here only so unbind can remove that listener
     * again. viewUpdateAlertBox stays null when that optional view is absent.
     */
    private View viewEmptySpace;
    private View viewShadowOverlay;
    private View viewEqualizerProfileName;
    private View viewArrowUp;
    private View viewEqualizerIcon;
    private View viewUpdateAlertBox;
    private View viewSelectedSpeakerLine;
    private View viewTextErrorMessage;
    private View viewRightIcon;
    private View viewAddNewSpeaker;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is missing from source. A layout without any of these required views therefore fails
        // here, in the constructor, rather than later with a NullPointerException.
        target.mListSpeakers = Utils.findRequiredViewAsType(source, R.id.list_speakers, "field 'mListSpeakers'", ListView.class);
        target.mLayoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'mLayoutError'", ErrorBar.class);
        target.selectedSpeakerTextView = Utils.findRequiredViewAsType(source, R.id.selected_speaker_name, "field 'selectedSpeakerTextView'", RedDotTextView.class);
        target.equalizerLine = Utils.findRequiredView(source, R.id.equalizer_line, "field 'equalizerLine'");
        // The view with id view_empty_space is stored in the field mViewShadow and is also wired
        // to onEmptySpaceClick. The quoted description appears in the exception message if the
        // lookup fails.
        View emptySpace = Utils.findRequiredView(source, R.id.view_empty_space, "field 'mViewShadow' and method 'onEmptySpaceClick'");
        target.mViewShadow = emptySpace;
        viewEmptySpace = emptySpace;
        // Each anonymous listener captures target, so the views hold a reference to the activity
        // until unbind clears the listener. DebouncingOnClickListener ignores further clicks until
        // the main thread has run its posted re-enable step, so a fast double tap runs the handler
        // once.
        emptySpace.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEmptySpaceClick();
            }
        });
        View shadowOverlay = Utils.findRequiredView(source, R.id.view_shadow_overlay, "field 'mShadowOverlay' and method 'onShadowClicked'");
        target.mShadowOverlay = shadowOverlay;
        viewShadowOverlay = shadowOverlay;
        shadowOverlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShadowClicked();
            }
        });
        View equalizerProfileName = Utils.findRequiredView(source, R.id.equalizer_profile_name, "field 'mEqualizerProfileName' and method 'onEqProfileClick'");
        // The view is looked up untyped first so the same instance can receive the listener.
        // castView then throws if it is not a TextView.
        target.mEqualizerProfileName = Utils.castView(equalizerProfileName, R.id.equalizer_profile_name, "field 'mEqualizerProfileName'", TextView.class);
        viewEqualizerProfileName = equalizerProfileName;
        equalizerProfileName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEqProfileClick();
            }
        });
        target.mFrameSourceBar = Utils.findRequiredViewAsType(source, R.id.frame_source_bar, "field 'mFrameSourceBar'", FrameLayout.class);
        target.mFrameSourceContent = Utils.findRequiredViewAsType(source, R.id.frame_source_content, "field 'mFrameSourceContent'", FrameLayout.class);
        // The arrow and the profile name both call onEqProfileClick, so a tap on either runs the
        // same handler.
        View arrowUp = Utils.findRequiredView(source, R.id.arrow_up, "field 'mEqualizerArrowUp' and method 'onEqProfileClick'");
        target.mEqualizerArrowUp = Utils.castView(arrowUp, R.id.arrow_up, "field 'mEqualizerArrowUp'", ImageView.class);
        viewArrowUp = arrowUp;
        arrowUp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEqProfileClick();
            }
        });
        target.mFrameVolume = Utils.findRequiredViewAsType(source, R.id.frame_volume, "field 'mFrameVolume'", FrameLayout.class);
        target.speakersListLayout = Utils.findRequiredView(source, R.id.layout_speakers_list, "field 'speakersListLayout'");
        target.errorInSpeakersList = Utils.findRequiredViewAsType(source, R.id.error_in_speakers_list, "field 'errorInSpeakersList'", ErrorBar.class);
        target.mProgressEq = Utils.findRequiredViewAsType(source, R.id.progress_eq, "field 'mProgressEq'", ProgressBar.class);
        View equalizerIcon = Utils.findRequiredView(source, R.id.equalizer_icon, "field 'mEqualizerIcon' and method 'equalizerClicked'");
        target.mEqualizerIcon = Utils.castView(equalizerIcon, R.id.equalizer_icon, "field 'mEqualizerIcon'", ImageView.class);
        viewEqualizerIcon = equalizerIcon;
        equalizerIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.equalizerClicked();
            }
        });
        // optional view: may be absent from the layout
        View updateAlertBox = source.findViewById(R.id.update_alert_box);
        // When the box is absent, the cast passes null through, the field stays null and no
        // listener is attached. Code in MainActivity must therefore allow mUpdateAlertBox to be
        // null.
        target.mUpdateAlertBox = Utils.castView(updateAlertBox, R.id.update_alert_box, "field 'mUpdateAlertBox'", RelativeLayout.class);
        if (updateAlertBox != null) {
            viewUpdateAlertBox = updateAlertBox;
            updateAlertBox.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onUpdateAlertBoxClicked();
                }
            });
        }
        // This view gets only a listener and no field on MainActivity, so it is reachable only
        // through viewSelectedSpeakerLine.
        viewSelectedSpeakerLine = Utils.findRequiredView(source, R.id.selected_speaker_line, "method 'onHeaderCliked'");
        viewSelectedSpeakerLine.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onHeaderCliked();
            }
        });
        viewTextErrorMessage = Utils.findRequiredView(source, R.id.text_error_message, "method 'onErrorMessageClick' and method 'onErrorMessageClicked'");
        viewTextErrorMessage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // A click on the error text runs both handlers in this order: onErrorMessageClick
                // first, then onErrorMessageClicked.
                target.onErrorMessageClick();
                target.onErrorMessageClicked();
            }
        });
        viewRightIcon = Utils.findRequiredView(source, R.id.right_icon, "method 'onRightIconClicked'");
        viewRightIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Unlike the other handlers, this one receives the clicked view.
                target.onRightIconClicked(clickedView);
            }
        });
        viewAddNewSpeaker = Utils.findRequiredView(source, R.id.add_new_speaker, "method 'onAddNewSpeakerClick'");
        viewAddNewSpeaker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddNewSpeakerClick();
            }
        });
    }

    @Override
    public void unbind() {
        // this.target is cleared before anything else, so a second unbind call throws
        // IllegalStateException instead of repeating the work.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references once it is unbound.
        target.mListSpeakers = null;
        target.mLayoutError = null;
        target.selectedSpeakerTextView = null;
        target.equalizerLine = null;
        target.mViewShadow = null;
        target.mShadowOverlay = null;
        target.mEqualizerProfileName = null;
        target.mFrameSourceBar = null;
        target.mFrameSourceContent = null;
        target.mEqualizerArrowUp = null;
        target.mFrameVolume = null;
        target.speakersListLayout = null;
        target.errorInSpeakersList = null;
        target.mProgressEq = null;
        target.mEqualizerIcon = null;
        target.mUpdateAlertBox = null;

        // Removing each listener breaks the path from the views back to the activity that the
        // listeners captured. The views are then forgotten here.
        viewEmptySpace.setOnClickListener(null);
        viewEmptySpace = null;
        viewShadowOverlay.setOnClickListener(null);
        viewShadowOverlay = null;
        viewEqualizerProfileName.setOnClickListener(null);
        viewEqualizerProfileName = null;
        viewArrowUp.setOnClickListener(null);
        viewArrowUp = null;
        viewEqualizerIcon.setOnClickListener(null);
        viewEqualizerIcon = null;
        // The null check is needed because this view is optional and may never have been bound.
        View updateAlertBox = this.viewUpdateAlertBox;
        if (updateAlertBox != null) {
            updateAlertBox.setOnClickListener(null);
            this.viewUpdateAlertBox = null;
        }
        viewSelectedSpeakerLine.setOnClickListener(null);
        viewSelectedSpeakerLine = null;
        viewTextErrorMessage.setOnClickListener(null);
        viewTextErrorMessage = null;
        viewRightIcon.setOnClickListener(null);
        viewRightIcon = null;
        viewAddNewSpeaker.setOnClickListener(null);
        viewAddNewSpeaker = null;
    }
}
