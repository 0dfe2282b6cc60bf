/*
 * Immutable carrier from the player: the session id to match, the GridLayout to fill with episode
 * buttons, and the PlayerActivity in which a chosen episode plays, all set once in the constructor
 * and only read through getters.
 */
package com.obdavex.Activity.player;

import android.widget.GridLayout;

import com.obdavex.Activity.PlayerActivity;

/**
 * 播放器请求填充选集菜单：详情页、下载页或搜索结果按会话号认出自己，
 * 把选集按钮放进菜单的GridLayout，点击后在该播放器里播放。
 */
public class SetItemMenuEvent {
    private final String sessionId;
    private final GridLayout grid;
    private final PlayerActivity activity;

    public SetItemMenuEvent(String sessionId, GridLayout grid, PlayerActivity activity) {
        this.sessionId = sessionId;
        this.grid = grid;
        this.activity = activity;
    }

    public String getSessionId() {
        return sessionId;
    }

    public GridLayout getGrid() {
        return grid;
    }

    public PlayerActivity getActivity() {
        return activity;
    }
}
