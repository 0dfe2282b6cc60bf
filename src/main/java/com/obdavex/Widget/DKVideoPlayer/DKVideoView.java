/*
 * Video view whose network-warning check always returns false. getRenderView gives outside code
 * access to the library's protected render view.
 */
package com.obdavex.Widget.DKVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * DKplayer视频播放器的视图
 *
 */

public class DKVideoView extends VideoView {

    public DKVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean showNetWarning() {
        // Returning false lets playback continue without showing the library's network warning.
        return false;
    }

    @Override
    public boolean isInPlaybackState() {
        return super.isInPlaybackState();
    }

    public IRenderView getRenderView(){
        return mRenderView;
    }
}
