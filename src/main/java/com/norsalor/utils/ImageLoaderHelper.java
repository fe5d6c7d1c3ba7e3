package com.norsalor.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Builds the Universal Image Loader configuration: images cached in memory and on disk.
 */
public class ImageLoaderHelper {
    private Context mContext;

    private ImageLoaderHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ImageLoaderHelper getInstance(Context context) {
        return new ImageLoaderHelper(context);
    }

    /**
     * cacheDir is a folder on the external storage; without access to it the app's own cache
     * folder is used instead.
     */
    public ImageLoaderConfiguration getImageLoaderConfiguration(String cacheDir) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return new ImageLoaderConfiguration.Builder(mContext)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(mContext, cacheDir)))
                .defaultDisplayImageOptions(options)
                .build();
    }
}
