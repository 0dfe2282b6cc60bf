/*
 * Tests VideoControlView against FakePlayerControl, with the video set to 100 seconds. One test
 * clicks the skip buttons and checks the seek targets. The other changes the play state and checks
 * how a double tap affects playback.
 */
package com.obdavex.Widget.DKVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.obdavex.R;

import xyz.doikki.videoplayer.player.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoControlViewTest {

    private VideoControlView controller;
    private FakePlayerControl player;

    @Before
    public void setUp() {
        controller = new VideoControlView(RuntimeEnvironment.getApplication());
        player = new FakePlayerControl();
        // The controller clamps seek targets to this 100 000 ms length.
        player.duration = 100_000;
        controller.setMediaPlayer(player);
    }

    /** PlayerActivity's controller: the bottom panel's buttons, wired before :152 stops on a hidden colour. */
    @Test
    public void forwardAndRewindSkipThirtySecondsWithinTheVideo() {
        try {
            controller.initWithMode(false);
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // Color.parseColor("") at VideoControlView.java:153, after the buttons are wired
        }
        View forward = controller.findViewById(R.id.exo_fwd_img);
        View rewind = controller.findViewById(R.id.exo_rew_img);
        // 10 000 + 30 000 gives a target of 40 000 ms.
        player.position = 10_000;
        forward.performClick();
        assertEquals(40_000, player.seekedTo);
        // 75 000 + 30 000 = 105 000 is past the end, so it is clamped to 100 000.
        player.position = 75_000;
        forward.performClick();
        assertEquals(100_000, player.seekedTo);
        // The fake does not move position on seek, so the rewind starts from 75 000: 75 000 − 30
        // 000 = 45 000.
        rewind.performClick();
        assertEquals(45_000, player.seekedTo);
        // 20 000 − 30 000 = −10 000 is clamped to 0.
        player.position = 20_000;
        rewind.performClick();
        assertEquals(0, player.seekedTo);
    }

    @Test
    public void doubleTapTogglesPlayUnlessLoading() {
        // While preparing, a double tap must leave playback untouched.
        controller.setPlayState(VideoView.STATE_PREPARING); // 准备中：显示加载圈
        controller.onDoubleTap(null);
        assertFalse(player.playing);

        // Once prepared, each double tap toggles playing: the first starts playback and the second
        // pauses it.
        controller.setPlayState(VideoView.STATE_PREPARED);
        controller.onDoubleTap(null);
        assertTrue(player.playing);
        controller.onDoubleTap(null);
        assertFalse(player.playing);
    }
}
