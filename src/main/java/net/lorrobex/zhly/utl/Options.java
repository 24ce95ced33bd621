/*
 * Builds options that show the pic drawable while loading, for an empty URI and on failure, and
 * that cache loaded images in memory and on disk.
 */
package net.lorrobex.zhly.utl;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.lorrobex.zhly.R;

/**
 * Image loader options for list rows.
 */
public class Options {
    public static DisplayImageOptions getListOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic)
                .showImageForEmptyUri(R.drawable.pic)
                .showImageOnFail(R.drawable.pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
