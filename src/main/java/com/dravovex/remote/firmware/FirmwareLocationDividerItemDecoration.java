/*
 * Divider decoration for the firmware location list. It keeps the base class's orientation and
 * header and footer handling, but swaps the drawable for the firmware divider shape right after
 * construction.
 */
package com.dravovex.remote.firmware;

import android.content.Context;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;

import androidx.core.content.ContextCompat;

/**
 * Decorator that extends {@link KefDividerItemDecoration}
 * to draw dividers between the items of
 * {@link FirmwareLocationRecyclerView}.
 */
public class FirmwareLocationDividerItemDecoration extends KefDividerItemDecoration {

    public FirmwareLocationDividerItemDecoration(final Context context, final int orientation,
                                                 final boolean hasHeader, final boolean hasFooter) {
        super(context, orientation, hasHeader, hasFooter);
        setDivider(ContextCompat.getDrawable(context, R.drawable.shape_firmware_recycler_view_divider));
    }

}
