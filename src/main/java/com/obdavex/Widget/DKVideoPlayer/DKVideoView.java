package com.obdavex.Widget.DKVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.b.g;
import xyz.doikki.videoplayer.c.a_2;

/**
 * DKplayer视频播放器的视图
 *
 */

public class DKVideoView extends g {

    public DKVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean A() {
        return false;
    }

    @Override
    public boolean o() {
        return super.o();
    }

    public a_2 getRenderView(){
        return e;
    }
}
