/*
 * On each layout that changes size or position, measures the text with the button's paint. It then
 * moves the left and right compound drawables sideways by half the free content width, adjusted by
 * the drawable padding.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that moves its left and right compound drawables towards the centre,
 * next to the text, depending on the width of the text.
 */
public class CenteredIconButton extends AppCompatButton {

    /**
     * Both rects are reused on every layout rather than allocated, and iconBounds is reloaded for
     * each drawable.
     */
    private Rect textBounds = new Rect(); //Container to keep text bounds
    private Rect iconBounds = new Rect(); //Container to keep icon bounds

    public CenteredIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CenteredIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!changed) {
            return;
        }

        //Get text and its bounds
        final CharSequence buttonText = getText();
        if (!TextUtils.isEmpty(buttonText)) {
            getPaint().getTextBounds(buttonText.toString(), 0, buttonText.length(), textBounds);
        } else {
            // Empty or null text counts as zero width, so the icons are centred on their own width
            // alone.
            textBounds.setEmpty();
        }

        final int buttonContentWidth = getWidth() - (getPaddingLeft() + getPaddingRight());

        final Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null) {
            drawables[0].copyBounds(iconBounds);
            // Example: width 200, padding 16 on each side, text 80 wide, icon 24, drawable padding
            // 8 and offset 0 gives dx = (168 - 104) / 2 - 8 = 24. The left icon moves 24 px right,
            // and the right icon below gets the mirrored -24.
            final int dx = ((buttonContentWidth - (textBounds.width() + iconBounds.width()) + getRightPaddingOffset()) / 2)
                    - getCompoundDrawablePadding();
            iconBounds.offset(dx, 0);
            drawables[0].setBounds(iconBounds);
        }

        if (drawables[2] != null) {
            drawables[2].copyBounds(iconBounds);
            final int dx = ((textBounds.width() + iconBounds.width() - buttonContentWidth + getLeftPaddingOffset()) / 2)
                    + getCompoundDrawablePadding();
            iconBounds.offset(dx, 0);
            drawables[2].setBounds(iconBounds);
        }
    }

}
