package xyz.doikki.videoplayer.ijk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.IOException;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Stand-in for DKVideoPlayer's player-ijk data source (player-ijk is not served): it holds the
 * asset or raw resource that the app hands to the ijkplayer stand-in, which reads nothing.
 */
public class RawDataSourceProvider implements IMediaDataSource {

    private final AssetFileDescriptor descriptor;

    public RawDataSourceProvider(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public static RawDataSourceProvider create(Context context, Uri uri) {
        try {
            return new RawDataSourceProvider(context.getContentResolver().openAssetFileDescriptor(uri, "r"));
        } catch (IOException e) {
            return null;
        }
    }
}
