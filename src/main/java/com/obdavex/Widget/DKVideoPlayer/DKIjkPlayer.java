/*
 * Adapts IjkMediaPlayer to the AbstractPlayer interface of the video view library. initPlayer must
 * run before any other call: it creates the player, applies options and attaches the listener
 * fields. Those listeners forward error, completion, info, prepared and non-zero video size events
 * to mPlayerEventListener, and they record the buffering percent for polling. pause, stop,
 * prepareAsync, seekTo and start turn IllegalStateException into an error event instead of
 * throwing. release detaches the listeners and frees the player on a separate thread.
 */
package com.obdavex.Widget.DKVideoPlayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obdavex.StringDecoder;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import xyz.doikki.videoplayer.ijk.RawDataSourceProvider;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * 真正创建监听,实现各个接口代码，如prepare(),start(),setVolume等
 *
 */

public class DKIjkPlayer extends AbstractPlayer {

    /**
     * Null until initPlayer runs; almost every method below dereferences it.
     */
    protected IjkMediaPlayer player;
    /**
     * Last percent reported by bufferingListener; it stays 0 until the first buffering update.
     */
    private int bufferedPercent;
    /**
     * Used to open content sources and to pass headers in setDataSource.
     */
    private Context context;


    public DKIjkPlayer(Context context) {
        this.context = context;
    }

    /**
     * 初始化MediaPlayer播放器的参数
     */
    public void setOptions() {
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercent;
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }


    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public float getSpeed() {
        return player.getSpeed(0);
    }


    @Override
    public long getTcpSpeed() {
        return player.getTcpSpeed();
    }



    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Returning true reports the error as handled to the native player.
            mPlayerEventListener.onError();
            return true;
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener =new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mPlayerEventListener.onCompletion();
        }
    };
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Info codes and extras are forwarded unchanged.
            mPlayerEventListener.onInfo(what, extra);
            return true;
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Only stored; getBufferedPercentage reads it on demand.
            bufferedPercent = percent;
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mPlayerEventListener.onPrepared();
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener =new IMediaPlayer.OnVideoSizeChangedListener(){
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();

            // Sizes are read from the player rather than the callback arguments, and zero sizes
            // are dropped so the view is never resized to nothing.
            if (videoWidth != 0 && videoHeight != 0) {
                mPlayerEventListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };

    @Override
    public void initPlayer() {
        player = new IjkMediaPlayer();
        // The log level follows the library's global logging flag.
        IjkMediaPlayer.native_setLogLevel(VideoViewManager.getConfig().mIsEnableLog ? 4 : 8);
        // Empty here, so subclasses can override it to set options before playback; reset calls it
        // again.
        setOptions();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
        player.setOnInfoListener(infoListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        // The native invoke callback accepts every request by returning true.
        player.setOnNativeInvokeListener((int what, Bundle args) -> true);
        player.setOption(4, StringDecoder.decrypt(""), 1);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (IllegalStateException e) {
            // A call made in the wrong state becomes an error event for the view instead of a
            // crash.
            mPlayerEventListener.onError();
        }

    }

    @Override
    public void stop() {
        try {
            player.stop();
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void release() {
        // Listeners are cleared first, so no callbacks reach mPlayerEventListener while or after
        // the player is freed.
        player.setOnErrorListener(null);
        player.setOnCompletionListener(null);
        player.setOnInfoListener(null);
        player.setOnBufferingUpdateListener(null);
        player.setOnPreparedListener(null);
        player.setOnVideoSizeChangedListener(null);
        // Releasing on a new thread keeps the caller from waiting on native teardown; any failure
        // is only printed.
        new Thread(){
            @Override
            public void run() {
                try{
                    player.release();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void reset() {
        player.reset();
        // After reset, the size listener is attached again and the options are reapplied, so the
        // player is ready for a new source.
        player.setOnVideoSizeChangedListener(videoSizeListener);
        setOptions();
    }

    @Override
    public void seekTo(long time) {
        try {
            player.seekTo((int) time);
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        try {
            // Asset descriptors are read through a raw data source instead of a path.
            RawDataSourceProvider iMediaDataSource = new RawDataSourceProvider(fd);
            player.setDataSource(iMediaDataSource);
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        try {
            Uri uri = Uri.parse(path);
            // A Uri whose scheme equals the decoded string is read through RawDataSourceProvider
            // with the context; any other Uri goes to the player along with its headers.
            if (StringDecoder.decrypt("").equals(uri.getScheme())) {
                RawDataSourceProvider mediaDataSource = RawDataSourceProvider.create(context, uri);
                player.setDataSource(mediaDataSource);
            } else {
                // When headers contain a non-empty value under the decoded key, that value is also
                // set as a format option before the source is opened; null headers skip this step.
                if (headers != null) {
                    String headerValue = headers.get(StringDecoder.decrypt(""));
                    if (!TextUtils.isEmpty(headerValue)) {
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, StringDecoder.decrypt(""), headerValue);
                    }
                }

                player.setDataSource(context, uri, headers);
            }
        } catch (Exception e) {

            // Any failure, including parsing or IO, is reported as a single error event.
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        player.setLooping(isLooping);
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setVolume(float v1, float v2) {
        player.setVolume(v1, v2);
    }

    @Override
    public void start() {
        try {
            player.start();
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError();
        }
    }

}
