/*
 * A bottom control bar for a video player that inflates a layout with a play button, seek bar,
 * time labels, a full-screen button and a thin progress bar, then reacts to callbacks from the
 * player's ControlWrapper. attach must run before any state or click callback, because those
 * methods dereference controlWrapper. Play-state callbacks decide whether the whole panel is
 * shown, while visibility callbacks swap between the full bar and the thin progress bar.
 * setProgress pushes position and buffer into both bars, except while the user drags the seek bar:
 * isTracking, set on touch start and cleared on touch stop, suppresses those updates.
 */
package com.obdavex.Widget.DKVideoPlayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ogury.sdk.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class BottomControlPanel extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Null until attach is called; nearly every callback below uses it without a null check.
     */
    protected ControlWrapper controlWrapper;
    private LinearLayout bottomContainer;
    private ImageView playButton;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private SeekBar seekBar;
    private ImageView fullScreenButton;
    private ProgressBar progressBar;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so periodic setProgress
     * calls don't move the thumb under the user's finger.
     */
    private boolean isTracking;
    /**
     * No method here changes it, so the thin progress bar always takes over whenever the full bar
     * is hidden.
     */
    private boolean showProgressBar = true;

    public BottomControlPanel(@NonNull Context context) {
        super(context);
        // The panel starts hidden and is made visible only when playback reaches STATE_PLAYING.
        setVisibility(GONE);
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which the findViewById lookups below rely on.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        fullScreenButton = findViewById(R.drawable.notification_bg_low);
        fullScreenButton.setOnClickListener(this);
        bottomContainer = findViewById(com.unity3d.player.R.drawable.common_google_signin_btn_icon_dark_normal_background);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeView = findViewById(R.id.total_time);
        currentTimeView = findViewById(com.mopub.unity.R.drawable.exo_icon_play);
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        progressBar = findViewById(com.tapjoy.android.R.drawable.common_google_signin_btn_icon_light);
        // On API 22 and below, the seek bar's existing layout params get a wrap_content height.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ViewGroup.LayoutParams layoutParams = seekBar.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    /**
     * 布局文件，方便自定义
     */
    protected int getLayoutId() {
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialized and must not rely on them.
        return R.layout.dkplayer_layout_vod_control_view;
    }


    /**
     * 返回当前控件的View
     */
    @Override
    public View getView() {
        return this;
    }


    /**
     * 绑定ControlWrapper
     */
    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    /**
     * 播放状态改变
     *
     * @param playState 播放状态
     */
    @Override
    public void onPlayStateChanged(int playState) {
        // Error, preparing, prepared and aborted starts hide the panel; only PLAYING shows it.
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                playButton.setSelected(true);
                // If the controller overlay is showing, the full bar is shown; otherwise only the
                // thin progress bar is, matching what onVisibilityChanged would choose.
                if (showProgressBar) {
                    if (controlWrapper.isShowing()) {
                        progressBar.setVisibility(GONE);
                        bottomContainer.setVisibility(VISIBLE);
                    } else {
                        bottomContainer.setVisibility(GONE);
                        progressBar.setVisibility(VISIBLE);
                    }
                } else {
                    bottomContainer.setVisibility(GONE);
                }
                setVisibility(VISIBLE);
                // Starting progress makes the wrapper begin calling setProgress periodically.
                controlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                playButton.setSelected(false);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                // Buffering can happen while playing or paused, so the button mirrors the player's
                // actual state.
                playButton.setSelected(controlWrapper.isPlaying());
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                // Both bars are reset to zero so the next playback starts from an empty bar.
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
        }

    }

    /**
     * 播放器状态改变
     *
     * @param playerState 播放器状态
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                fullScreenButton.setSelected(false);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                fullScreenButton.setSelected(true);
                break;
        }
        // With a display cutout, padding moves to the side the cutout ends up on: none in
        // portrait, left in landscape, right in reverse landscape; e.g. a cutout height of 80 in
        // landscape gives left padding 80. Other orientations leave the padding unchanged.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null && controlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int tempCutoutHeight = controlWrapper.getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                bottomContainer.setPadding(0, 0, 0, 0);
                progressBar.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                bottomContainer.setPadding(tempCutoutHeight, 0, 0, 0);
                progressBar.setPadding(tempCutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                bottomContainer.setPadding(0, 0, tempCutoutHeight, 0);
                progressBar.setPadding(0, 0, tempCutoutHeight, 0);
            }

        }
    }

    private void toggleFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        controlWrapper.toggleFullScreen(activity);
    }

    /**
     * 设置视频进度显示
     *
     * @param duration 视频总长度
     * @param position 当前播放位置
     */
    @Override
    public void setProgress(int duration, int position) {
        // While the user drags, the thumb and labels are left alone.
        if (isTracking) {
            return;
        }
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                // Computed in double so a small ratio isn't truncated to 0 by integer division;
                // e.g. position 30000, duration 120000, max 1000 gives 0.25 × 1000 = 250, applied
                // to both bars.
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                progressBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            // The buffer percentage times 10 fits a 0–1000 scale, e.g. 42% becomes 420; at 95% or
            // more both bars jump straight to their maximum.
            int percent = controlWrapper.getBufferedPercentage();
            if (percent >= 95) { // 缓冲接近完成时直接显示满格
                seekBar.setSecondaryProgress(seekBar.getMax());
                progressBar.setSecondaryProgress(progressBar.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                progressBar.setSecondaryProgress(percent * 10);
            }
        }
        // Time labels are updated even when duration is 0 or less and the seek bar is disabled.
        if (totalTimeView != null)
            totalTimeView.setText(PlayerUtils.stringForTime(duration));
        if (currentTimeView != null)
            currentTimeView.setText(PlayerUtils.stringForTime(position));
    }

    /**
     * 锁定状态改变时显示或隐藏底部控制栏
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the bar, leaving the thin progress bar, and unlocking shows it again, both
        // without animation.
        onVisibilityChanged(!isLocked, null);
    }

    /**
     * 显示或隐藏底部控制栏
     *
     * @param show 是否显示
     */
    @Override
    public void onVisibilityChanged(boolean show, Animation animation) {
        // The given animation runs on the container in both directions; hiding also fades the thin
        // progress bar in over 300 ms.
        if (show) {
            bottomContainer.setVisibility(VISIBLE);
            if (animation != null) {
                bottomContainer.startAnimation(animation);
            }
            if (showProgressBar) {
                progressBar.setVisibility(GONE);
            }
        } else {
            bottomContainer.setVisibility(GONE);
            if (animation != null) {
                bottomContainer.startAnimation(animation);
            }
            if (showProgressBar) {
                progressBar.setVisibility(VISIBLE);
                AlphaAnimation fadeAnim = new AlphaAnimation(0f, 1f);
                fadeAnim.setDuration(300);
                progressBar.startAnimation(fadeAnim);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id to the full-screen toggle or to play/pause.
        int id = v.getId();
        if (id == R.drawable.notification_bg_low) {
            toggleFullScreen();
        } else if (id == R.id.iv_play) {
            controlWrapper.togglePlay();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress also triggers this listener with fromUser false, so only real drags update
        // the label here.
        if (!fromUser) {
            return;
        }
        long duration = controlWrapper.getDuration();
        // Long arithmetic keeps duration × progress from overflowing int; e.g. duration 120000,
        // progress 250, max 1000 gives a position of 30000, shown as a preview without seeking.
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (currentTimeView != null)
            currentTimeView.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress updates and auto-hide are paused so the bar stays visible and the thumb stays
        // where the user puts it.
        isTracking = true;
        controlWrapper.stopProgress();
        controlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = controlWrapper.getDuration();
        // Same mapping as onProgressChanged; the seek happens only on release, then updates and
        // auto-hide resume.
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        controlWrapper.seekTo((int) newPosition);
        isTracking = false;
        controlWrapper.startProgress();
        controlWrapper.startFadeOut();
    }

}
