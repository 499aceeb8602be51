package com.talromex.sdk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Heading bar of a screen. setHeadingText is static, so it writes into the most recently inflated
 * heading.
 */
public class HeadingComponent extends RelativeLayout {

    private static TextView headingTextView;

    public HeadingComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        headingTextView = new TextView(context);
        headingTextView.setTextSize(20);
        addView(headingTextView);
    }

    public static void setHeadingText(String text) {
        headingTextView.setText(text);
    }
}
