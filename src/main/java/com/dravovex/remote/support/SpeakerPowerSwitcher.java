/*
 * Holds two independent request flags for a speaker, power and standby, both false at start;
 * isAnyRequested is true if either flag is set and isIdle is its negation.
 */
package com.dravovex.remote.support;

public class SpeakerPowerSwitcher {

    private boolean powerRequested = false;
    private boolean standbyRequested = false;

    public boolean getStandbyRequested() {
        return standbyRequested;
    }

    public boolean getPowerRequested() {
        return powerRequested;
    }

    public boolean isAnyRequested() {
        return standbyRequested || powerRequested;
    }

    public boolean isIdle() {
        return !isAnyRequested();
    }

    public void setStandbyRequested(boolean standbyRequested) {
        this.standbyRequested = standbyRequested;
    }

    public void setPowerRequested(boolean powerRequested) {
        this.powerRequested = powerRequested;
    }
}
