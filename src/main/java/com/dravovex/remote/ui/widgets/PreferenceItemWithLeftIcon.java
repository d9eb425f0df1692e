/*
 * A PreferenceItemView with an extra icon on the left. The icon comes from the itemIcon attribute
 * or its default, and setAnimation can replace it with a frame animation.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import com.dravovex.remote.R;

public class PreferenceItemWithLeftIcon extends PreferenceItemView {
    @BindView(R.id.image)
    ImageView mLeftIcon;

    public PreferenceItemWithLeftIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // iconResId was already filled in by the base constructor.
        mLeftIcon.setImageDrawable(getResources().getDrawable(iconResId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_preference_with_left_icon;
    }

    public void setAnimation(int animationResId) {
        mLeftIcon.setImageResource(animationResId);
        // The resource must be an animation-list; anything else fails this cast with
        // ClassCastException.
        AnimationDrawable animation = (AnimationDrawable) mLeftIcon.getDrawable();
        animation.start();
    }

    public void setSummaryColor(int summaryColor) {
        mSummary.setTextColor(summaryColor);
    }

}
