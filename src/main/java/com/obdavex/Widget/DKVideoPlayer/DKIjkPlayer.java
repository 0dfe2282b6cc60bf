package com.obdavex.Widget.DKVideoPlayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import com.obdavex.StringDecoder;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import xyz.doikki.videoplayer.b.a_2;
import xyz.doikki.videoplayer.b.i;

/**
 * 真正创建监听,实现各个接口代码，如prepare(),start(),setVolume等
 *
 */

public class DKIjkPlayer extends a_2 {

    protected IjkMediaPlayer player;
    private int bufferedPercent;
    private Context context;


    public DKIjkPlayer(Context context) {
        this.context = context;
    }

    /**
     * 初始化MediaPlayer播放器的参数
     */
    public void initOptions() {
    }

    @Override
    public int a() {
        return bufferedPercent;
    }

    @Override
    public long b() {
        return player.getCurrentPosition();
    }


    @Override
    public long c() {
        return player.getDuration();
    }

    @Override
    public float d() {
        return player.getSpeed(0);
    }


    @Override
    public long e() {
        return player.getTcpSpeed();
    }



    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            a.onError();
            return true;
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener =new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            a.c();
        }
    };
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            a.d(what, extra);
            return true;
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferedPercent = percent;
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            a.onPrepared();
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener =new IMediaPlayer.OnVideoSizeChangedListener(){
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();

            if (videoWidth != 0 && videoHeight != 0) {
                a.a(videoWidth, videoHeight);
            }
        }
    };

    @Override
    public void f() {
        player = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(i.a().d ? 4 : 8);
        initOptions();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
        player.setOnInfoListener(infoListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        player.setOnNativeInvokeListener((int what, Bundle args) -> true);
        player.setOption(4, StringDecoder.decrypt(""), 1);
    }

    @Override
    public boolean g() {
        return player.isPlaying();
    }

    @Override
    public void h() {
        try {
            player.pause();
        } catch (IllegalStateException e) {
            a.onError();
        }

    }

    @Override
    public void i() {
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            a.onError();
        }
    }

    @Override
    public void j() {
        player.setOnErrorListener(null);
        player.setOnCompletionListener(null);
        player.setOnInfoListener(null);
        player.setOnBufferingUpdateListener(null);
        player.setOnPreparedListener(null);
        player.setOnVideoSizeChangedListener(null);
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
    public void k() {
        player.reset();
        player.setOnVideoSizeChangedListener(videoSizeListener);
        initOptions();
    }

    @Override
    public void l(long time) {
        try {
            player.seekTo((int) time);
        } catch (IllegalStateException e) {
            a.onError();
        }
    }

    @Override
    public void m(AssetFileDescriptor fd) {
        try {
            xyz.doikki.videoplayer.ijk.a_2 iMediaDataSource = new xyz.doikki.videoplayer.ijk.a_2(fd);
            player.setDataSource(iMediaDataSource);
        } catch (Exception e) {
            a.onError();
        }
    }

    @Override
    public void n(String path, Map<String, String> headers) {
        try {
            Uri uri = Uri.parse(path);
            if (StringDecoder.decrypt("").equals(uri.getScheme())) {
                xyz.doikki.videoplayer.ijk.a_2 mediaDataSource = xyz.doikki.videoplayer.ijk.a_2.a(context, uri);
                player.setDataSource(mediaDataSource);
            } else {
                if (headers != null) {
                    String headerValue = headers.get(StringDecoder.decrypt(""));
                    if (!TextUtils.isEmpty(headerValue)) {
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, StringDecoder.decrypt(""), headerValue);
                    }
                }

                player.setDataSource(context, uri, headers);
            }
        } catch (Exception e) {

            a.onError();
        }
    }

    @Override
    public void o(boolean isLooping) {
        player.setLooping(isLooping);
    }

    @Override
    public void q(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public void r(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void s(float v1, float v2) {
        player.setVolume(v1, v2);
    }

    @Override
    public void t() {
        try {
            player.start();
        } catch (IllegalStateException e) {
            a.onError();
        }
    }

}
