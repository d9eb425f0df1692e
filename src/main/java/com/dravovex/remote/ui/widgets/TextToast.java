/*
 * Builds the toast once at construction and shows it on demand, keeping the message resource id
 * for callers to read.
 */
package com.dravovex.remote.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * TextToast is a text-based toast message.
 */
public class TextToast {

    private final Toast toast;
    private final int messageResId;


    /**
     * The lint check is suppressed because show() is called later, not at creation.
     */
    @SuppressLint("ShowToast")
    public TextToast(final Context context, final int messageResId, final int duration) {
        toast = Toast.makeText(context, messageResId, duration);
        this.messageResId = messageResId;
    }


    public int getMessageResId() {
        return messageResId;
    }

    public void show() {
        toast.show();
    }
}
