/*
 * Vertical layout that inflates its error-bar layout into itself and keeps the message view, so
 * callers change only the text, by string resource.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovex.remote.R;

/**
 * Red bar with one line of error text; its host shows and hides it.
 */
public class ErrorBar extends LinearLayout {

    private final TextView errorText;

    public ErrorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Must come before the lookup below. Until the inflated views are children of this layout,
        // findViewById finds nothing and errorText would be null.
        inflate(context, R.layout.view_error_bar, this);
        errorText = findViewById(R.id.text_error_message);
    }

    public void setErrorText(int stringId) {
        errorText.setText(stringId);
    }
}
