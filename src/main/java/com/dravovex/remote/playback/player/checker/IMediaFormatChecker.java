/*
 * Declares an interface with no methods.
 */
package com.dravovex.remote.playback.player.checker;

public interface IMediaFormatChecker {
}
