/*
 * A memberless subtype of IPlaybackSupportingView, giving it only a separate type name.
 */
package com.dravovex.remote.ui.source_bar.playback_supposting.wifi_source;

import com.dravovex.remote.ui.source_bar.playback_supposting.base.IPlaybackSupportingView;

public interface IWiFiSourceView extends IPlaybackSupportingView {

}
