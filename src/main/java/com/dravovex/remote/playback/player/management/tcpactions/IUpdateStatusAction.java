/*
 * Declares no members and no supertypes, so implementers gain only this type.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

public interface IUpdateStatusAction {
}
