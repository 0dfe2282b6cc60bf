/*
 * A MediaPlayerControl for controller tests that keeps what the controller asks of it in public
 * fields, so tests can set the inputs and read the effects directly. Seeking records the target
 * but leaves position unchanged; features the tests do not use do nothing or return fixed values.
 */
package com.obdavex.Widget.DKVideoPlayer;

import android.graphics.Bitmap;

import xyz.doikki.videoplayer.controller.MediaPlayerControl;

/** The player under the controller in these tests: it records what the controls ask of it. */
public class FakePlayerControl implements MediaPlayerControl {
    /**
     * seekedTo starts at -1, so a test can tell that no seek has happened yet.
     */
    public long duration, position, seekedTo = -1;
    public boolean playing, fullScreen;
    public int bufferedPercent;

    /**
     * start and pause only flip playing, so a toggle is visible through isPlaying.
     */
    @Override public void start() { playing = true; }
    @Override public void pause() { playing = false; }
    @Override public long getDuration() { return duration; }
    @Override public long getCurrentPosition() { return position; }
    @Override public void seekTo(long pos) { seekedTo = pos; }
    @Override public boolean isPlaying() { return playing; }
    @Override public int getBufferedPercentage() { return bufferedPercent; }
    @Override public void startFullScreen() { fullScreen = true; }
    @Override public void stopFullScreen() { fullScreen = false; }
    @Override public boolean isFullScreen() { return fullScreen; }
    /**
     * These members have no effect. Reads return fixed values: not muted, speed 1, a 0×0 video
     * size and no screenshot.
     */
    @Override public void setMute(boolean isMute) { }
    @Override public boolean isMute() { return false; }
    @Override public void setScreenScaleType(int screenScaleType) { }
    @Override public void setSpeed(float speed) { }
    @Override public float getSpeed() { return 1f; }
    @Override public long getTcpSpeed() { return 0; }
    @Override public void replay(boolean resetPosition) { }
    @Override public void setMirrorRotation(boolean enable) { }
    @Override public Bitmap doScreenShot() { return null; }
    @Override public int[] getVideoSize() { return new int[2]; }
    @Override public void setRotation(float rotation) { }
    @Override public void startTinyScreen() { }
    @Override public void stopTinyScreen() { }
    @Override public boolean isTinyScreen() { return false; }
}
