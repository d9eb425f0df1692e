/*
 * Binds FirmwareActivity's toolbar, content frame, back arrow and title from a source view, and
 * sends clicks on the back arrow to onViewClicked through a debouncing click listener. The
 * constructor sets the fields, and unbind clears them and the listener; unbind works once per
 * binding.
 */
package com.dravovex.remote.firmware.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class FirmwareActivity_ViewBinding implements Unbinder {
  private FirmwareActivity target;

  private View backArrowIconView;

  public FirmwareActivity_ViewBinding(final FirmwareActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mFrameSourceContent = Utils.findRequiredViewAsType(source, R.id.frame_source_content, "field 'mFrameSourceContent'", FrameLayout.class);
    // The description string names the field and method in the error raised when the view is
    // missing. The view is kept in backArrowIconView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back_arrow_icon, "field 'mBackArrowIcon' and method 'onViewClicked'");
    target.mBackArrowIcon = Utils.castView(view, R.id.back_arrow_icon, "field 'mBackArrowIcon'", ImageView.class);
    backArrowIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FirmwareActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mFrameSourceContent = null;
    target.mBackArrowIcon = null;
    target.mTitle = null;

    backArrowIconView.setOnClickListener(null);
    backArrowIconView = null;
  }
}
