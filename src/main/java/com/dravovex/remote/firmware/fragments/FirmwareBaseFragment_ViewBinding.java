/*
 * Binds the feedback button shared by the firmware screens, if the layout has one, to
 * sendLogsAndFeedback, and removes that listener on unbind. Each screen's binding extends this
 * class and calls its constructor first.
 */
package com.dravovex.remote.firmware.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dravovex.remote.R;

public class FirmwareBaseFragment_ViewBinding implements Unbinder {
  private FirmwareBaseFragment target;

  private View feedbackButtonView;

  public FirmwareBaseFragment_ViewBinding(final FirmwareBaseFragment target, View source) {
    this.target = target;

    View view;
    // The feedback button is optional in the layouts
    view = source.findViewById(R.id.feedback_button);
    if (view != null) {
      feedbackButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.sendLogsAndFeedback();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Throws on a second call. Subclasses null their own target first, so this check uses this
    // class's own field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (feedbackButtonView != null) {
      feedbackButtonView.setOnClickListener(null);
      feedbackButtonView = null;
    }
  }
}
