// Stand-in for FlycoTabLayout's MsgView (not served by any registry): a small badge TextView with
// a rounded, filled background.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {
    private final GradientDrawable mBackground = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackground(mBackground);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackground.setColor(color);
        setBackground(mBackground);
    }

    public void setCornerRadius(int radius) {
        mBackground.setCornerRadius(radius);
        setBackground(mBackground);
    }
}
