/*
 * Draws a drawable divider between rows or columns of a RecyclerView that uses a
 * LinearLayoutManager, starting at a chosen adapter position. getItemOffsets reserves room before
 * each item from startPosition on, and optionally after the final item. onDraw then paints the
 * drawable into that reserved gap, so both methods must agree on which items get a divider. The
 * divider size comes from the drawable's intrinsic height and width, which setDivider caches when
 * the constructor runs.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.R;

import androidx.core.content.ContextCompat;

public class KefDividerItemDecoration extends RecyclerView.ItemDecoration {
	/**
	 * When null, both callbacks fall back to the default RecyclerView behavior.
	 */
	private Drawable divider;
	/**
	 * dividerHeight is used in vertical lists and dividerWidth in horizontal ones; both are 0 when
	 * there is no drawable.
	 */
	private int dividerHeight;
	private int dividerWidth;
	/**
	 * When false, no gap or divider is placed before the item at startPosition.
	 */
	private boolean showFirstDivider = false;
	/**
	 * When true, an extra gap and divider follow the adapter's final item.
	 */
	private boolean showLastDivider = false;
	/**
	 * Left x, in pixels, where dividers begin for rows past startPosition in a vertical list.
	 */
	private final int inset;
	/**
	 * Adapter positions below this get no offsets and no divider.
	 */
	private final int startPosition;

	/**
	 * Shows both the leading and trailing dividers and starts at position 0.
	 */
	public KefDividerItemDecoration(Context paramContext, int inset) {
		this(paramContext, inset, true, true, 0);
	}

	/**
	 * Any other layout manager throws IllegalStateException, which fails both layout and drawing.
	 * The returned value uses LinearLayoutManager's constants, where 1 is VERTICAL.
	 */
	private int getOrientation(RecyclerView paramRecyclerView) {
		RecyclerView.LayoutManager layoutManager = paramRecyclerView.getLayoutManager();
		if (!(layoutManager instanceof LinearLayoutManager)) {
			throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager");
		}
		return ((LinearLayoutManager) layoutManager).getOrientation();
	}

	@Override
	public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState) {
		if (divider == null) {
			super.getItemOffsets(paramRect, paramView, paramRecyclerView, paramState);
			return;
		}
		int position = ((RecyclerView.LayoutParams) paramView.getLayoutParams()).getViewAdapterPosition();
		if (position >= this.startPosition)
		{
			// Example: startPosition 0, showFirstDivider false, five items in a vertical list.
			// Item 0 gets top 0 and items 1 to 4 get top dividerHeight. Item 4 also gets bottom
			// dividerHeight when showLastDivider is true.
			int isFirst = position == this.startPosition ? 1 : 0;
			int isLast = position == paramRecyclerView.getAdapter().getItemCount() - 1 ? 1 : 0;
			int showStart = ((showFirstDivider) || (isFirst == 0)) ? 1 : 0;
			int showEnd = ((showLastDivider) && (isLast != 0)) ? 1 : 0;
			// Only top and bottom are set for vertical lists, and only left and right otherwise.
			if (getOrientation(paramRecyclerView) == 1) {
				paramRect.top = (showStart != 0 ? dividerHeight : 0);
				paramRect.bottom = (showEnd != 0 ? dividerHeight : 0);
			} else {
				paramRect.left = (showStart != 0 ? dividerWidth : 0);
				paramRect.right = (showEnd != 0 ? dividerWidth : 0);
			}
		}
		else {
			super.getItemOffsets(paramRect, paramView, paramRecyclerView, paramState);
		}
	}

	@Override
	public void onDraw(Canvas paramCanvas, RecyclerView paramRecyclerView, RecyclerView.State paramState) {
		if (divider == null) {
			super.onDraw(paramCanvas, paramRecyclerView, paramState);
			return;
		}
		int orientation = getOrientation(paramRecyclerView);
		int childCount = paramRecyclerView.getChildCount();
		RecyclerView.Adapter adapter = paramRecyclerView.getAdapter();
		// Stays 0 when no adapter is attached.
		int itemCount = 0;
		if (adapter != null)
		{
			itemCount = adapter.getItemCount();
		}
		int vertical = orientation == 1 ? 1 : 0;
		int size;
		int left;
		int right;
		int top;
		int bottom;
		// In a vertical list each divider spans the padded width, and its top and bottom are
		// filled in per child. In a horizontal list it spans the padded height, and its left and
		// right are filled in per child.
		if (vertical != 0)
		{
			size = dividerHeight;
			left = paramRecyclerView.getPaddingLeft();
			right = paramRecyclerView.getWidth() - paramRecyclerView.getPaddingRight();
			top = 0;
			bottom = 0;
		}
		else
		{
			size = dividerWidth;
			top = paramRecyclerView.getPaddingTop();
			bottom = paramRecyclerView.getHeight() - paramRecyclerView.getPaddingBottom();
			right = 0;
			left = 0;
		}
		for (int i = 0; i < childCount; i++)
		{
			View child = paramRecyclerView.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
			int position = layoutParams.getViewAdapterPosition();
			// Mirrors getItemOffsets: it skips children before startPosition, and skips the start
			// child itself unless showFirstDivider is set.
			if ((position < this.startPosition) || ((position == this.startPosition) && (!showFirstDivider)))
			{
				continue;
			}
			if (vertical != 0) {
				// Rows after the start row have their divider begin at inset instead of at the
				// left padding. left keeps that value for the later children in this pass.
				if (position > this.startPosition)
					left = inset;
				// The divider fills the gap reserved above the child, outside its top margin. For
				// a child at top 200 with margin 0 and size 2, it covers 198 to 200.
				top = child.getTop() - layoutParams.topMargin - size;
				bottom = top + size;
			}
			else {
				left = child.getLeft() - layoutParams.leftMargin - size;
				right = left + size;
			}
			divider.setBounds(left, top, right, bottom);
			divider.draw(paramCanvas);
		}
		// Drawn only when the last attached child is the adapter's final item, matching the
		// trailing offset added in getItemOffsets.
		if ((showLastDivider) && (childCount > 0)) {
			View child = paramRecyclerView.getChildAt(childCount - 1);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (layoutParams.getViewAdapterPosition() == itemCount - 1)
			{
				if (vertical != 0)
				{
					// When the loop has set left to inset, this brings it back to 0, so the
					// closing divider starts at the view's left edge.
					left -= this.inset;
					top = child.getBottom() + layoutParams.bottomMargin;
					bottom = top + size;
				}
				else
				{
					left = child.getRight() + layoutParams.rightMargin;
					right = left + size;
				}
				divider.setBounds(left, top, right, bottom);
				divider.draw(paramCanvas);
			}
		}
	}

	/**
	 * Caches the drawable's intrinsic size. A null drawable leaves both sizes at 0 and turns the
	 * decoration off.
	 */
	public void setDivider(Drawable paramDrawable) {
		divider = paramDrawable;
		int i;
		if (divider == null)
			i = 0;
		else
			i = divider.getIntrinsicHeight();
		dividerHeight = i;
		int j;
		if (divider == null)
			j = 0;
		else
			j = divider.getIntrinsicWidth();
		dividerWidth = j;
	}

	public KefDividerItemDecoration(Context paramContext, int inset, boolean showFirstDivider, boolean showLastDivider) {
		this(paramContext, inset, showFirstDivider, showLastDivider, 0);
	}

	public KefDividerItemDecoration(Context paramContext, int inset, int startPosition) {
		this(paramContext, inset, true, true, startPosition);
	}

	/**
	 * Loads the divider drawable from resources before storing the flags. Every other constructor
	 * delegates here.
	 */
	public KefDividerItemDecoration(Context paramContext, int inset, boolean showFirstDivider, boolean showLastDivider, int startPosition) {
		setDivider(ContextCompat.getDrawable(paramContext, R.drawable.shape_home_recycler_view_divider));
		this.showFirstDivider = showFirstDivider;
		this.showLastDivider = showLastDivider;
		this.inset = inset;
		this.startPosition = startPosition;
	}
}
