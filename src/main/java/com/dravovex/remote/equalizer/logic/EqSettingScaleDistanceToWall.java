package com.dravovex.remote.equalizer.logic;

/**
 * Maps indexes 0 to 12 to labels in 5-unit steps. Each index's set holds scale 0x29 with a value
 * equal to the index, so getIndexForValue returns v for v from 0 to 12 and 0 otherwise. Every
 * index has a set, so getSet never falls back to findNearestSet for indexes 0 to 12.
 */
public class EqSettingScaleDistanceToWall extends EqSettingScale {
    /**
     * Static, so it is already set when the superclass initializer calls initSets.
     */
    private final static byte SCALE_ID = 0x29;

    /**
     * Returns a fresh set on each call, so no two indexes share one set instance.
     */
    private EqSettingsSet createSet(){
        return new EqSettingsSet();
    }

    @Override
    protected void initLabels() {
        labelsByIndex.put(0, "<5");
        labelsByIndex.put(1, "5");
        labelsByIndex.put(2, "10");
        labelsByIndex.put(3, "15");
        labelsByIndex.put(4, "20");
        labelsByIndex.put(5, "25");
        labelsByIndex.put(6, "30");
        labelsByIndex.put(7, "35");
        labelsByIndex.put(8, "40");
        labelsByIndex.put(9, "45");
        labelsByIndex.put(10, "50");
        labelsByIndex.put(11, "55");
        labelsByIndex.put(12, ">55");
    }

    @Override
    protected void initSets() {
        setsByIndex.put(0, createSet().withEntry(SCALE_ID, 0));
        setsByIndex.put(1, createSet().withEntry(SCALE_ID, 1));
        setsByIndex.put(2, createSet().withEntry(SCALE_ID, 2));
        setsByIndex.put(3, createSet().withEntry(SCALE_ID, 3));
        setsByIndex.put(4, createSet().withEntry(SCALE_ID, 4));
        setsByIndex.put(5, createSet().withEntry(SCALE_ID, 5));
        setsByIndex.put(6, createSet().withEntry(SCALE_ID, 6));
        setsByIndex.put(7, createSet().withEntry(SCALE_ID, 7));
        setsByIndex.put(8, createSet().withEntry(SCALE_ID, 8));
        setsByIndex.put(9, createSet().withEntry(SCALE_ID, 9));
        setsByIndex.put(10, createSet().withEntry(SCALE_ID, 10));
        setsByIndex.put(11, createSet().withEntry(SCALE_ID, 11));
        setsByIndex.put(12, createSet().withEntry(SCALE_ID, 12));
    }

    @Override
    protected byte getScaleId() {
        return SCALE_ID;
    }

    @Override
    protected int getDefaultIndex(int value) {
        // Any value without a matching set, for example 13 or -1, maps to index 0.
        return 0;
    }
}
