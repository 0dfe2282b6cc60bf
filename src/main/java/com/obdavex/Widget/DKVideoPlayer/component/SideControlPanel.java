package com.obdavex.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdavex.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IGestureComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 手势滑动时在画面中间显示进度、亮度、音量
 */
public class SideControlPanel extends FrameLayout implements IGestureComponent {

    protected ControlWrapper controlWrapper;
    private TextView slideText;

    public SideControlPanel(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dk_layout_side_panel, this, true);
        slideText = findViewById(R.id.slide_text);
    }

    @Override
    public void onStartSlide() {
        controlWrapper.hide();
        setVisibility(VISIBLE);
    }

    @Override
    public void onStopSlide() {
        setVisibility(GONE);
    }

    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        slideText.setText(getContext().getString(R.string.dk_slide_position, PlayerUtils.stringForTime(slidePosition), PlayerUtils.stringForTime(duration)));
    }

    @Override
    public void onBrightnessChange(int percent) {
        slideText.setText(getContext().getString(R.string.dk_slide_brightness, percent));
    }

    @Override
    public void onVolumeChange(int percent) {
        slideText.setText(getContext().getString(R.string.dk_slide_volume, percent));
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
