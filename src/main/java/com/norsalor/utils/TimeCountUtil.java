package com.norsalor.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a "send code" text: disabled and showing the seconds left, then enabled again with
 * its own text.
 */
public class TimeCountUtil extends CountDownTimer {
    private TextView mTextView;
    private CharSequence mResendText;

    public TimeCountUtil(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mResendText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mResendText);
        mTextView.setEnabled(true);
    }
}
