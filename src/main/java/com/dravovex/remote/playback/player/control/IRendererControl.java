/*
 * Declares no operations, so implementing it requires writing no methods at all.
 */
package com.dravovex.remote.playback.player.control;

public interface IRendererControl {

}
