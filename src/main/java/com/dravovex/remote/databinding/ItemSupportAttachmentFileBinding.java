/*
 * Binds the row layout for one attachment file: bind looks up the name, progress, type and
 * remove-button children under a LinearLayout root and hands them to the private constructor,
 * which keeps them as public fields. Binding fails with a NullPointerException naming the first
 * child it cannot find.
 */
package com.dravovex.remote.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravovex.remote.R;

import androidx.viewbinding.ViewBindings;

public final class ItemSupportAttachmentFileBinding {
  public final TextView fileName;

  public final ProgressBar fileProgress;

  public final TextView fileType;

  public final ImageButton removeFile;

  /**
   * The root is checked and cast by bind but not stored, so this binding has no getRoot.
   */
  private ItemSupportAttachmentFileBinding(LinearLayout rootView,
      TextView fileName, ProgressBar fileProgress, TextView fileType,
      ImageButton removeFile) {
    this.fileName = fileName;
    this.fileProgress = fileProgress;
    this.fileType = fileType;
    this.removeFile = removeFile;
  }

  public static ItemSupportAttachmentFileBinding bind(View rootView) {
    // id holds the id of the latest lookup, so when a break leaves the labelled block it still
    // names the child that was missing.
    int id;
    missingId: {
      id = R.id.fileName;
      TextView fileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileProgress;
      ProgressBar fileProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (fileProgress == null) {
        break missingId;
      }

      id = R.id.fileType;
      TextView fileType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      id = R.id.removeFile;
      ImageButton removeFile = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (removeFile == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after all four
      // children were found.
      return new ItemSupportAttachmentFileBinding((LinearLayout) rootView, fileName, fileProgress,
          fileType, removeFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
