/*
 * Builds Universal Image Loader settings: one loader configuration, plus display options whose
 * placeholders match the shape a cover is shown in, with a rounded-corner variant built on top of
 * the plain one.
 */
package com.obdavex.Utils.rounded;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.obdavex.R;

public class ImageUtil {

    /**
     * Selects the placeholder set; VERTICAL is served by the default branch.
     */
    public enum Orientation { VERTICAL, HORIZONTAL, CIRCLE }

    public static ImageLoaderConfiguration createConfig(Context context) {
        // Keeps one size per image in memory, caps the disk cache at 50 MiB (52,428,800 bytes),
        // and loads the most recently requested image first.
        return new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
    }

    public static DisplayImageOptions defaultOptions() {
        // Caches in memory and on disk, with no placeholders or displayer.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** Cover options with the placeholders of the cover's shape; a circle is drawn round. */
    public static DisplayImageOptions createDisplayOptions(Orientation orientation) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        switch (orientation) {
            case HORIZONTAL:
                builder.showImageOnLoading(R.drawable.ic_loading_horizontal)
                        .showImageForEmptyUri(R.drawable.ic_loading_error_horizontal)
                        .showImageOnFail(R.drawable.ic_loading_error_horizontal);
                break;
            case CIRCLE:
                // Only CIRCLE sets a displayer; the other shapes keep the library's default.
                builder.showImageOnLoading(R.drawable.ic_loading_circle)
                        .showImageForEmptyUri(R.drawable.ic_loading_error_circle)
                        .showImageOnFail(R.drawable.ic_loading_error_circle)
                        .displayer(new CircleBitmapDisplayer());
                break;
            default:
                builder.showImageOnLoading(R.drawable.ic_loading_vertical)
                        .showImageForEmptyUri(R.drawable.ic_loading_error_vertical)
                        .showImageOnFail(R.drawable.ic_loading_error_vertical);
        }
        return builder.build();
    }

    /** The same with rounded corners of the given radius. */
    public static DisplayImageOptions createDisplayOptions(Orientation orientation, int radius) {
        // cloneFrom copies caching and placeholders, then the rounded displayer replaces any
        // copied displayer, so CIRCLE here gets rounded corners with circle placeholders.
        return new DisplayImageOptions.Builder()
                .cloneFrom(createDisplayOptions(orientation))
                .displayer(new RoundedDisplayer(radius))
                .build();
    }
}
