/*
 * A dialog offering image or video as the kind of file to attach. The chosen option is forwarded
 * to the hosting SupportActivity's matching picker. showDialog shows at most one instance per
 * FragmentManager by checking its tag first.
 */
package com.dravovex.remote.support_screen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dravovex.remote.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class AttachmentDialogFragment extends DialogFragment {
    /**
     * Fully qualified class name, used as the fragment tag for the duplicate check.
     */
    private static final String fragmentTag = AttachmentDialogFragment.class.getName();

    private Logger logger;

    public AttachmentDialogFragment() {
    }

    /**
     * which is the list index: 0 is the image entry, because onCreateDialog adds it first, and any
     * other index opens the video picker. requireActivity throws if the fragment is detached, and
     * the cast fails if the host is not a SupportActivity.
     */
    private void onAttachmentSelected(DialogInterface dialog, int which) {
        if(which == 0) {
            ((SupportActivity) (this.requireActivity())).openImagePicker();
        } else {
            ((SupportActivity) (this.requireActivity())).openVideoPicker();
        }
    }

    public static void showDialog(FragmentManager fragmentManager) {
        String tag = fragmentTag;
        // Skips showing when a fragment with this tag already exists, so quick repeated taps don't
        // stack dialogs.
        if(fragmentManager.findFragmentByTag(tag) == null) {
            AttachmentDialogFragment dialog = new AttachmentDialogFragment();
            dialog.show(fragmentManager, tag);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        logger = LoggerFactory.getLogger(AttachmentDialogFragment.class.getName());
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext(), R.style.KefMaterialAlertDialogTheme);
        builder.setTitle(R.string.sup_attach_file_title);
        List<String> types = new ArrayList<>();
        types.add(this.getString(R.string.sup_attach_file_image));
        types.add(this.getString(R.string.sup_attach_file_video));
        // The list order set above fixes the index mapping that onAttachmentSelected relies on.
        builder.setItems((CharSequence[]) (types.toArray(new String[0])), (dialog, which) -> this.onAttachmentSelected(dialog, which));
        return builder.create();
    }
}
