/*
 * Error overlay: hidden until the player reports an error, then shown above the other panels with
 * a retry button.
 */
package com.obdavex.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdavex.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 播放出错时盖住控制器的面板，点击重试（从出错的位置继续）
 */
public class LockControlPanel extends BasePanel implements View.OnClickListener {

    public LockControlPanel(@NonNull Context context, boolean isCompact) {
        super(context, R.layout.dk_layout_lock_panel);
        setVisibility(GONE);
        findViewById(R.id.retry_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hidden first, so the overlay is gone when playback resumes.
        setVisibility(GONE);
        controlWrapper.replay(false);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_ERROR) {
            setVisibility(VISIBLE);
            bringToFront();
        } else if (playState == VideoView.STATE_IDLE) {
            setVisibility(GONE);
        }
    }
}
