package com.dravovex.remote.firmware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.RecyclerViewFastScroller;

/**
 * Subclass of {@link RecyclerViewFastScroller} class.
 * Responsible for displaying alphabetical directory for
 * quick scrolling through locations items. The selected item's
 * alphabetical prefix is displayed in bubble
 */
public class FirmwareLocationRecyclerViewFastScroller extends RecyclerViewFastScroller {

    /**
     * Bubble, that is used while scrolling
     */
    @BindView(R.id.fast_scroller_bubble)
    TextView mBubble;

    /**
     * Constructor FirmwareLocationRecyclerViewFastScroller.
     *
     * @param context {@link Context}, in which the fast scroller is created
     * @param attrs   {@link AttributeSet} of the view
     */
    public FirmwareLocationRecyclerViewFastScroller(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the fast scroller layout into this view; the bubble starts hidden and is shown only
     * while scrolling.
     */
    @Override
    protected void init(final Context context) {
        setOrientation(HORIZONTAL);

        // Lets the bubble draw outside this view's bounds.
        setClipChildren(false);

        LinearLayout.inflate(context, R.layout.view_firmware_location_fast_scroller, this);
        // Must run after inflate, because the bound fields are looked up among the inflated
        // children.
        ButterKnife.bind(this);

        mBubble.setVisibility(View.INVISIBLE);
    }

}
