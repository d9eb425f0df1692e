/*
 * Binds the fragment's four view fields to views found by id in the given root view, and clears
 * them again on unbind.
 */
package com.dravovex.remote.ui.volume;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.ToggleImageButton;

public class VolumeFragment_ViewBinding implements Unbinder {
  private VolumeFragment target;

  public VolumeFragment_ViewBinding(VolumeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type; the string
    // names the field in that message.
    target.mButtonVolume = Utils.findRequiredViewAsType(source, R.id.button_volume, "field 'mButtonVolume'", ToggleImageButton.class);
    target.mButtonMute = Utils.findRequiredViewAsType(source, R.id.button_mute, "field 'mButtonMute'", ToggleImageButton.class);
    target.mSeekVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'mSeekVolume'", SeekBar.class);
    target.mTextVolume = Utils.findRequiredViewAsType(source, R.id.text_volume_value, "field 'mTextVolume'", TextView.class);
  }

  @Override
  public void unbind() {
    VolumeFragment target = this.target;
    // Clearing the target first makes a second unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonVolume = null;
    target.mButtonMute = null;
    target.mSeekVolume = null;
    target.mTextVolume = null;
  }
}
