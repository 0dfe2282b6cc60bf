/*
 * Completion overlay: shown above the other panels only when playback completes and hidden in any
 * other state, so starting the replay removes it.
 */
package com.obdavex.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdavex.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 播放完成时盖在画面上的面板，点击重播
 */
public class TopControlPanel extends BasePanel implements View.OnClickListener {

    public TopControlPanel(@NonNull Context context) {
        super(context, R.layout.dk_layout_top_panel);
        setVisibility(GONE);
        findViewById(R.id.replay_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // true resets the position, so replay starts from the beginning.
        controlWrapper.replay(true);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(VISIBLE);
            bringToFront();
        } else {
            setVisibility(GONE);
        }
    }
}
