/*
 * A PreferenceItemView that differs only in the row layout it inflates.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.dravovex.remote.R;

public class PreferenceItemWithCheckMark extends PreferenceItemView {

    public PreferenceItemWithCheckMark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read from the base constructor, so this layout must contain every id that PreferenceItemView
     * binds.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_preference_check;
    }
}
