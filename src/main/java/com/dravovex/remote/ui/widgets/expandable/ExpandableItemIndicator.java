/*
 * A frame that inflates a single image and turns it a quarter turn to show an expanded or
 * collapsed state. The image is bound through ButterKnife after inflation, and saved state covers
 * only this view, not its child.
 */
package com.dravovex.remote.ui.widgets.expandable;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

public class ExpandableItemIndicator extends FrameLayout {
    @BindView(R.id.image_view)
    ImageView mImageView;

    public ExpandableItemIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_expandable_item_indicator, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Always starts from a fixed angle, whatever the current one: expanding rotates 0 to 90
     * degrees and collapsing 90 to 0. With animated false the duration is 0, so the end angle
     * applies at once.
     */
    public void animateRotation(boolean isExpanded, boolean animated) {
        ObjectAnimator rotateAnimator;

        if (isExpanded) {
            rotateAnimator = ObjectAnimator.ofFloat(mImageView, "rotation", 0f, 90f);
        } else {
            rotateAnimator = ObjectAnimator.ofFloat(mImageView, "rotation", 90f, 0f);
        }

        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        if (animated) {
            rotateAnimator.setDuration(300);
        } else {
            rotateAnimator.setDuration(0);
        }

        rotateAnimator.start();
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Every instance inflates a child with the same id, so saving children by id would let one
        // indicator's state overwrite another's in the same hierarchy.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
