// Stand-in for the obsessive library's PLAImageView (not served by any registry): an ImageView
// whose height follows a given image aspect ratio.
package com.github.obsessive.library.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PLAImageView extends ImageView {
    private int mImageWidth;
    private int mImageHeight;

    public PLAImageView(Context context) {
        super(context);
    }

    public PLAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageWidth(int width) {
        mImageWidth = width;
    }

    public void setImageHeight(int height) {
        mImageHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mImageWidth > 0 && mImageHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * mImageHeight / mImageWidth);
        }
    }
}
