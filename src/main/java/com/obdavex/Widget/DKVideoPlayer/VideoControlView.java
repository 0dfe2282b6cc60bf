/*
 * Gesture-driven playback controller that lays panels over a video player wrapper and sends their
 * clicks through one onClick switch. initWithMode or initWithPlaylist must run first:
 * setupControls builds either a compact layout with an item selector or a full layout with seek,
 * next and menu buttons. It also builds the settings buttons, whose fixed numeric view ids tell
 * onClick which group was tapped. Speed, scale and item choices are kept in fields, pushed to
 * mControlWrapper and shown by turning the chosen button's text white. Holding a finger down
 * starts a temporary speed boost through a Timer that posts back to the UI thread, and the lock,
 * play and player state callbacks show or hide the full-screen-only controls.
 */
package com.obdavex.Widget.DKVideoPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duma.ld.mylibrary.SwitchView;
import com.obdavex.R;
import com.obdavex.StringDecoder;
import com.obdavex.Widget.DKVideoPlayer.controller.BottomControlPanel;
import com.obdavex.Widget.DKVideoPlayer.component.ItemSelectorPanel;
import com.obdavex.Widget.DKVideoPlayer.component.LockControlPanel;
import com.obdavex.Widget.DKVideoPlayer.component.SideControlPanel;
import com.obdavex.Widget.DKVideoPlayer.component.StatusPanel;
import com.obdavex.Widget.DKVideoPlayer.component.TitleBarView;
import com.obdavex.Widget.DKVideoPlayer.component.TopControlPanel;
import com.google.android.flexbox.FlexboxLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频播放控制器
 */

public class VideoControlView extends xyz.doikki.videoplayer.controller.GestureVideoController implements View.OnClickListener {

    private TextView settingsToggle, itemTextView;
    private ImageView rewindButton, forwardButton, nextButton, rotateButton;
    /**
     * Index into SCALE_LABELS, passed to setScreenScaleType; setupControls whites out the button
     * at this index, so setScale must be called before init for the first highlight to match.
     */
    private int scaleIndex = 0;
    /**
     * speed is the rate the user picked in the speed buttons; longPressSpeed is the temporary rate
     * applied while a finger is held, read from preferences in the constructor.
     */
    private float speed = 1.0f, longPressSpeed;
    private Button tinyButton;
    private ItemSelectedListener itemSelectedListener;
    private TinyListener tinyListener;
    private NextListener nextListener;
    /**
     * True only between the long-press timer firing (when not compact and not locked) and
     * endSpeedBoost restoring savedSpeed.
     */
    private boolean speedBoosting;
    private RotateListener rotateListener;
    /**
     * downX/downY hold the ACTION_DOWN point; moveX/moveY the latest ACTION_MOVE point, compared
     * against it with a 20 px threshold.
     */
    private float downX, downY, moveX, moveY;
    private TextView openMenuButton;
    /**
     * isCompact picks the layout in setupControls; isPlaylist lets full screen reveal the item
     * selector in compact mode; seekPending blocks repeat seek taps until the settings panel is
     * reopened; hintShown stops finger drift from cancelling a boost that has already started.
     */
    private boolean isCompact, isPlaylist, seekPending, hintShown;
    private Context context;
    private OpenItemMenuListener openItemMenuListener;
    private TimeExitListener timeExitListener;
    private EditText minuteInput, secondInput;
    /**
     * currentMinute/currentSecond hold the last applied seek time, so the seek button only seeks
     * when the typed values differ; itemIndex is the tag of the last tapped item button.
     */
    private int currentMinute, currentSecond, itemIndex = 0;
    private LinearLayout settingsPanel;
    private SeekListener seekListener;
    /**
     * Rate captured just before a long-press boost so endSpeedBoost can put it back.
     */
    private float savedSpeed;
    private SwitchView switchView;
    private TextView titleView;
    private LinearLayout itemMenuPanel, dislikePanel;
    private GridLayout dislikeGrid;
    private TextView speedHintText;
    /**
     * Replaced on every ACTION_DOWN; cancelSpeedBoost cancels whichever timer was made last, so it
     * relies on a DOWN having happened first.
     */
    private Timer longPressTimer;
    protected ImageView toggleButton;
    protected AVLoadingIndicatorView loadingIndicator;

    @SuppressWarnings("unused")
    public VideoControlView(@NonNull Context context) {
        this(context, null);
    }

    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the long-press rate comes from a private preference, defaulting
     * to 2.25 when it is absent.
     */
    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defAttrStyle) {
        super(context, attrs, defAttrStyle);
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        longPressSpeed = prefs.getFloat(StringDecoder.decrypt(""), 2.25f);

    }

    @SuppressLint("ResourceType")
    private void setupControls(String title, boolean isCompact) {
        this.isCompact = isCompact;
        TopControlPanel topControlPanel = new TopControlPanel(getContext());
        LockControlPanel lockControlPanel = new LockControlPanel(getContext(), isCompact);
        StatusPanel statusPanel = new StatusPanel(getContext());
        statusPanel.init();
        TitleBarView titleBarView = new TitleBarView(getContext());
        titleBarView.setTitle(title);
        titleView = titleBarView.findViewById(R.id.title);
        addControlComponent(topControlPanel, lockControlPanel, statusPanel, titleBarView);

        // Compact mode shows an item selector in place of the bottom seek/next/menu bar.
        if (isCompact) {
            ItemSelectorPanel itemSelectorPanel = new ItemSelectorPanel(getContext());
            addControlComponent(itemSelectorPanel);
            itemTextView = itemSelectorPanel.findViewById(R.id.fl_exo_selection);
            itemTextView.setOnClickListener(this);
        } else {
            BottomControlPanel bottomControlPanel = new BottomControlPanel(getContext());
            addControlComponent(bottomControlPanel);
            forwardButton = bottomControlPanel.findViewById(R.id.exo_fwd_img);
            rewindButton = bottomControlPanel.findViewById(R.id.exo_rew_img);
            nextButton = bottomControlPanel.findViewById(R.id.exo_next);
            openMenuButton = bottomControlPanel.findViewById(R.id.fl_exo_menu);
            forwardButton.setOnClickListener(this);
            rewindButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            openMenuButton.setOnClickListener(this);
            // A boolean preference can collapse spacer2 to 0x0, removing its space from the bottom
            // bar.
            SharedPreferences prefs = getContext().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
            boolean hideCtr = prefs.getBoolean(StringDecoder.decrypt(""), false);
            if (hideCtr) {
                View v = bottomControlPanel.findViewById(R.id.spacer2);
                FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) v.getLayoutParams();
                l.height = 0;
                l.width = 0;
                v.setLayoutParams(l);
            }
        }
        SideControlPanel sideControlPanel = new SideControlPanel(getContext());
        addControlComponent(sideControlPanel);

        // The position-changing gesture is turned off in compact mode and kept in full mode.
        setCanChangePosition(!isCompact);
        tinyButton = findViewById(R.id.fl_bt);
        tinyButton.setOnClickListener(this);
        itemMenuPanel = findViewById(R.id.panel_item);
        switchView = titleBarView.findViewById(R.id.switchButton);
        speedHintText = findViewById(R.id.tv_cl);
        settingsPanel = findViewById(R.id.ll_panel);
        minuteInput = findViewById(R.id.input_minute);
        secondInput = findViewById(R.id.input_second);
        findViewById(R.id.seek_time).setOnClickListener(this);
        if (!isCompact) {
            // Time buttons: the loop yields tags -30, 0, 30, 60 and 90 (five buttons); -30 and 0
            // get their own labels, and -30 starts highlighted in white.
            FlexboxLayout timeLayout = settingsPanel.findViewById(R.id.time_layout);
            for (int i = -30; i < 120; i += 30) {
                Button itemButton = new Button(getContext());
                itemButton.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));
                String text = i + StringDecoder.decrypt("");
                if (i == -30) {
                    text = StringDecoder.decrypt("");
                }
                if (i == 0) {
                    text = StringDecoder.decrypt("");
                }
                itemButton.setText(text);
                if (i == -30) {
                    itemButton.setTextColor(Color.WHITE);
                } else {
                    itemButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
                }
                itemButton.setId(696969);
                itemButton.setTag(i);
                itemButton.setOnClickListener(this);
                timeLayout.addView(itemButton);
            }
            settingsPanel.findViewById(R.id.item_divider1).setVisibility(VISIBLE);
            findViewById(R.id.text_section_title1).setVisibility(VISIBLE);
            findViewById(R.id.text_sub_title1).setVisibility(VISIBLE);
            // Speed buttons step 0.5 to 2.25 in 0.25 steps (eight buttons), but the 2.25 slot
            // becomes 3, so the tags are 0.5, 0.75, 1.0, 1.25, 1.5, 1.75, 2.0 and 3.0. Quarters
            // are exact in binary, so the == tests here and in updateSpeedButtons match reliably.
            FlexboxLayout speedLayout = settingsPanel.findViewById(R.id.speed_layout);
            for (float i = 0.5f; i < 2.5f; i += 0.25f) {
                float itemSpeed = i;
                // Replaces the last step so the menu offers 3x in place of 2.25x.
                if (itemSpeed == 2.25f) {
                    itemSpeed = 3;
                }
                Button itemButton = new Button(getContext());
                itemButton.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));
                itemButton.setText(itemSpeed + StringDecoder.decrypt(""));
                // Highlights the button equal to the current speed field, so setSpeed before init
                // decides which starts white.
                if (itemSpeed != this.speed) {
                    itemButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
                } else {
                    itemButton.setTextColor(Color.WHITE);
                }
                itemButton.setId(1212123);
                itemButton.setTag(itemSpeed);
                itemButton.setOnClickListener(this);
                speedLayout.addView(itemButton);
            }
            settingsPanel.findViewById(R.id.item_divider2).setVisibility(VISIBLE);
        }
        // Scale buttons are built in both modes, one per SCALE_LABELS entry, tagged with their
        // index.
        FlexboxLayout scaleLayout = settingsPanel.findViewById(R.id.scale_layout);
        for (int i = 0; i < SCALE_LABELS.length; i++) {
            String scaleText = SCALE_LABELS[i];
            Button itemButton = new Button(getContext());
            itemButton.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));
            itemButton.setText(scaleText);
            itemButton.setId(232345);
            itemButton.setTag(i);
            itemButton.setOnClickListener(this);
            if (i != scaleIndex) {
                itemButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
            } else {
                itemButton.setTextColor(Color.WHITE);
            }
            scaleLayout.addView(itemButton);
        }
        settingsToggle = titleBarView.findViewById(R.id.setting_toggle);
        settingsToggle.setOnClickListener(this);
        dislikePanel = findViewById(R.id.dislike_panel);
        dislikeGrid = findViewById(R.id.dislike_grid);
        dislikePanel.setOnClickListener(this);
        // The dislike grid is filled lazily by OpenItemMenuListener in a four-column layout.
        dislikeGrid.setColumnCount(4);
        rotateButton = findViewById(R.id.rotate_screen);
        rotateButton.setOnClickListener(this);
    }

    /**
     * Undoes a long-press boost on the UI thread: restores savedSpeed, clears hintShown and fades
     * the hint out. It does nothing when no boost is active, so repeated cancels are harmless.
     */
    private void endSpeedBoost() {
        if (speedBoosting) {
            speedBoosting = false;
            mControlWrapper.setSpeed(savedSpeed);
            hintShown = false;
            speedHintText.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            speedHintText.setVisibility(GONE);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (mControlWrapper.isFullScreen()) {
            if (isVisible) {
                if (toggleButton.getVisibility() == GONE) {
                    toggleButton.setVisibility(VISIBLE);
                    if (anim != null) {
                        toggleButton.startAnimation(anim);
                    }
                }
            } else {
                toggleButton.setVisibility(GONE);
                if (anim != null) {
                    toggleButton.startAnimation(anim);
                }
            }
        }
    }

    /**
     * Hides the dislike panel with its animation, unless it is already gone.
     */
    public void hideDislikePanel() {
        if (dislikePanel.getVisibility() != GONE) {
            dislikePanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.tt_dislike_animation_show));
            dislikePanel.setVisibility(GONE);
        }
    }

    /**
     * Fades a view out only when it is VISIBLE; null or already hidden views are skipped, so
     * calling it repeatedly is harmless.
     */
    public void hideView(View v) {
        if (v != null) {
            if (v.getVisibility() == VISIBLE) {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                v.setVisibility(GONE);
            }
        }
    }

    /**
     * One of the two required entry points; runs setupControls with no title.
     */
    public void initWithMode(boolean isCompact) {
        setupControls(null, isCompact);
    }

    /**
     * Like initWithMode, but also records whether the item selector should appear in full screen
     * for compact layouts.
     */
    public void initWithPlaylist(boolean isCompact, boolean isPlaylist) {
        this.isPlaylist = isPlaylist;
        setupControls(null, isCompact);
    }

    @Override
    public void hide() {
        super.hide();
        hideView(settingsPanel);
        hideView(itemMenuPanel);
        hideView(tinyButton);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (!isLocked()) {
            super.onOrientationChanged(orientation);
        }
    }

    /**
     * Shows the dislike panel. On first open, while the grid is empty, openItemMenuListener is
     * asked to fill it, so that listener must be set before the menu button is used. Later opens
     * reuse the filled grid.
     */
    public void showDislikePanel() {

        if (dislikePanel.getVisibility() != VISIBLE) {
            if (dislikeGrid.getChildCount() == 0) {
                openItemMenuListener.onOpenItemMenu(dislikeGrid);
            }
            dislikePanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.tt_dislike_animation_dismiss));
            dislikePanel.setVisibility(VISIBLE);
        }
    }

    /**
     * Whites out the item button at index and greys out the rest, copies its text to itemTextView
     * and notifies itemSelectedListener. itemTextView exists only in compact mode. An index
     * outside the child range greys out every button and sends no callback.
     */
    public void selectItem(int index) {
        FlexboxLayout itemLayout = itemMenuPanel.findViewById(R.id.item_layout);
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            Button itemButton = (Button) itemLayout.getChildAt(i);
            if (i != index) {
                itemButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
            } else {
                itemButton.setTextColor(Color.WHITE);
                String itemName = itemButton.getText().toString();
                itemTextView.setText(itemName);
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(itemName);
                }
            }
        }
    }

    /**
     * Compares each time button's tag (minutes: -30, 0, 30, 60 or 90) with the given value; e.g.
     * 30 whites out the third button only.
     */
    public void updateTimeButtons(int minutes) {
        FlexboxLayout timeLayout = settingsPanel.findViewById(R.id.time_layout);
        for (int i = 0; i < timeLayout.getChildCount(); i++) {
            Button itemButton = (Button) timeLayout.getChildAt(i);
            int itemTag = (int) itemButton.getTag();
            if (minutes != itemTag) {
                itemButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
            } else {
                itemButton.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Whites out the scale button whose child position equals index; positions match SCALE_LABELS
     * order because they were added in that order.
     */
    public void updateScaleButtons(int index) {
        FlexboxLayout scaleLayout = settingsPanel.findViewById(R.id.scale_layout);
        for (int i = 0; i < scaleLayout.getChildCount(); i++) {
            Button itemButton = (Button) scaleLayout.getChildAt(i);
            if (i != index) {
                itemButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
            } else {
                itemButton.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Matches by tag, not by position: 3.0f whites out the last button, although that slot's loop
     * value was 2.25.
     */
    public void updateSpeedButtons(float speed) {
        FlexboxLayout speedLayout = settingsPanel.findViewById(R.id.speed_layout);
        for (int i = 0; i < speedLayout.getChildCount(); i++) {
            Button itemButton = (Button) speedLayout.getChildAt(i);
            float itemSpeed = (float) itemButton.getTag();
            if (itemSpeed != speed) {
                itemButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
            } else {
                itemButton.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Stops a pending long-press timer and ends any active boost. endSpeedBoost is posted because
     * this can run from a touch event while the boost state is also changed in posted runnables,
     * which keeps all changes on the UI thread in order.
     */
    public void cancelSpeedBoost() {
        longPressTimer.cancel();
        speedHintText.post(this::endSpeedBoost);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dk_layout_control_view;
    }

    /**
     * Returns the last chosen scale index, for saving and passing back through setScale.
     */
    public int getScale() {
        return scaleIndex;
    }

    public float getSpeed() {
        return speed;
    }

    public SwitchView getSwitchView() {
        return switchView;
    }

    @SuppressLint("ResourceType")
    public void setItemOptions(Set<String> titles, ItemSelectedListener itemSelectedListener, int defaultIndex) {
        this.itemSelectedListener = itemSelectedListener;
        itemTextView.setVisibility(VISIBLE);
        int index = 0;
        FlexboxLayout itemLayout = itemMenuPanel.findViewById(R.id.item_layout);
        itemLayout.removeAllViews();
        for (String title : titles) {
            Button itemButton = new Button(getContext());
            itemButton.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")));
            itemButton.setText(title);
            itemButton.setId(225588);
            itemButton.setTag(index);
            itemButton.setOnClickListener(this);
            if (index != defaultIndex) {
                itemButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
            } else {
                itemButton.setTextColor(Color.WHITE);
                itemTextView.setText(title);
                itemSelectedListener.onItemSelected(title);
            }
            index++;
            itemLayout.addView(itemButton);
        }
    }

    /**
     * Fills the seek inputs and records the values as the baseline, so pressing the seek button
     * without edits does not seek.
     */
    public void setSeekTime(int minute, int second, SeekListener seekListener) {
        this.currentMinute = minute;
        this.currentSecond = second;
        this.seekListener = seekListener;
        minuteInput.setText(String.valueOf(minute));
        secondInput.setText(String.valueOf(second));
    }

    /**
     * Shows the title-bar switch and attaches its listener, or hides it; nothing happens if the
     * switch view was not found.
     */
    public void setSwitchVisible(boolean visible, SwitchView.b_2 onClickCheckedListener) {
        if (visible && switchView != null) {
            switchView.setVisibility(VISIBLE);
            switchView.setOnClickCheckedListener(onClickCheckedListener);
        } else if (!visible && switchView != null) {
            switchView.setVisibility(GONE);
        }
    }

    /**
     * Fades a view in only when it is GONE; an INVISIBLE view is left as is.
     */
    public void showView(View v) {
        if (v != null) {
            if (v.getVisibility() == GONE) {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                v.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_fullscreen) {
            mControlWrapper.toggleLockState();
        }
        switch (view.getId()) {
            // Item button: remembers its tag and makes it the selected item.
            case 225588:
                selectItem(itemIndex = (int) view.getTag());
                break;
            case 232345:
                hideView(itemMenuPanel);
                scaleIndex = (int) view.getTag();
                mControlWrapper.setScreenScaleType(scaleIndex);
                updateScaleButtons(scaleIndex);
                break;
            // Time button: passes the tag (-30 to 90) to the listener and moves the highlight.
            case 696969:
                int index = (int) view.getTag();
                if (timeExitListener != null) {
                    timeExitListener.onTimeExit(index);
                }
                updateTimeButtons(index);
                break;
            // Speed button: the tag is the rate, e.g. tapping 1.5 sets 1.5x on the player and
            // whites out that button.
            case 1212123:
                speed = (float) view.getTag();
                mControlWrapper.setSpeed(speed);
                updateSpeedButtons(speed);
                break;
            case R.id.fl_bt:
                if (tinyListener != null) {
                    tinyListener.onTiny();
                }
                break;
            case R.id.setting_toggle:
                // Hides the controls and opens settings; clearing seekPending re-arms the seek
                // button for this opening.
                hide();
                seekPending = false;
                settingsPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.tt_dislike_animation_dismiss));
                settingsPanel.setVisibility(VISIBLE);
                break;
            case R.id.fl_exo_selection:
                hideView(settingsPanel);
                if (itemMenuPanel.getVisibility() == VISIBLE) {
                    hideView(itemMenuPanel);
                } else {
                    showView(itemMenuPanel);
                }
                break;
            case R.id.rotate_screen:
                rotateListener.onRotate();
                break;
            // Each opening of the settings panel allows one seek. Empty fields fall back to a
            // default, and the time turns into milliseconds, e.g. 2 min 5 s gives (2*60+5)*1000 =
            // 125000. The listener hears the position before the player seeks, and the panel
            // closes either way.
            case R.id.seek_time:
                if (seekPending) {
                    return;
                }
                seekPending = true;
                String minuteString = minuteInput.getText().toString();
                String secondString = secondInput.getText().toString();
                if (TextUtils.isEmpty(minuteString)) {
                    minuteString = StringDecoder.decrypt("");
                }
                if (TextUtils.isEmpty(secondString)) {
                    secondString = StringDecoder.decrypt("");
                }
                int minute = Integer.parseInt(minuteString);
                int second = Integer.parseInt(secondString);
                if (minute != currentMinute || second != currentSecond) {
                    currentMinute = minute;
                    currentSecond = second;
                    int position = (currentMinute * 60 + currentSecond) * 1000;
                    if (seekListener != null) {
                        seekListener.onSeek(position);
                    }
                    mControlWrapper.seekTo(position);
                }
                settingsPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.tt_dislike_animation_show));
                settingsPanel.setVisibility(GONE);
                break;
            case R.id.fl_exo_menu:
                // The menu button hides the controls, then shows the dislike panel, filling it on
                // first use.
                hide();
                showDislikePanel();
                break;
            case R.id.dislike_panel:
                hideDislikePanel();
                break;
            // Skips 30 s ahead, or to the end when 30 s or less remain; e.g. duration 600000 and
            // position 580000 give a seek to 600000.
            case R.id.exo_fwd_img:
                mControlWrapper.seekTo(mControlWrapper.getDuration() - mControlWrapper.getCurrentPosition() <= 30000 ? mControlWrapper.getDuration() : mControlWrapper.getCurrentPosition() + 30000);
                break;
            // Skips 30 s back, stopping at 0; e.g. position 20000 gives 0 and 100000 gives 70000.
            case R.id.exo_rew_img:
                mControlWrapper.seekTo(mControlWrapper.getCurrentPosition() <= 30000 ? 0 : mControlWrapper.getCurrentPosition() - 30000);
                break;
            case R.id.exo_next:
                if (nextListener != null) {
                    nextListener.onNext();
                }
                break;
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (loadingIndicator.getVisibility() == GONE) {
            if (mControlWrapper.isPlaying()) {
                mControlWrapper.pause();
            } else {
                mControlWrapper.togglePlay();
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getPointerCount() != 1) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX(0);
                moveY = event.getY(0);
                // Moving more than 20 px on either axis before the boost starts counts as a drag
                // and cancels it; once the hint is shown, drift no longer cancels it.
                if ((Math.abs(moveX - downX) > 20 || Math.abs(moveY - downY) > 20) && !hintShown) {
                    cancelSpeedBoost();
                }
                break;
            case MotionEvent.ACTION_UP:
                cancelSpeedBoost();
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX(0);
                downY = event.getY(0);
                // 长按 500ms 后临时切换到长按倍速
                longPressTimer = new Timer();
                longPressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer thread cannot touch views, so the work is posted to the UI
                        // thread. Compact or locked players get no boost, and the current rate is
                        // saved for endSpeedBoost.
                        speedHintText.post(() -> {
                            if (!isCompact && !mControlWrapper.isLocked()) {
                                speedBoosting = true;
                                savedSpeed = mControlWrapper.getSpeed();
                                mControlWrapper.setSpeed(longPressSpeed);
                                hintShown = true;
                                speedHintText.setText(longPressSpeed + StringDecoder.decrypt(""));
                                speedHintText.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                                speedHintText.setVisibility(VISIBLE);
                            }
                        });
                    }
                }, 500);
                break;
        }
        return super.onTouch(view, event);
    }

    @Override
    protected void initView() {
        super.initView();
        toggleButton = findViewById(R.id.iv_fullscreen);
        toggleButton.setSelected(true);
        toggleButton.setOnClickListener(this);
        loadingIndicator = findViewById(R.id.progress);
    }


    /**
     * Shows the menu button only when asked to and when openItemMenuListener is set; compact mode
     * returns early because that button does not exist there.
     */
    public void setOnMenuViewVisible(boolean visible) {
        if (isCompact) {
            return;
        }
        openMenuButton.setVisibility(visible && openItemMenuListener != null ? VISIBLE : GONE);
    }

    /**
     * Setting the listener also shows the next button, though leaving full screen hides it again
     * through onPlayerStateChanged.
     */
    public void setOnNextListener(NextListener nextListener) {
        this.nextListener = nextListener;
        setOnNextViewVisible(true);
    }

    /**
     * Same rule as the menu button: visible only when asked to and nextListener is set, and
     * skipped in compact mode.
     */
    public void setOnNextViewVisible(boolean visible) {
        if (isCompact) {
            return;
        }
        nextButton.setVisibility(visible && nextListener != null ? VISIBLE : GONE);
    }

    public void setOnOpenItemMenuListener(OpenItemMenuListener openItemMenuListener) {
        this.openItemMenuListener = openItemMenuListener;
        setOnMenuViewVisible(true);
    }

    public void setOnRotateScreenListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setOnTimeExitListener(TimeExitListener timeExitListener) {
        this.timeExitListener = timeExitListener;
    }

    public void setOnTinyListener(TinyListener tinyListener) {
        this.tinyListener = tinyListener;
    }

    /**
     * Only stores the index for setupControls' initial highlight; it does not change the player's
     * scale.
     */
    public void setScale(int scaleIndex) {
        this.scaleIndex = scaleIndex;
    }

    /**
     * Only stores the rate, used for the initial speed highlight; the player's speed is not
     * changed here.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }


    /**
     * Has no effect until setupControls has found the title view.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void show() {
        super.show();
        if (!mControlWrapper.isLocked() && mControlWrapper.isFullScreen()) {
            showView(tinyButton);
        }
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        super.onLockStateChanged(isLocked);
        if (isLocked) {
            toggleButton.setSelected(false);
            hide();
        } else {
            toggleButton.setSelected(true);
            showView(tinyButton);
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // IDLE selects the lock button and then falls through to hide the spinner, as the other
        // settled states do; preparing and buffering show it, and completion also hides the lock
        // button.
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_IDLE:
                toggleButton.setSelected(true);
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_BUFFERED:
                loadingIndicator.setVisibility(View.GONE);
                break;
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_BUFFERING:
                loadingIndicator.setVisibility(View.VISIBLE);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                loadingIndicator.setVisibility(View.GONE);
                toggleButton.setVisibility(GONE);
                toggleButton.setSelected(true);
                break;
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            // Inline mode fills the parent and hides the full-screen-only controls; the dislike
            // panel is hidden at once without animation.
            case VideoView.PLAYER_NORMAL:
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                toggleButton.setVisibility(GONE);
                if (!isCompact) {
                    setOnNextViewVisible(false);
                    setOnMenuViewVisible(false);
                    forwardButton.setVisibility(GONE);
                    rewindButton.setVisibility(GONE);
                }
                hideView(tinyButton);
                hideView(settingsPanel);
                hideView(itemMenuPanel);
                dislikePanel.setVisibility(GONE);
                break;
            // Full screen shows the lock button only if the controls are currently showing. Full
            // mode reveals next, menu, forward and rewind; compact playlist mode reveals the item
            // selector.
            case VideoView.PLAYER_FULL_SCREEN:
                if (isShowing()) {
                    toggleButton.setVisibility(VISIBLE);
                } else {
                    toggleButton.setVisibility(GONE);
                }
                if (!isCompact) {
                    setOnNextViewVisible(true);
                    setOnMenuViewVisible(true);
                    forwardButton.setVisibility(VISIBLE);
                    rewindButton.setVisibility(VISIBLE);
                } else if (isPlaylist) {
                    itemTextView.setVisibility(VISIBLE);
                }
                if (mShowing) {
                    showView(tinyButton);
                }
                break;
        }

        // The cutout margins below apply only with a host activity and a cutout.
        if (mActivity == null || !hasCutout()) {
            return;
        }
        int orientation = mActivity.getRequestedOrientation();
        int dp24 = xyz.doikki.videoplayer.util.PlayerUtils.dp2px(getContext(), 24);
        int statusBarHeight = getCutoutHeight();
        FrameLayout.LayoutParams lp;
        // The lock button gets 24 dp side margins, plus the cutout height in normal landscape;
        // e.g. at density 3 with a 90 px cutout, each side is 72 + 90 = 162 px. Other orientations
        // keep their margins.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                lp = (FrameLayout.LayoutParams) toggleButton.getLayoutParams();
                lp.setMargins(dp24, 0, dp24, 0);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                lp = (FrameLayout.LayoutParams) toggleButton.getLayoutParams();
                lp.setMargins(dp24 + statusBarHeight, 0, dp24 + statusBarHeight, 0);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                lp = (FrameLayout.LayoutParams) toggleButton.getLayoutParams();
                lp.setMargins(dp24, 0, dp24, 0);
                break;
        }
    }

    /**
     * Six scale labels; the position of each label is the value given to setScreenScaleType.
     */
    public static final String[] SCALE_LABELS = {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
            StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")};

    /**
     * Gets the text of the chosen button, both when it is tapped and for the default in
     * setItemOptions.
     */
    public interface ItemSelectedListener {
        // 选择了选项
        void onItemSelected(String item);
    }

    public interface NextListener {
        // 点击了下一集
        void onNext();
    }

    /**
     * Called only when the dislike grid has no children, with a grid set to four columns.
     */
    public interface OpenItemMenuListener {
        // 打开菜单时填充网格
        void onOpenItemMenu(GridLayout panel);
    }

    public interface RotateListener {
        // 点击了旋转按钮
        void onRotate();
    }

    /**
     * Gets the target in milliseconds, just before the player seeks to it.
     */
    public interface SeekListener {
        // 输入了跳转的时刻
        void onSeek(int position);
    }

    /**
     * Gets the time button's tag: -30, 0, 30, 60 or 90.
     */
    public interface TimeExitListener {
        // 选择了定时退出
        void onTimeExit(int index);
    }

    public interface TinyListener {
        // 点击了小窗播放
        void onTiny();
    }

}
