/*
 * Base for the player's control panels: inflates the given layout into itself, keeps the
 * ControlWrapper handed over by attach, and returns itself as the view the controller adds.
 */
package com.obdavex.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * 控制器上各面板的共同部分：加载自己的布局、保存 ControlWrapper；其余回调默认不做事，各面板只覆盖自己用到的
 */
public abstract class BasePanel extends FrameLayout implements IControlComponent {

    /**
     * Null until attach, so subclasses may use it only in callbacks and clicks that come after
     * attaching.
     */
    protected ControlWrapper controlWrapper;

    public BasePanel(@NonNull Context context, int layoutId) {
        super(context);
        // Attaching to this frame at once lets subclass constructors find their views right after
        // super returns.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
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
