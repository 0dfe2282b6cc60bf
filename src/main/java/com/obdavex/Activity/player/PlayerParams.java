/*
 * Immutable holder that bundles a session id, an episode string and the PlayerActivity they belong
 * to; all three are set once in the constructor and only read back through getters.
 */
package com.obdavex.Activity.player;

import com.obdavex.Activity.PlayerActivity;

public class PlayerParams {
    private final String sessionId;
    private final String episode;
    private final PlayerActivity activity;

    public PlayerParams(String sessionId, String episode, PlayerActivity activity) {
        this.sessionId = sessionId;
        this.episode = episode;
        this.activity = activity;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getEpisode() {
        return episode;
    }

    public PlayerActivity getActivity() {
        return activity;
    }
}
