// Stand-in for FlycoTabLayout's UnreadMsgUtils (not served by any registry): puts an unread count
// into a MsgView badge.
package com.flyco.tablayout.utils;

import android.view.View;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {
    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        if (num <= 0) {
            msgView.setVisibility(View.GONE);
            return;
        }
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
    }
}
