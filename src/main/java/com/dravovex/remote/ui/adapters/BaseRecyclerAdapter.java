/*
 * Base adapter that owns a list of items of type T, plus a context and layout inflater for
 * subclasses to inflate rows. replaceItems copies the given list into that owned list and redraws
 * every row.
 */
package com.dravovex.remote.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    protected final Context context;

    protected final LayoutInflater inflater;

    /**
     * Never null. replaceItems clears it and copies entries in, so the caller's list is never
     * kept.
     */
    protected final List<T> items;

    public BaseRecyclerAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
