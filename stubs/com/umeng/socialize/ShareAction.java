// Stand-in for the Umeng share SDK's ShareAction (not served by any registry): sharing is not
// rebuilt and there is no share client here, so open() reports onCancel(first listed platform)
// to every listener, posted on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private UMShareListener[] mListeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        mListeners = listeners;
        return this;
    }

    public void open() {
        final SHARE_MEDIA platform =
                mDisplayList != null && mDisplayList.length > 0 ? mDisplayList[0] : null;
        final UMShareListener[] listeners = mListeners;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners == null) {
                    return;
                }
                for (UMShareListener listener : listeners) {
                    if (listener != null) {
                        listener.onCancel(platform);
                    }
                }
            }
        });
    }
}
