/*
 * Supplies the video view library with players: create returns a new factory, and createPlayer
 * builds a fresh DKIjkPlayer for the given context on each call.
 */
package com.obdavex.Widget.DKVideoPlayer;

import android.content.Context;

/**
 * 播放器工厂类
 *
 */

public class DKPlayerFactory extends xyz.doikki.videoplayer.player.PlayerFactory<DKIjkPlayer> {

    public static DKPlayerFactory create() {
        return new DKPlayerFactory();
    }

    /**
     * 返回播放核心
     */
    @Override
    public DKIjkPlayer createPlayer(Context context) {
        return new DKIjkPlayer(context);
    }
}
