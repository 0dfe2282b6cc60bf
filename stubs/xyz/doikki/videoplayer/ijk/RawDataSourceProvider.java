package xyz.doikki.videoplayer.ijk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Stand-in for DKVideoPlayer's player-ijk data source (player-ijk is not served): reads the
 * bytes of an asset or raw resource for the ijkplayer stand-in.
 */
public class RawDataSourceProvider implements IMediaDataSource {

    private final AssetFileDescriptor descriptor;
    private FileChannel channel;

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

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (channel == null) {
            channel = new FileInputStream(descriptor.getFileDescriptor()).getChannel();
        }
        if (position >= getSize()) {
            return -1;
        }
        int length = (int) Math.min(size, getSize() - position);
        return channel.read(ByteBuffer.wrap(buffer, offset, length), descriptor.getStartOffset() + position);
    }

    @Override
    public long getSize() {
        return descriptor.getLength();
    }

    @Override
    public void close() throws IOException {
        descriptor.close();
    }
}
