/*
 * Builds a list row with view type 2 that shows a header string next to an image, which passes
 * clicks to the listener given at construction. As with the other Item types, it inflates its own
 * layout and keeps the holder in the view's tag for reuse. It then binds the text and listener
 * onto whatever holder it is given, so the row stays enabled.
 */
package com.dravovex.remote.ui.adapters.navbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

public class HeaderItemWithButton implements Item {

    private int textResId;
    private View.OnClickListener buttonClickListener;

    public HeaderItemWithButton(int textResId, View.OnClickListener clickListener) {

        this.textResId = textResId;
        this.buttonClickListener = clickListener;
    }

    @Override
    public <T extends BaseViewHolder> void bind(T yholder) {
        ViewHolder holder = (ViewHolder) yholder;
        holder.mTextHeader.setText(textResId);
        // Setting the listener on each bind replaces any listener an earlier item left on a reused
        // holder. A null listener removes it.
        holder.button.setOnClickListener(buttonClickListener);
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.list_item_speaker_header_with_button, parent, false);
        final BaseViewHolder holder = new ViewHolder(v);
        holder.itemView.setTag(holder);
        return holder;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.text_header)
        TextView mTextHeader;

        @BindView(R.id.button)
        ImageView button;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
