/*
 * Attaches a BottomControlPanel to a VideoControlView that drives a FakePlayerControl, then checks
 * three things: how position, duration and buffered percent become seek-bar values and time
 * labels, how releasing the seek bar becomes a seek on the player, and how the play button and the
 * playing state show the panel. setUp adds the panel as a control component before it sets the
 * media player. Every test uses a duration of 200 000 ms.
 */
package com.obdavex.Widget.DKVideoPlayer.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obdavex.R;
import com.obdavex.Widget.DKVideoPlayer.FakePlayerControl;
import com.obdavex.Widget.DKVideoPlayer.VideoControlView;

import xyz.doikki.videoplayer.player.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BottomControlPanelTest {

    private BottomControlPanel panel;
    private VideoControlView controller;
    private FakePlayerControl player;

    @Before
    public void setUp() {
        controller = new VideoControlView(RuntimeEnvironment.getApplication());
        panel = new BottomControlPanel(controller.getContext());
        controller.addControlComponent(panel);
        player = new FakePlayerControl();
        // 200 000 ms is 200 seconds, which the first test expects to be shown as "03:20".
        player.duration = 200_000;
        controller.setMediaPlayer(player);
    }

    @Test
    public void progressShowsPositionTotalAndNearlyFullBuffer() {
        player.bufferedPercent = 96;
        // 50 000 of 200 000 ms is a quarter, so progress 250 puts the bar on a scale of 1000, the
        // same scale on which 40% buffered becomes 400 below.
        panel.setProgress(200_000, 50_000);
        SeekBar seekBar = panel.findViewById(R.id.seekBar);
        assertEquals(250, seekBar.getProgress());
        // At 96% the secondary progress is expected to be at the bar's maximum rather than 960, so
        // a nearly full buffer is drawn as full.
        assertEquals(seekBar.getMax(), seekBar.getSecondaryProgress());
        assertEquals("03:20", ((TextView) panel.findViewById(R.id.total_time)).getText().toString());
        assertEquals("00:50", ((TextView) panel.findViewById(R.drawable.exo_icon_play)).getText().toString());

        player.bufferedPercent = 40;
        panel.setProgress(200_000, 50_000);
        // A lower percentage is scaled on the same 1000 steps: 40 becomes 400.
        assertEquals(400, seekBar.getSecondaryProgress());
    }

    @Test
    public void releasingTheSeekBarSeeksToItsShareOfTheDuration() {
        SeekBar seekBar = panel.findViewById(R.id.seekBar);
        // Tracking starts first, as with a real drag, so the progress change and the release are
        // handled as one touch.
        panel.onStartTrackingTouch(seekBar);
        seekBar.setProgress(750);
        panel.onStopTrackingTouch(seekBar);
        // 750 of 1000 steps is three quarters of 200 000 ms, which is 150 000.
        assertEquals(150_000, player.seekedTo);
    }

    @Test
    public void playButtonTogglesPlayAndPlayingShowsTheBar() {
        panel.findViewById(R.id.iv_play).performClick();
        assertTrue(player.playing);
        // The state goes through the controller, which passes it on to its attached components,
        // the panel among them.
        controller.setPlayState(VideoView.STATE_PLAYING);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.findViewById(R.id.iv_play).isSelected());
        // 控制器隐藏时只显示底部细进度条
        ProgressBar thinBar = panel.findViewById(R.drawable.common_google_signin_btn_icon_light);
        assertEquals(View.VISIBLE, thinBar.getVisibility());
        // A second click on the same button pauses the player, so the button toggles.
        panel.findViewById(R.id.iv_play).performClick();
        assertFalse(player.playing);
    }
}
