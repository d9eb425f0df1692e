/*
 * Binding for a layout with no named children: bind rejects a null root with a
 * NullPointerException, and getRoot returns the same view that was passed in.
 */
package com.dravovex.remote.databinding;

import android.view.View;

public final class MergeHorizontalLineGreyBinding {
  private final View rootView;

  private MergeHorizontalLineGreyBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static MergeHorizontalLineGreyBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MergeHorizontalLineGreyBinding(rootView);
  }
}
