/*
 * Full-screen title bar: it starts hidden, follows the controller's show and hide only in full
 * screen, and is forced hidden when full screen ends.
 */
package com.obdavex.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdavex.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 全屏时的标题栏：标题、缓存开关、设置按钮
 */
public class TitleBarView extends BasePanel {

    private TextView titleView;

    public TitleBarView(@NonNull Context context) {
        super(context, R.layout.dk_layout_title_bar);
        setVisibility(GONE);
        titleView = findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // 只在全屏时显示
        if (!controlWrapper.isFullScreen()) {
            // Outside full screen the bar stays hidden, since the constructor and
            // onPlayerStateChanged both hide it there.
            return;
        }
        setVisibility(isVisible ? VISIBLE : GONE);
        if (anim != null) {
            startAnimation(anim);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        if (playerState == VideoView.PLAYER_FULL_SCREEN) {
            // On entering full screen it shows only if the controls are on screen and unlocked,
            // which is what onVisibilityChanged would give.
            setVisibility(controlWrapper.isShowing() && !controlWrapper.isLocked() ? VISIBLE : GONE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }
}
