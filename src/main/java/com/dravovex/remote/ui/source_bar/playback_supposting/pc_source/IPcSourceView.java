/*
 * Adds nothing to IPlaybackSupportingView, so implementers fulfil exactly that contract unchanged.
 */
package com.dravovex.remote.ui.source_bar.playback_supposting.pc_source;

import com.dravovex.remote.ui.source_bar.playback_supposting.base.IPlaybackSupportingView;

public interface IPcSourceView extends IPlaybackSupportingView {


}
