/*
 * Inflates a text label with a red dot image, sets both from XML attributes, then lets callers
 * change the text or toggle the dot.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

/**
 * A simple view that displays red dot and text.
 */
public class RedDotTextView extends RelativeLayout {

    @BindView(R.id.text_view)
    TextView textView;

    @BindView(R.id.red_dot)
    ImageView redDotView;


    public RedDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.red_dot_text_view, this);
        // Binding after inflation fills textView and redDotView, which everything below uses.
        ButterKnife.bind(this);

        String title;
        boolean redDotVisible;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RedDotTextView,
                0, 0);

        try {
            // The dot shows unless the attribute sets it false; the text is null when its
            // attribute is absent.
            redDotVisible = typedArray.getBoolean(R.styleable.RedDotTextView_redDotVisible, true);
            title = typedArray.getString(R.styleable.RedDotTextView_redDotText);
        } finally {
            // Recycled in finally so the array is returned even if a read throws.
            typedArray.recycle();
        }

        textView.setText(title);
        // INVISIBLE rather than GONE keeps the dot's layout space while it is hidden.
        redDotView.setVisibility(redDotVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRedDot(boolean visible) {
        redDotView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setText(final String text) {
        textView.setText(text);
    }

    public void setText(final int stringId) {
        textView.setText(stringId);
    }
}
