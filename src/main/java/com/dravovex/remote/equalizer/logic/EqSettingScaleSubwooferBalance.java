/*
 * Each index from 0 to 5 holds a pair of values, one for scale 0x2B and one for 0x2C.
 * getIndexForValue matches only the 0x2B value, because getScaleId returns 0x2B, while
 * containsBothValues checks that both values of a pair sit in one set.
 */
package com.dravovex.remote.equalizer.logic;

import java.util.Set;

public class EqSettingScaleSubwooferBalance extends EqSettingScale {

    @Override
    protected void initLabels() {
    }

    @Override
    protected void initSets() {
        setsByIndex.put(0, new EqSettingsSet().withEntry((byte) 0x2B, 3).withEntry((byte) 0x2C, 3));
        setsByIndex.put(1, new EqSettingsSet().withEntry((byte) 0x2B, 5).withEntry((byte) 0x2C, 5));
        setsByIndex.put(2, new EqSettingsSet().withEntry((byte) 0x2B, 7).withEntry((byte) 0x2C, 6));
        setsByIndex.put(3, new EqSettingsSet().withEntry((byte) 0x2B, 9).withEntry((byte) 0x2C, 8));
        setsByIndex.put(4, new EqSettingsSet().withEntry((byte) 0x2B, 11).withEntry((byte) 0x2C, 10));
        setsByIndex.put(5, new EqSettingsSet().withEntry((byte) 0x2B, 13).withEntry((byte) 0x2C, 12));
    }

    @Override
    protected byte getScaleId() {
        return 0x2B;
    }

    @Override
    protected int getDefaultIndex(int value) {
        // Value 4 appears in no set, so it retries with 3 and gets index 0; value 6 retries with 5
        // and gets index 1. Each retry lowers the value, and values below 3 stop at once, so the
        // recursion ends.
        if (value < 3) return 0;
        if (value > 13) return 5;
        // steps down until a value present in one of the sets is found
        return getIndexForValue(value-1);
    }


    /**
     * True only if a single set holds both values: (7, 6) gives true, but (7, 7) gives false.
     */
    public boolean containsBothValues(int value1, int value2) {
        Set<Integer> keys = setsByIndex.keySet();

        EqValue v1 = new EqValue((byte)0x2B, value1);
        EqValue v2 = new EqValue((byte)0x2C, value2);

        for (Integer key : keys) {
            EqSettingsSet s = setsByIndex.get(key);
            if (s.contains(v1) && s.contains(v2)){
                return true;
            }
        }

        return false;
    }
}
