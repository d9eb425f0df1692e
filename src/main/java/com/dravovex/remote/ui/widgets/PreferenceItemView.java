/*
 * A single settings row with a name, a value, an optional summary and an optional right arrow, set
 * up from XML attributes. The constructor inflates the layout from getLayoutId into itself, binds
 * the children, reads nine attributes and applies them. Subclasses reuse this by returning another
 * layout with the same ids. The public setters change the value, summary and arrow later.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

public class PreferenceItemView extends LinearLayout {

    @BindView(R.id.text_preference_name)
    TextView mTextName;

    @BindView(R.id.text_preference_value)
    TextView mTextValue;

    @BindView(R.id.summary)
    TextView mSummary;

    @BindView(R.id.image_right_arrow)
    ImageView mRightArrow;

    /**
     * Receives the enabled attribute; the other child views are not disabled directly.
     */
    @BindView(R.id.layout_root)
    View mRootLayout;

    /**
     * Filled while the constructor reads attributes, so it is ready when subclass constructor code
     * runs after super returns.
     */
    protected int iconResId;

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);

        Resources.Theme theme = context.getTheme();
        final TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.attrIdsCount9, 0, 0);
        String textName;
        String textValue;
        int textValueColorId;
        String summary;
        int summaryColorId;
        boolean arrowVisible;
        int arrowColorId;
        boolean enabled;
        try {
            textName = a.getString(R.styleable.attrIdsCount9_itemName);
            textValue = a.getString(R.styleable.attrIdsCount9_itemValue);
            textValueColorId = a.getResourceId(R.styleable.attrIdsCount9_itemValueColor, 0);
            summary = a.getString(R.styleable.attrIdsCount9_itemSummary);
            summaryColorId = a.getResourceId(R.styleable.attrIdsCount9_itemSummaryColor, 0);
            // The arrow is hidden and the row is enabled unless the XML says otherwise.
            arrowVisible = a.getBoolean(R.styleable.attrIdsCount9_itemArrowVisible, false);
            arrowColorId = a.getResourceId(R.styleable.attrIdsCount9_itemArrowColor, 0);
            enabled = a.getBoolean(R.styleable.attrIdsCount9_itemEnabled, true);
            // Falls back to a fixed drawable when no icon attribute is given.
            iconResId = a.getResourceId(R.styleable.attrIdsCount9_itemIcon, R.drawable.new_aux_on);
        } finally {
            a.recycle();
        }

        mRootLayout.setEnabled(enabled);
        mTextName.setText(textName);
        mTextValue.setText(textValue);

        // Zero means no colour attribute was given, so the layout's colour stays.
        if (textValueColorId != 0) {
            mTextValue.setTextColor(getResources().getColor(textValueColorId));
        }

        // An empty or null summary hides the TextView so it takes no space.
        mSummary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        mSummary.setText(summary);

        if (summaryColorId != 0) {
            mSummary.setTextColor(getResources().getColor(summaryColorId));
        }

        mRightArrow.setVisibility(arrowVisible ? VISIBLE : GONE);

        if (arrowColorId != 0) {
            mRightArrow.setColorFilter(getResources().getColor(arrowColorId));
        }
    }

    protected int getLayoutId() {
        return R.layout.item_preference;
    }

    public void setArrowVisible(boolean arrowVisible) {
        mRightArrow.setVisibility(arrowVisible ? VISIBLE : GONE);
    }

    public void setAttributeValue(String value) {
        mTextValue.setText(value);
    }

    /**
     * Follows the constructor's rule: empty or null hides the summary, and any other text shows
     * it.
     */
    public void setSummary(String summary) {
        mSummary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        mSummary.setText(summary);
    }

}
