/*
 * Feeds an AdapterView from a list of Item objects, each of which picks its own layout, view type
 * and enabled state. setItems replaces the contents and asks the view to redraw. getView has the
 * item create a holder only when no recycled view is offered. Otherwise it takes the holder from
 * the recycled view's tag, which each Item shown here sets in createViewHolder, and then lets the
 * item bind to it.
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

public class SupportTypesAdapter extends BaseAdapter {

    private final List<Item> items;

    private LayoutInflater inflater;

    public SupportTypesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list are not
     * seen here.
     */
    public void setItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // view types 0 to 2 as returned by Item.getViewType()
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Item item = getItem(position);
        final BaseViewHolder holder;

        if (convertView == null) {

            holder = item.createViewHolder(inflater, parent);
        } else {

            holder = (BaseViewHolder) convertView.getTag();
        }

        item.bind(holder);
        return holder.itemView;
    }
}
