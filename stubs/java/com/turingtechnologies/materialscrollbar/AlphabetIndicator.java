/*
 * Stand-in for the materialscrollbar library, which is not served here: the bubble that shows the
 * letter of the position a MaterialScrollBar is dragged to.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

public class AlphabetIndicator extends TextView {

    public AlphabetIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setVisibility(GONE);
    }
}
