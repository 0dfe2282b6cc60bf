/*
 * Gesture overlay driven by the controller's slide callbacks: onStartSlide shows it, each change
 * callback rewrites the single text line, and onStopSlide hides it.
 */
package com.obdavex.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdavex.R;

import xyz.doikki.videoplayer.controller.IGestureComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 手势滑动时在画面中间显示进度、亮度、音量
 */
public class SideControlPanel extends BasePanel implements IGestureComponent {

    private TextView slideText;

    public SideControlPanel(@NonNull Context context) {
        super(context, R.layout.dk_layout_side_panel);
        setVisibility(GONE);
        slideText = findViewById(R.id.slide_text);
    }

    @Override
    public void onStartSlide() {
        // Hides the regular controls so they do not cover the slide readout.
        controlWrapper.hide();
        setVisibility(VISIBLE);
    }

    @Override
    public void onStopSlide() {
        setVisibility(GONE);
    }

    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        // Shows the slide's target position against the total duration, both formatted by
        // PlayerUtils.stringForTime.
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
}
