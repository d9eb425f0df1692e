/*
 * Feeds a list view with navigation items whose own code creates and fills their view holders, so
 * this adapter only picks a new or recycled holder and delegates binding to the item. The item
 * list is owned here and replaced by setItems, which triggers a redraw.
 */
package com.dravovex.remote.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravovex.remote.ui.adapters.navbar.BaseViewHolder;
import com.dravovex.remote.ui.adapters.navbar.Item;

import java.util.ArrayList;
import java.util.List;

public class SpeakersAdapter extends BaseAdapter {

    private final List<Item> items;
    private LayoutInflater inflater;

    public SpeakersAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public Item getItem(int position) {
        return this.items.get(position);
    }

    public void setItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item across setItems.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Each item's getViewType must return 0, 1 or 2, because BaseAdapter requires view types
        // below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        BaseViewHolder vh;
        if (convertView == null) {
            vh = item.createViewHolder(inflater, parent);
        } else {
            // Reuses the holder stored as the recycled view's tag; the list recycles only views of
            // the same view type, so the holder matches this item's type.
            vh = (com.dravovex.remote.ui.adapters.navbar.BaseViewHolder) convertView.getTag();
        }
        item.bind(vh);
        return vh.itemView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Items that report false are shown but cannot be selected or clicked in the list.
        return items.get(position).isEnabled();
    }
}
