/*
 * A RecyclerView that swaps itself for a separate empty view when its adapter has no items. An
 * observer on the current adapter rechecks the count after full changes, inserts and removals,
 * then either hides the list and shows the empty view or does the reverse. An optional
 * IEmptyViewSource supplies the empty message and is told of each switch. The checks do nothing
 * until setEmptyView has been called, so it needs to come before setAdapter for the first check to
 * apply.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.R;

public class RecyclerViewEmptySupport extends RecyclerView {

    private View emptyView;

    public interface IEmptyViewSource {
        void onEmptyStateChanged(boolean empty);

        String getEmptyText();
    }

    private IEmptyViewSource emptyViewSource;


    public RecyclerViewEmptySupport(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Shared across adapters: setAdapter moves it from the old adapter to the new one.
     */
    private AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            // Having no adapter counts as empty.
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    setEmptyState(true);
                } else {
                    showContent();
                }
            } else {
                if (emptyView != null) {
                    setEmptyState(true);
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            // Registers the observer on each new adapter; the old one is unregistered above.
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        // Runs the check immediately so visibility matches the new adapter without waiting for a
        // data change.
        adapterDataObserver.onChanged();
    }

    /**
     * The text is refreshed only when a source is set; otherwise the empty view keeps its current
     * text.
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty && emptyViewSource != null) {
            TextView textEmpty = (TextView) emptyView.findViewById(R.id.text_empty);
            textEmpty.setText(emptyViewSource.getEmptyText());
        }
        emptyView.setVisibility(View.VISIBLE);
        // The list hides itself, but the observer stays registered on the adapter, so later
        // inserts still bring the list back.
        setVisibility(View.GONE);

        if (emptyViewSource != null) {
            emptyViewSource.onEmptyStateChanged(true);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setEmptyViewSource(IEmptyViewSource source) {
        emptyViewSource = source;
    }

    /**
     * Both text overloads need setEmptyView first, and they skip an empty view that has no
     * text_empty child.
     */
    public void setEmptyViewText(int resId) {
        TextView textEmpty = (TextView) emptyView.findViewById(R.id.text_empty);
        if (textEmpty != null) {
            textEmpty.setText(resId);
        }
    }

    public void setEmptyViewText(String emptyText) {
        TextView textEmpty = (TextView) emptyView.findViewById(R.id.text_empty);
        if (textEmpty != null) {
            textEmpty.setText(emptyText);
        }
    }

    /**
     * Needs setEmptyView to have been called first.
     */
    public void showContent() {
        emptyView.setVisibility(View.GONE);
        setVisibility(VISIBLE);

        if (emptyViewSource != null) {
            emptyViewSource.onEmptyStateChanged(false);
        }

    }
}
