/*
 * Adapter for the speaker list: each row shows a speaker's friendly name and serial number, and a
 * tick when its UDN equals selectedUdn. It keeps its own list, replaced as a whole by setSpeakers.
 * A row click resolves the row's current position and reports that Speaker to the listener. The
 * adapter does not choose a selection itself; the caller passes it back through setSelectedUdn.
 * Both setters rebind every row.
 */
package com.dravovex.remote.onboarding.select_speaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Speaker;

import java.util.ArrayList;
import java.util.List;

public class OnboardingSpeakersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list; setSpeakers copies the caller's items into it.
     */
    private final List<Speaker> speakers = new ArrayList<>();
    private final OnSpeakerClickListener listener;
    private final LayoutInflater inflater;
    /**
     * Null until the caller sets it, and then no row shows a tick.
     */
    private String selectedUdn;


    public interface OnSpeakerClickListener {
        void onSpeakerClick(Speaker speaker);
    }


    public OnboardingSpeakersAdapter(Context context, OnSpeakerClickListener listener) {
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_onboarding_speaker_list_item, parent, false);
        // Disables splitting touch events among rows, so two rows cannot be tapped at the same
        // time.
        parent.setMotionEventSplittingEnabled(false);
        SpeakerViewHolder holder = new SpeakerViewHolder(view);
        return holder;
    }

    private void bindViewHolder(final SpeakerViewHolder holder, Speaker speaker) {
        holder.mSpeakerName.setText(speaker.getFriendlyName());
        holder.mSerialNumber.setText(speaker.getSerialNumber());
        // A null selectedUdn never equals a UDN, so no row is ticked then.
        if (speaker.getUdn().equals(this.selectedUdn)) {
            holder.mImageViewOk.setBackgroundResource(R.drawable.image_done_blue);
        }
        else{
            // Rows are recycled, so the tick must be cleared here or it would stay on a row now
            // showing another speaker.
            holder.mImageViewOk.setBackground(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is read at click time, not captured at bind, so it matches the current
            // list; NO_POSITION clicks are ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onSpeakerClick(speakers.get(position));
        }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Speaker speaker = speakers.get(position);
        bindViewHolder((SpeakerViewHolder) holder, speaker);
    }

    @Override
    public int getItemCount() {
        return speakers.size();
    }

    public void setSelectedUdn(String udn) {
        this.selectedUdn = udn;
        // Rebinds every row, removing the old tick and drawing the new one.
        notifyDataSetChanged();
    }

    public void setSpeakers(List<Speaker> speakers) {

        // Clear then addAll, so the given list, even an empty one, fully replaces the old
        // contents.
        this.speakers.clear();
        this.speakers.addAll(speakers);
        notifyDataSetChanged();
    }

    public static class SpeakerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_speaker_name)
        TextView mSpeakerName;

        @BindView(R.id.text_serial_number)
        TextView mSerialNumber;

        @BindView(R.id.image_right_ok)
        ImageView mImageViewOk;

        public SpeakerViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row view.
            ButterKnife.bind(this, itemView);
        }
    }

}
