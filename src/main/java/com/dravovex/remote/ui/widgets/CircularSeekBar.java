/*
 * Turns touches on a ring into a value from 0 to 1000 by their angle around the centre.
 * updateProgress clamps the value and, only when it changes, redraws and notifies the listener; a
 * drag is bracketed by start and stop calls while the parent is kept from intercepting it. Drawing
 * fits the ring into the smaller side, with the progress arc starting at the top.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar drawn as a ring: the progress runs clockwise from the top. Progress goes from 0 to
 * 1000, the scale the player overlay uses; a drag on the ring moves it and reports to the
 * listener.
 */
public class CircularSeekBar extends View {

    /**
     * Both the touch mapping and the arc sweep divide by this, so 1000 is a full turn and 250 a
     * quarter.
     */
    private static final int MAX_PROGRESS = 1000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private int progress;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, shared by both paints so the arc lies exactly on the ring.
        final float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public int getProgress() {
        return progress;
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Values outside 0 to 1000 are clamped, and an unchanged value neither redraws nor notifies;
     * -5 becomes 0, and if progress is already 0 nothing happens.
     */
    private void updateProgress(int newProgress, boolean fromUser) {
        final int clamped = Math.max(0, Math.min(MAX_PROGRESS, newProgress));
        if (clamped != progress) {
            progress = clamped;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }
        }
    }

    /**
     * Turns a touch point into progress by its angle around the centre, clockwise from the top.
     */
    private int progressAt(float x, float y) {
        // Screen y grows downward, so the upward offset is the second argument: the top gives 0
        // degrees, and a touch straight right of centre gives 90.
        final double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        // atan2 gives negative angles on the left half, so 360 is added: a touch straight left
        // gives -90, becomes 270, hence progress 750.
        final double clockwise = angle < 0 ? angle + 360 : angle;
        // Because of rounding, a touch just left of the top at 359.9 degrees maps to 1000, while
        // one just right maps to 0.
        return (int) Math.round(clockwise / 360 * MAX_PROGRESS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over while the ring is dragged; released
                // again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTracking(this);
                }
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTracking(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's outline, so it is inset by half its width on every
        // side to stay inside the view.
        final float inset = trackPaint.getStrokeWidth() / 2;
        final float size = Math.min(getWidth(), getHeight());
        final float left = (getWidth() - size) / 2 + inset;
        final float top = (getHeight() - size) / 2 + inset;
        arcBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(arcBounds, trackPaint);
        // -90 starts the sweep at the top; progress 250 sweeps 90 degrees, to the right side.
        canvas.drawArc(arcBounds, -90, 360f * progress / MAX_PROGRESS, false, progressPaint);
    }

    /**
     * Told when the progress moves and when a drag starts and ends.
     */
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStartTracking(CircularSeekBar seekBar);

        void onStopTracking(CircularSeekBar seekBar);
    }
}
