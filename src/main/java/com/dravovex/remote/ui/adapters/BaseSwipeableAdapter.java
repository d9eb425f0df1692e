/*
 * Base for lists in which one row can be swiped to pin it open, built on the advrecyclerview swipe
 * callbacks. getSwipeFlags decides whether a touch may start a swipe. onSwipeItem turns the swipe
 * result into one of two actions. The pin action moves the subclass data provider's single pinned
 * position, and the unpin action clears it. Each action redraws the rows it affects and then tells
 * the optional swipe listener that pinning finished or that the swipe was cancelled.
 */
package com.dravovex.remote.ui.adapters;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.ui.adapters.provider.BaseSwipeableDataProvider;
import com.dravovex.remote.ui.adapters.provider.ISwipeableEventListener;
import com.dravovex.remote.util.RecyclerViewUtils;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

public abstract class BaseSwipeableAdapter<VH extends AbstractSwipeableItemViewHolder> extends RecyclerView.Adapter<VH> implements SwipeableItemAdapter<VH> {

    /**
     * Optional. Both result actions check it for null before calling it.
     */
    protected ISwipeableEventListener swipeListener;

    public ISwipeableEventListener getSwipeListener() {
        return swipeListener;
    }

    /**
     * Holds the pinned position that both result actions read and change.
     */
    public abstract BaseSwipeableDataProvider getDataProvider();

    protected abstract boolean isPinned(int position);
    protected abstract boolean isSwipeEnabled();

    /**
     * Returns 0, meaning no swipe, whenever the touch point lies outside the holder's swipeable
     * container. Inside it, the pin and swipe-enabled checks below decide the flags.
     */
    public int getSwipeFlags(VH holder, int position, int x, int y) {
        View layout = holder.getSwipeableContainerView();

        if (!RecyclerViewUtils.isPointInView(layout, x, y)) {
            return 0;
        }

        int swipeFlags;
        // Swiping is blocked only when the row is not pinned and swipe is disabled; every other case
        // returns the fixed flag value.
        if (!isPinned(position) && !isSwipeEnabled()) {
            swipeFlags = 0;
        } else {
            swipeFlags = 8194;
        }

        return swipeFlags;
    }

    @Override
    public void onSwipeItemStarted(VH holder, int position) {
        // Nothing to prepare: the row keeps its state until the swipe result arrives.
    }

    /**
     * Result actions 0, 1 and 3 paint the row with the app background colour, looked up through
     * the application context's resources.
     */
    @Override
    public void onSetSwipeBackground(VH holder, int position, int resultAction) {
        final int bgRes;
        switch (resultAction) {
            case 0:
            case 1:
            case 3:
                bgRes = R.color.app_background;
                break;
            default:
                bgRes = 0;
                break;
        }

        holder.itemView.setBackgroundColor(KefRemoteApplication.getAppContext().getResources().getColor(bgRes));
    }

    /**
     * Result action 2 builds a SwipeLeftResultAction, which pins the row. Any other result builds
     * an UnpinResultAction, unless the position is NO_POSITION, in which case no action is
     * returned.
     */
    @Override
    public SwipeResultAction onSwipeItem(VH holder, int position, int resultAction) {
        switch (resultAction) {
            case 2: {
                return new SwipeLeftResultAction(this, position);
            }
            default: {
                if (position != RecyclerView.NO_POSITION) {
                    return new UnpinResultAction(this, position);
                } else {
                    return null;
                }
            }
        }
    }

    public void setSwipeListener(ISwipeableEventListener listener) {
        this.swipeListener = listener;
    }

    /**
     * Slides the row out in the swipe direction and records it as pinned. It keeps the adapter
     * reference only until clean-up.
     */
    protected static class SwipeLeftResultAction extends SwipeResultActionMoveToSwipedDirection {

        private BaseSwipeableAdapter adapter;
        private final int position;

        SwipeLeftResultAction(BaseSwipeableAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            BaseSwipeableDataProvider provider = adapter.getDataProvider();
            // Nothing changes if this row is already pinned. Otherwise the old pinned row is
            // redrawn before the pin moves, while getPinnedPosition still returns it. For example,
            // with row 3 pinned and row 5 swiped, row 3 is refreshed and then 5 becomes the pinned
            // position.
            if (!provider.isPinned(position)) {
                adapter.notifyItemChanged(adapter.getDataProvider().getPinnedPosition());
                provider.setPinnedPosition(position);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

            BaseSwipeableDataProvider provider = adapter.getDataProvider();
            // onSwipeStarted fires only if this row is still the pinned one when its slide ends.
            // If another swipe moved the pin in the meantime, no callback is sent.
            if (provider.getPinnedPosition() != position) {
                return;
            }

            if (adapter.getSwipeListener() != null) {
                adapter.getSwipeListener().onSwipeStarted(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Clears the adapter reference once the action is cleaned up, so the action no longer
            // holds the adapter.
            adapter = null;
        }
    }

    /**
     * Lets the row slide back, and clears the pin if this row held it.
     */
    protected static class UnpinResultAction extends SwipeResultActionDefault {
        private BaseSwipeableAdapter adapter;
        private final int position;

        UnpinResultAction(BaseSwipeableAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            BaseSwipeableDataProvider provider = adapter.getDataProvider();
            // Only the pinned row changes state. It is redrawn and the pin becomes NO_POSITION,
            // which leaves no row pinned.
            if (provider.isPinned(position)) {
                adapter.notifyItemChanged(position);
                provider.setPinnedPosition(RecyclerView.NO_POSITION);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

            // onSwipeCanceled is sent whether or not this row had been pinned, as long as both the
            // adapter and the listener are still set.
            if (adapter != null && adapter.getSwipeListener() != null) {
                adapter.getSwipeListener().onSwipeCanceled();
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }
    }
}
