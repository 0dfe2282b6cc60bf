package com.obdavex.Activity.player;

import com.obdavex.Activity.PlayerActivity;

public class PlayerParams {
    private final String title;
    private final String url;
    private final PlayerActivity activity;

    public PlayerParams(String title, String url, PlayerActivity activity) {
        this.title = title;
        this.url = url;
        this.activity = activity;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSessionId() {
        return title;
    }

    public String getEpisode() {
        return url;
    }

    public PlayerActivity getActivity() {
        return activity;
    }
}
