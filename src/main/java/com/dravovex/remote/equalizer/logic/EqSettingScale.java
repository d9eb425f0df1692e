package com.dravovex.remote.equalizer.logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Maps slider indexes to sets of device values and back. The instance initializer fills both maps
 * through the subclass hooks initLabels and initSets before any subclass constructor body or field
 * initializer runs, so those hooks can use static constants but not instance fields set by the
 * subclass. getSet returns the exact set or the nearest one; getIndexForValue finds the index
 * whose set holds a value for this scale and otherwise asks getDefaultIndex.
 */
public abstract class EqSettingScale {
    protected HashMap<Integer, EqSettingsSet> setsByIndex;
    protected HashMap<Integer, String> labelsByIndex;

    {
        setsByIndex = new HashMap<>();
        labelsByIndex = new HashMap<>();
        initLabels();
        initSets();
    }

    protected abstract void initLabels();

    protected abstract void initSets();

    protected abstract byte getScaleId();

    protected abstract int getDefaultIndex(int value);

    // Clamps to the outermost sets, otherwise picks the first set whose index is above the requested one
    EqSettingsSet findNearestSet(HashMap<Integer, EqSettingsSet> sets, int index) {
        List<Integer> indexes = new ArrayList<>(sets.keySet());
        Collections.sort(indexes);

        if (index < indexes.get(0)) {
            return sets.get(indexes.get(0));
        }

        if (index > indexes.get(indexes.size() - 1)) {
            return sets.get(indexes.get(indexes.size() - 1));
        }

        // Reached only when index lies inside the key range but has no key. With keys {0, 2, 5},
        // index 3 returns the set for key 5.
        for (int i = 1; i < indexes.size(); i++) {
            int tIndex = indexes.get(i);

            if (index < tIndex) {
                return sets.get(tIndex);
            }
        }

        return sets.get(indexes.get(indexes.size() - 1));
    }

    public String getLabel(int index) {
        // Gives "" when the scale has no labels at all, and null for an index that has no label in
        // a scale that does have labels.
        return labelsByIndex.isEmpty() ? "" : labelsByIndex.get(index);
    }

    /**
     * The scan follows HashMap order, which is unspecified, so if several sets held the same value
     * the returned key could vary. EqSettingScaleRoom with value 3 returns index 5.
     */
    public int getIndexForValue(int value) {
        Set<Integer> keys = setsByIndex.keySet();

        EqValue eqValue = new EqValue(getScaleId(), value);
        for (Integer key : keys) {
            EqSettingsSet s = setsByIndex.get(key);
            if (s.contains(eqValue)) {
                return key;
            }
        }

        return getDefaultIndex(value);
    }


    /**
     * Falls back to findNearestSet only for indexes without their own set.
     */
    protected EqSettingsSet getSet(int index) {
        if (!setsByIndex.containsKey(index)) {
            return findNearestSet(setsByIndex, index);
        }

        return setsByIndex.get(index);
    }
}
