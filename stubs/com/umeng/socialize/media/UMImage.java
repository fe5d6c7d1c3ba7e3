// Stand-in for the Umeng share SDK's UMImage (not served by any registry): an image to share;
// sharing is not rebuilt, so it holds nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
