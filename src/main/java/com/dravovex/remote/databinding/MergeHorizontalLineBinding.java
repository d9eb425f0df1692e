/*
 * Binding for a layout with no named children: bind only rejects a null root, and the instance
 * keeps nothing.
 */
package com.dravovex.remote.databinding;

import android.view.View;

public final class MergeHorizontalLineBinding {
  private MergeHorizontalLineBinding(View rootView) {
  }

  public static MergeHorizontalLineBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MergeHorizontalLineBinding(rootView);
  }
}
