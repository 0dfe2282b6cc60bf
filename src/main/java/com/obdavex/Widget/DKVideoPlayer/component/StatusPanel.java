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
 * 开始播放前的面板；init() 之后点击它开始播放
 */
public class StatusPanel extends FrameLayout implements IControlComponent {

    protected ControlWrapper controlWrapper;

    public StatusPanel(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.dk_layout_status_panel, this, true);
    }

    public void init() {
        setOnClickListener(v -> controlWrapper.start());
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
        switch (playState) {
            case 0: // 空闲
            case 8: // 开始被中止（移动网络提示）
                setVisibility(VISIBLE);
                bringToFront();
                break;
            default:
                setVisibility(GONE);
                break;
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
