/*
 * Builds a list row that shows one string resource as a header that cannot be selected, with view
 * type 1. createViewHolder inflates the header layout and stores the holder in the view's tag,
 * which SupportTypesAdapter.getView reads back when the view is reused. bind then sets the text.
 */
package com.dravovex.remote.ui.adapters.navbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

public class HeaderItem implements Item {

    private int textResId;

    public HeaderItem(int textResId) {

        this.textResId = textResId;
    }

    @Override
    public <T extends BaseViewHolder> void bind(T yholder) {
        // The cast holds only while the adapter pairs this item with a holder of the same view
        // type.
        ViewHolder holder = (ViewHolder) yholder;
        holder.mTextHeader.setText(textResId);
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.list_item_speaker_header, parent, false);
        final BaseViewHolder holder = new ViewHolder(v);
        holder.itemView.setTag(holder);
        return holder;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.text_header)
        TextView mTextHeader;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
