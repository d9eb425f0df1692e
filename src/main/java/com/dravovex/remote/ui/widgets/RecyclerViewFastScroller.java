/*
 * Draws a draggable handle and a text bubble beside a RecyclerView and keeps them in step with the
 * list in both directions. After setRecyclerView, a scroll listener and a one-shot pre-draw
 * listener map the list's scroll offset onto the handle. onTouchEvent maps a handle drag back onto
 * an adapter position and bubble text. The handle's selected state marks a drag and stops scroll
 * callbacks from moving the handle under the finger. The list needs a LinearLayoutManager and an
 * adapter implementing BubbleTextGetter.
 */
package com.dravovex.remote.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

public class RecyclerViewFastScroller extends LinearLayout {

    /**
     * The one current bubble fade; each new fade cancels it first, and the fade-out listener
     * clears it when that fade stops.
     */
    private ObjectAnimator bubbleAnimator;
    private RecyclerView recyclerView;
    /**
     * Height of this widget in pixels, used by all position math; zero until the first
     * onSizeChanged.
     */
    private int viewHeight;

    @BindView(R.id.fast_scroller_bubble)
    TextView mBubble;
    @BindView(R.id.fast_scroller_handle)
    View mHandle;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Idle schedules a delayed hide and a finger drag on the list shows the widget;
            // settling changes nothing.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    scheduleHide();
                    break;

                case RecyclerView.SCROLL_STATE_DRAGGING:
                    setVisibility(VISIBLE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // During a handle drag the finger sets the position, so list scroll callbacks are
            // ignored.
            if (mBubble == null || mHandle.isSelected()) {
                return;
            }

            // Example: range 3000px, height 1000px and offset 1000px give 1000 / 2000 = 0.5, so
            // the handle is centred at 500px.
            float vertScrollProportion = (float) recyclerView.computeVerticalScrollOffset() / ((float) recyclerView.computeVerticalScrollRange() - viewHeight);
            setBubbleAndHandlePosition(viewHeight * vertScrollProportion);
        }
    };

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // Enlarges the handle's touch area by 20dp on every side.
    private void expandRect(Rect rect) {
        // At a display density of 2.0 the 20dp margin becomes 40px.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        rect.left -= pixels;
        rect.right += pixels;
        rect.top -= pixels;
        rect.bottom += pixels;
    }

    /**
     * Max is applied after min, so clamp(0, 900, -30) gives 0 and clamp(0, 900, 950) gives 900; if
     * max is below min, max wins.
     */
    private int clamp(int min, int max, int value) {
        int tempValue = Math.max(min, value);
        return Math.min(tempValue, max);
    }

    private void fadeOutBubble() {
        if (mBubble == null) {
            return;
        }
        // Cancelling a running fade-out fires its listener at once, hiding the bubble and nulling
        // the field before the new animator is stored.
        if (bubbleAnimator != null) {
            bubbleAnimator.cancel();
        }
        bubbleAnimator = ObjectAnimator.ofFloat(mBubble, "alpha", 1f, 0f).setDuration(100);
        bubbleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mBubble.setVisibility(View.INVISIBLE);
                bubbleAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBubble.setVisibility(View.INVISIBLE);
                bubbleAnimator = null;
            }
        });
        bubbleAnimator.start();
    }

    /**
     * Each call posts its own check and earlier ones stay queued; a check hides the widget only if
     * the list is idle and no drag is running.
     */
    private void scheduleHide() {
        if (recyclerView == null) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !isHandleSelected()) {
                    setVisibility(GONE);
                }
            }
        }, 1000);
    }

    private void fadeInBubble() {
        if (mBubble == null) {
            return;
        }
        // Made visible before fading in so the animation shows; this fade has no listener, so the
        // field keeps it after it ends.
        mBubble.setVisibility(View.VISIBLE);
        if (bubbleAnimator != null) {
            bubbleAnimator.cancel();
        }
        bubbleAnimator = ObjectAnimator.ofFloat(mBubble, "alpha", 0f, 1f).setDuration(100);
        bubbleAnimator.start();
    }

    private void setBubbleAndHandlePosition(float vertScrollOffset) {
        int handleHeight = mHandle.getHeight();
        // Centres the handle on the offset; with height 1000 and handle 100, offset 500 gives y
        // 450 and offset 1000 is capped at 900.
        mHandle.setY(clamp(0, viewHeight - handleHeight, (int) (vertScrollOffset - handleHeight / 2)));

        if (mBubble != null) {
            int bubbleHeight = mBubble.getHeight();
            // Puts the bubble's bottom at the offset; with bubble 80, offset 500 gives y 420 and
            // the cap is 1000 - 80 - 50 = 870.
            mBubble.setY(clamp(0, viewHeight - bubbleHeight - handleHeight / 2, (int) (vertScrollOffset - bubbleHeight)));
        }
    }

    private void setRecyclerViewPosition(float vertScrollOffset) {
        if (recyclerView == null) {
            return;
        }
        int itemCount = recyclerView.getAdapter().getItemCount();
        float vertScrollProportion = 0f;
        // A handle at the very top maps to the first item and one within 5px of the bottom maps to
        // the last, so both ends are reachable.
        if (mHandle.getY() != 0) {
            if ((mHandle.getY() + mHandle.getHeight()) >= viewHeight - 5) {
                vertScrollProportion = 1f;
            } else {
                vertScrollProportion = vertScrollOffset / (float) viewHeight;
            }
        }
        // Example: 200 items, height 1000 and finger at 500 give 0.5 and position 100; a
        // proportion of 1 gives 200, clamped to 199.
        int targetPos = clamp(0, itemCount - 1, (int) (vertScrollProportion * itemCount));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);
        // These casts throw ClassCastException unless the adapter implements BubbleTextGetter and
        // the layout manager is a LinearLayoutManager.
        String text = ((BubbleTextGetter) recyclerView.getAdapter()).getBubbleText(targetPos);
        if (mBubble != null) {
            mBubble.setText(text);
        }
    }

    protected void init(Context context) {
        setOrientation(HORIZONTAL);
        setClipChildren(false);

        inflate(context, R.layout.view_fast_scroller, this);
        // Binding must follow inflation, since it looks up the bubble and handle inside the
        // inflated layout.
        ButterKnife.bind(this);
        // Starting invisible matters: ACTION_DOWN fades the bubble in only when it is invisible.
        mBubble.setVisibility(View.INVISIBLE);
    }

    public boolean isHandleSelected() {
        // The selected state doubles as the drag flag read by the scroll listener and the delayed
        // hide.
        return mHandle.isSelected();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recyclerView != null) {
            // Only another setRecyclerView call adds the listener back after a later attach.
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Rect rect = new Rect();
                mHandle.getHitRect(rect);
                expandRect(rect);
                // A press outside the enlarged area returns false, so this widget gets no more
                // events for that gesture.
                if (!rect.contains((int) event.getX(), (int) event.getY())) {
                    return false;
                }
                // Cancelling a fade-out hides the bubble through its listener, so the check below
                // fades it back in.
                if (bubbleAnimator != null) {
                    bubbleAnimator.cancel();
                }
                if (mBubble != null && mBubble.getVisibility() == View.INVISIBLE) {
                    fadeInBubble();
                }
                mHandle.setSelected(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves fall through to the positioning code below, as the press does.
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mHandle.setSelected(false);
                fadeOutBubble();
                scheduleHide();
                // Release leaves the handle where it is; it only fades the bubble and schedules
                // the hide.
                return true;

            default:
                return super.onTouchEvent(event);
        }

        float y = event.getY();
        setBubbleAndHandlePosition(y);
        setRecyclerViewPosition(y);
        return true;
    }

    public void setRecyclerView(final RecyclerView paramRecyclerView) {
        recyclerView = paramRecyclerView;
        paramRecyclerView.addOnScrollListener(scrollListener);
        // Positions the handle once, before the list is first drawn.
        paramRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so it runs only once; returning true lets the frame draw.
                paramRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (mBubble == null || mHandle.isSelected()) {
                    return true;
                }

                float vertScrollProportion = (float) paramRecyclerView.computeVerticalScrollOffset() / ((float) paramRecyclerView.computeVerticalScrollRange() - viewHeight);
                setBubbleAndHandlePosition(viewHeight * vertScrollProportion);
                return true;
            }
        });
    }

    /**
     * Supplies the bubble text for the adapter position a drag lands on.
     */
    public interface BubbleTextGetter {
        String getBubbleText(int pos);
    }
}
