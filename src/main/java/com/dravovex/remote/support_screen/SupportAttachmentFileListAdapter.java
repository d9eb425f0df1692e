/*
 * Shows support attachments as a RecyclerView list, one row per SupportAttachmentFile with its
 * type, name, a progress bar until 100 percent, and a remove button. DiffUtil matches rows by file
 * id. The presenter sits in a static field shared by every adapter instance, and a remove tap
 * passes the row position to presenter.onTabSelected.
 */
package com.dravovex.remote.support_screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.remote.R;
import com.dravovex.remote.databinding.ItemSupportAttachmentFileBinding;

public class SupportAttachmentFileListAdapter extends ListAdapter<SupportAttachmentFile,
        SupportAttachmentFileListAdapter.AttachmentFileViewHolder> {

    /**
     * Static, so every row uses the presenter given to the most recently created adapter.
     */
    private static ISupportPresenter presenter;

    protected SupportAttachmentFileListAdapter(ISupportPresenter supportPresenter) {
        super(diffCallback);
        presenter = supportPresenter;
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentFileViewHolder holder, int position) {
        // The position captured here is the one the remove button reports later.
        holder.bind(getItem(position), position);
    }

    @NonNull
    @Override
    public AttachmentFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_support_attachment_file, parent, false);
        return new AttachmentFileViewHolder(view);
    }

    public static class AttachmentFileViewHolder extends RecyclerView.ViewHolder {

        private ItemSupportAttachmentFileBinding binding;

        public AttachmentFileViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(SupportAttachmentFile file, int position) {

            // The view binding is rebuilt from itemView on each bind instead of being kept in the
            // holder.
            binding = ItemSupportAttachmentFileBinding.bind(itemView);
            binding.fileType.setText(file.getExtension());
            binding.fileName.setText(file.getDisplayName());
            if (file.getProgress() == 100) {
                binding.fileProgress.setVisibility(View.GONE);
            } else {
                binding.fileProgress.setVisibility(View.VISIBLE);
                binding.fileProgress.setProgress(file.getProgress());
            }
            // INVISIBLE keeps the button's space, so rows for log files have the same layout as
            // the others.
            binding.removeFile.setVisibility(file.isDeletable() ? View.VISIBLE : View.INVISIBLE);
            binding.removeFile.setOnClickListener(v -> onRemoveClicked(position, v));
        }
        private static void onRemoveClicked(int position, View v) {
            presenter.onTabSelected(position);
        }
    }

    public static final DiffUtil.ItemCallback<SupportAttachmentFile> diffCallback =
            new DiffUtil.ItemCallback<SupportAttachmentFile>() {

        @Override
        public boolean areContentsTheSame(SupportAttachmentFile oldItem, SupportAttachmentFile newItem) {
            // SupportAttachmentFile does not override equals, so this holds only for the same
            // instance; a progress change made in place is not seen as a change, and a full rebind
            // through notifyDataSetChanged is what redraws it.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(SupportAttachmentFile oldItem, SupportAttachmentFile newItem) {
            // The same id means the same row, so DiffUtil can keep or move the row instead of
            // recreating it.
            return oldItem.getFileId() == newItem.getFileId();
        }
    };
}
