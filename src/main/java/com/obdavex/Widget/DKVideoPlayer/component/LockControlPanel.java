package com.obdavex.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.obdavex.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * 播放出错时盖住控制器的面板，点击重试（从出错的位置继续）
 */
public class LockControlPanel extends FrameLayout implements IControlComponent, View.OnClickListener {

    protected ControlWrapper controlWrapper;

    public LockControlPanel(@NonNull Context context, boolean isCompact) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dk_layout_lock_panel, this, true);
        findViewById(R.id.retry_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
        controlWrapper.replay(false);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == -1) { // 播放出错
            setVisibility(VISIBLE);
            bringToFront();
        } else if (playState == 0) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
