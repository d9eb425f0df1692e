/*
 * Holds a section header's id and title for the expandable playlist list. The data provider
 * creates exactly two of them, with ids -1 and -2. The adapter returns the id as the stable group
 * id and shows the title through the nested holder, whose indicator shows the expanded state.
 */
package com.dravovex.remote.ui.adapters.playlist;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.expandable.ExpandableItemIndicator;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

class GroupHeaderItem {
    public static class ViewHolder extends AbstractExpandableItemViewHolder
    {
        @BindView(R.id.text_title) public TextView textView;
        @BindView(R.id.expandable_indicator) public ExpandableItemIndicator indicator;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
	private final long id;
	private final String title;
	
	GroupHeaderItem(long id, String title) {
		this.id = id;
		this.title = title;
	}

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }
}
