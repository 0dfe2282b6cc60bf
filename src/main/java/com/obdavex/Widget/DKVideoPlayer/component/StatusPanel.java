/*
 * Pre-playback overlay: visible from construction and whenever playback is idle or its start was
 * aborted, hidden in every other state.
 */
package com.obdavex.Widget.DKVideoPlayer.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obdavex.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 开始播放前的面板；init() 之后点击它开始播放
 */
public class StatusPanel extends BasePanel {

    public StatusPanel(@NonNull Context context) {
        super(context, R.layout.dk_layout_status_panel);
    }

    public void init() {
        // The listener reads controlWrapper at click time, so attach must have run before the
        // first tap; before init a tap does nothing.
        setOnClickListener(v -> controlWrapper.start());
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_START_ABORT: // 开始被中止（移动网络提示）
                setVisibility(VISIBLE);
                bringToFront();
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
