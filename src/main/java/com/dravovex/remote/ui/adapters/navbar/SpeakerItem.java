/*
 * Builds a list row with view type 0 for one speaker, enabled only while that speaker is online.
 * An online speaker shows its friendly name at full opacity. An offline one is drawn at 30%
 * opacity, with its name placed into a placeholder string. Each item also decides whether its
 * divider is hidden.
 */
package com.dravovex.remote.ui.adapters.navbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Speaker;

public class SpeakerItem implements Item {

    private final Speaker speaker;
    private final boolean hideDivider;

    public SpeakerItem(Speaker speaker, boolean hideDivider) {

        this.speaker = speaker;
        this.hideDivider = hideDivider;
    }

    @Override
    public <T extends BaseViewHolder> void bind(T yholder) {

        ViewHolder holder = (ViewHolder) yholder;
        // Both branches set alpha and text so a reused holder never keeps values from an item in
        // the other state. For example, an offline row at 0.3 that is reused for an online speaker
        // goes back to 1.
        if (speaker.isOnline()) {
            holder.itemView.setAlpha(1);
            holder.mSpeakerName.setText(speaker.getFriendlyName());
        } else {

            holder.itemView.setAlpha(0.3f);
            Context context = holder.itemView.getContext();
            holder.mSpeakerName.setText(context.getString(R.string.not_available_speaker_placeholder, speaker.getFriendlyName()));
        }
        holder.mDivider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_navbar_speaker_list_item, parent, false);
        final BaseViewHolder holder = new ViewHolder(v);
        holder.itemView.setTag(holder);
        return holder;
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    @Override
    public boolean isEnabled() {

        // Tied to isOnline, so an offline row is still shown but cannot be selected.
        return speaker.isOnline();
    }

    @Override
    public int getViewType() {

        return 0;
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.text_speaker_name)
        TextView mSpeakerName;

        @BindView(R.id.view_divider)
        View mDivider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
