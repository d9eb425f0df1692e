package com.dravovex.remote.ui.source_bar.playback_supposting.base;

import com.dravovex.remote.arch.IView;

/**
 * View of a source pane whose source plays a stream (Wi-Fi, PC); no member is called on it yet.
 */
public interface IPlaybackSupportingView extends IView {

}
