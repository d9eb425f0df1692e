/*
 * A device that can give a name to show to the user.
 */
package com.dravovex.remote.playback.player;

public interface IMediaDevice {
    String getDisplayName();
}
