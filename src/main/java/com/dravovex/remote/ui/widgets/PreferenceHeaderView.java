/*
 * Section header for a settings screen, made of a title and a divider line configured from XML
 * attributes. The constructor inflates the layout from getLayoutId and binds the children. It then
 * reads the title, text colour, divider visibility and divider colour from the styled attributes
 * and applies them.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

public class PreferenceHeaderView extends LinearLayout {

    @BindView(R.id.view_header_divider)
    View mViewHeaderDivider;

    @BindView(R.id.text_preference_header_name)
    TextView mTextPreferenceHeaderName;

    @BindView(R.id.layout_root)
    ConstraintLayout mLayoutRoot;

    public PreferenceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId is overridable, so a subclass can swap the layout as long as it keeps the
        // same view ids.
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);

        Resources.Theme theme = context.getTheme();
        // The TypedArray is recycled in finally, so values are copied out first and applied
        // afterwards.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.attrIdsCount4, 0, 0);
        String textHeaderTitle;
        int headerTextColorId;
        boolean dividerVisible;
        int headerDividerColorId;
        try {
            textHeaderTitle = a.getString(R.styleable.attrIdsCount4_headerTitle);
            headerTextColorId = a.getResourceId(R.styleable.attrIdsCount4_headerTextColor, 0);
            // The divider is shown unless the attribute turns it off.
            dividerVisible = a.getBoolean(R.styleable.attrIdsCount4_headerDividerVisible, true);
            headerDividerColorId = a.getResourceId(R.styleable.attrIdsCount4_headerDividerColor, 0);
        } finally {
            a.recycle();
        }

        mTextPreferenceHeaderName.setText(textHeaderTitle);

        // A resource id of 0 means the attribute was not given, so the layout's own colour is
        // kept.
        if (headerTextColorId != 0) {
            mTextPreferenceHeaderName.setTextColor(getResources().getColor(headerTextColorId));
        }

        mViewHeaderDivider.setVisibility(dividerVisible ? VISIBLE : GONE);

        if (headerDividerColorId != 0) {
            mViewHeaderDivider.setBackgroundColor(getResources().getColor(headerDividerColorId));
        }

    }

    protected int getLayoutId() {
        return R.layout.item_preference_header;
    }

}
