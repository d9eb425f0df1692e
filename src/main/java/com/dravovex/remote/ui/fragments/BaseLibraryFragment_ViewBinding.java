/*
 * Binds the progress bar field of a BaseLibraryFragment and clears it on unbind. The library
 * fragment bindings extend this class and call it through super. The constructor throws if that
 * view is missing or is not a ProgressBar, and a second unbind throws IllegalStateException.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class BaseLibraryFragment_ViewBinding implements Unbinder {
  private BaseLibraryFragment target;

  public BaseLibraryFragment_ViewBinding(BaseLibraryFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaseLibraryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}
