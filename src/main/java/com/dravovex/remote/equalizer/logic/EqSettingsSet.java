/*
 * A HashSet of EqValue with chainable add helpers; contains, and so the scale lookups, depend on
 * EqValue's equals and hashCode.
 */
package com.dravovex.remote.equalizer.logic;

import java.util.HashSet;

public class EqSettingsSet extends HashSet<EqValue> {

    public EqSettingsSet(){}

    public EqSettingsSet withValue(EqValue value) {
        add(value);
        return this;
    }

    /**
     * Takes boxed Byte and Integer, so calls with a byte literal and an int are autoboxed.
     */
    public EqSettingsSet withEntry(Byte scaleId, Integer queryId) {
        add(new EqValue(scaleId, queryId));
        return this;
    }
}
