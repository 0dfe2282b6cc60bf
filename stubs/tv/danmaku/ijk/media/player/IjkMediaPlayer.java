package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;

import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Plain stand-in for ijkplayer's native player (ijkplayer and its native libraries are not
 * served): it decodes and renders nothing. It keeps the state that the app reads back (data
 * source, position, speed, looping), and it never reports prepared, so nothing plays.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;

    private boolean playing;
    private float speed = 1f;
    private long position;
    private Object dataSource;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    public static void native_setLogLevel(int level) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setDataSource(IMediaDataSource source) {
        dataSource = source;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        dataSource = uri;
    }

    /**
     * Only checks that a source was set, and the listener setters store nothing, so no prepared,
     * error or completion callback ever fires.
     */
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException();
        }
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = false;
        position = 0;
        dataSource = null;
    }

    public void release() {
        reset();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        position = msec;
    }

    /**
     * Gives back the last seekTo value, which never advances after start, unlike ijkplayer, whose
     * position follows playback.
     */
    public long getCurrentPosition() {
        return position;
    }

    /**
     * Always 0 here, while ijkplayer reports the loaded media's length in milliseconds.
     */
    public long getDuration() {
        return 0;
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public void setLooping(boolean looping) {
    }

    public void setSurface(Surface surface) {
    }

    public void setDisplay(android.view.SurfaceHolder holder) {
    }

    public void setVolume(float left, float right) {
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }
}
