/*
 * Each setter writes its value into the current snapshot and sets one bit in receivedValues; the
 * snapshot is released only when the mask is full, so values may arrive in any order and repeats
 * are not counted twice. Subclasses decide what to do with a ready snapshot or a failure, and call
 * resetSnapshot before the next round.
 */
package com.dravovex.remote.equalizer.screens.eq_container;

import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.playback.player.IEqRequestHandler;
import com.dravovex.remote.playback.player.management.EqModeSettings;

/**
 * Gathers the seven EQ values the speaker reports, codes 39 to 45 (mode settings, desk, wall,
 * room, subwoofer balance, subwoofer cutoff, subwoofer volume), into one EqSettingsSnapshot. When
 * all seven have arrived since the last reset, onSnapshotReady gets the snapshot. A failed EQ
 * request is passed on to onEqRequestFailed.
 */
public abstract class EqRequestHandlerFacade implements IEqRequestHandler {

    /**
     * One bit per code, bit 0 for 39 up to bit 6 for 45.
     */
    private static final int ALL_VALUES = 0x7F;

    private EqSettingsSnapshot snapshot = new EqSettingsSnapshot();
    /**
     * Bit mask of the codes seen since the last reset; 0 means none yet.
     */
    private int receivedValues;

    public abstract void onSnapshotReady(EqSettingsSnapshot snapshot);

    /**
     * Called when an EQ request got no valid reply; failed is the flag sent with the failure.
     */
    public abstract void onEqRequestFailed(boolean failed);

    /**
     * Starts a new snapshot, so a snapshot already handed out is not changed by later values.
     */
    public void resetSnapshot() {
        snapshot = new EqSettingsSnapshot();
        receivedValues = 0;
    }

    @Override
    public void setModeSettings(int value) {
        snapshot.setModeSettings(new EqModeSettings(value));
        onValueReceived(39);
    }

    @Override
    public void setDistanceFromDesk(int value) {
        snapshot.setDistanceFromDesk(value);
        onValueReceived(40);
    }

    @Override
    public void setDistanceFromWall(int value) {
        snapshot.setDistanceFromWall(value);
        onValueReceived(41);
    }

    @Override
    public void setRoom(int value) {
        snapshot.setRoom(value);
        onValueReceived(42);
    }

    @Override
    public void setSubwooferBalance(int value) {
        snapshot.setSubwooferBalance(value);
        onValueReceived(43);
    }

    @Override
    public void setSubwooferCutoff(int value) {
        snapshot.setSubwooferCutoff(value);
        onValueReceived(44);
    }

    @Override
    public void setSubwooferVolume(int value) {
        snapshot.setSubwooferVolume(value);
        onValueReceived(45);
    }

    @Override
    public void onRequestFailed(int code, boolean failed) {
        // The request code is dropped; only the flag reaches the subclass.
        onEqRequestFailed(failed);
    }

    private void onValueReceived(int code) {
        // Code 39 sets bit 0 (value 1) and code 45 sets bit 6 (value 64); after codes 39 and 40
        // the mask is 3, and all seven make 127, equal to ALL_VALUES.
        receivedValues |= 1 << (code - 39);
        // Once full, the mask stays full, so every further value before resetSnapshot calls
        // onSnapshotReady again with the same snapshot object, now updated.
        if (receivedValues == ALL_VALUES) {
            onSnapshotReady(snapshot);
        }
    }
}
