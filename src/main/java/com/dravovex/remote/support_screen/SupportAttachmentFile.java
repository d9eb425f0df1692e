/*
 * Holds one support attachment: its id, display name, extension, content Uri or path, and upload
 * progress in percent. A progress of exactly 100 marks the file complete, and a file with the log
 * extension cannot be deleted, which the list adapter uses to hide its remove button.
 */
package com.dravovex.remote.support_screen;

import android.net.Uri;

public class SupportAttachmentFile {
    private int fileId;
    private String path;
    private int progress = 0;
    private String displayName;
    private String extension;
    private Uri uri;
    private boolean isComplete = false;
    private boolean isDeletable = true;

    public String getPath() { return path; }
    public int getFileId() { return fileId; }
    public int getProgress() { return progress; }
    public String getDisplayName() { return displayName; }
    public String getExtension() { return extension; }
    public Uri getUri() { return uri; }
    public boolean isDeletable() { return isDeletable; }
    public boolean isComplete() { return isComplete; }

    public void setPath(String path) { this.path = path; }
    /**
     * Completion follows progress: 100 sets it, and any other value clears it.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        this.isComplete = progress == 100;
    }
    public void setUri(Uri uri) { this.uri = uri; }

    public SupportAttachmentFile(int fileId, String extension, String displayName, int progress) {
        this.fileId = fileId;
        this.extension = extension;
        this.displayName = displayName;
        this.progress = progress;
        this.isComplete = progress == 100;
        // Log files cannot be removed from the attachment list
        if (extension.equals("log"))
            this.isDeletable = false;
    }

    /**
     * The extension is the text after the last dot, so "clip.mp4" gives "mp4"; with no dot
     * lastIndexOf returns -1 and the whole path is used. Progress stays 0, and the file stays
     * deletable.
     */
    public SupportAttachmentFile(int i, String path, Uri uri, long size) {
        this.fileId = i;
        this.path = path;
        this.displayName = path;
        this.extension = path.substring(path.lastIndexOf(".") + 1);
        this.uri = uri;
    }
}
