/*
 * An identity scale with no stored sets or labels. getSet(i) builds a new one-entry set holding
 * scaleId and i, and getIndexForValue returns the value unchanged, so getDefaultIndex and
 * findNearestSet are never reached through these overrides.
 */
package com.dravovex.remote.equalizer.logic;

public class EqSettingsScaleSimple extends EqSettingScale {
    /**
     * Assigned only after the superclass initializer has run, which is harmless because initLabels
     * and initSets here do not read it.
     */
    private byte scaleId;

    public EqSettingsScaleSimple(byte scaleId){
        this.scaleId = scaleId;
    }

    @Override
    protected void initLabels(){}

    @Override
    protected void initSets(){}

    @Override
    protected byte getScaleId(){
        return scaleId;
    }

    @Override
    protected EqSettingsSet getSet(int index) {
        EqSettingsSet set = new EqSettingsSet();
        set.withValue(new EqValue(scaleId, index));
        return set;
    }

    @Override
    protected int getDefaultIndex(int value) {
        return 0;
    }

    @Override
    public int getIndexForValue(int value) {
        return value;
    }
}
