/*
 * Draws a two-state switch: a horizontal line through the middle and a knob whose radius is a
 * quarter of the height. When selected the knob is filled at the right end; otherwise it is
 * outlined at the left end. The initial state comes from the is_select attribute, and
 * onSizeChanged stores the size used by onDraw and onTouchEvent. A press on the half away from the
 * knob flips the state, redraws and notifies the listener.
 */
package com.norsalor.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norsalor.R;
import com.norsalor.listener.ChooseViewListener;

public class ChooseView extends View {


    /**
     * Boxed Boolean, unboxed at every check; set in the constructor and flipped only by
     * onTouchEvent.
     */
    private Boolean mIsSelect;
    /**
     * Both stay zero until the first onSizeChanged.
     */
    private int mWidth;
    private int mHeight;
    private int mNowColor;
    private Paint mPaint;
    private ChooseViewListener mListener;

    private static final int mUnSelectColor = 0xffb8b8b8;
    private static final int mSelectColor= 0xff0e9d57;

    public ChooseView(Context context) {
        this(context, null);
    }

    public ChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChooseView, defStyleAttr, 0);
        mIsSelect = typedArray.getBoolean(R.styleable.ChooseView_is_select, false);
        // The TypedArray is released right after the one value is read.
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

    }

    /**
     * Copies the colour for the current state into the paint; onDraw calls it first so the line
     * and knob share that colour.
     */
    public void getColor() {
        if (mIsSelect) {
            mNowColor = mSelectColor;

        } else {
            mNowColor = mUnSelectColor;
        }

        mPaint.setColor(mNowColor);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getColor();

        // The width of 4 applies both to the line and to the outlined knob's stroke.
        mPaint.setStrokeWidth(4);
        canvas.drawLine(0, mHeight/2, mWidth, mHeight/2, mPaint);
        if (mIsSelect) {
            mPaint.setStyle(Paint.Style.FILL);
            // Integer division: a 200x40 view gives radius 10, with the knob centred at (190, 20)
            // and touching the right edge.
            canvas.drawCircle(mWidth - mHeight/4, mHeight/2, mHeight/4, mPaint);

        } else {

            mPaint.setStyle(Paint.Style.STROKE);
            // For the same 200x40 view the knob is centred at (10, 20), touching the left edge.
            canvas.drawCircle(mHeight/4, mHeight/2, mHeight/4, mPaint);
        }
    }

    public void setListener(ChooseViewListener listener){
        this.mListener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        // Only ACTION_DOWN can change state; every other action goes straight to the base
        // handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Toggles only on the half opposite the knob. With width 200, a selected switch
                // turns off for x below 100, and an unselected one turns on for x above 100. x
                // exactly 100 never toggles.
                if (mIsSelect) {
                    if ( x < mWidth/2) {
                        mIsSelect = !mIsSelect;
                        invalidate();
                        // The listener is optional; onClick carries no argument, so it does not
                        // receive the new state.
                        if(mListener != null) {
                            mListener.onClick();
                        }
                    }
                } else {
                    if (x > mWidth/2) {
                        mIsSelect = !mIsSelect;
                        invalidate();
                        if(mListener != null) {
                            mListener.onClick();
                        }
                    }
                }


                break;
            default:
                break;
        }
        // The state change has already happened; View's own handling and return value are passed
        // through unchanged.
        return super.onTouchEvent(event);
    }


}
