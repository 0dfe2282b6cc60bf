/*
 * Wraps a single child list and turns a vertical drag past the list's top or bottom into a refresh
 * or a load. Both touch callbacks share beginTouch, which resets the gesture on each down, and
 * pullState, which picks the direction. While the finger moves, the child is shifted with
 * offsetTopAndBottom and one of two progress drawables gets a percentage. Passing the trigger
 * distance starts refreshing or loading; releasing earlier shrinks the bar. Either way the child
 * is animated back to its resting top, and currentTargetOffsetTop carries the shift into onLayout.
 */
package com.obdavex.Widget.SwipeView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * 下拉刷新、上拉加载的布局：只包含一个子View（列表），
 * 从顶部下拉超过触发距离时刷新，从底部上拉超过触发距离时加载更多。
 */
public class SwipeRefreshLayout extends ViewGroup {
    /**
     * distanceToTrigger is the smaller of 60% of this layout's height and 120 dp; e.g. a
     * 1000-pixel-tall layout at density 3 gives min(600, 360) = 360 pixels.
     */
    private static final float MAX_SWIPE_DISTANCE_FACTOR = 0.6f;
    private static final int REFRESH_TRIGGER_DISTANCE = 120;
    /**
     * In dp; at density 3 the bars are (int)(3 * 4) = 12 pixels tall.
     */
    private static final float PROGRESS_BAR_HEIGHT = 4;

    /**
     * Mode is the caller's choice of allowed directions; State is the direction of the current
     * drag, with DISABLED meaning none chosen yet.
     */
    public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH, DISABLED }

    enum State { DISABLED, PULL_FROM_START, PULL_FROM_END }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * These fields have package access, so other classes in this package can read and change the
     * drag position and state.
     */
    View targetView;
    int originalOffsetTop;
    int fromOffset;
    int currentTargetOffsetTop;
    float currentPercentage;
    State state = State.DISABLED;

    private final ProgressDrawable progressBar;
    private final ProgressDrawable loadBar;
    private final int progressBarHeight;
    private final int touchSlop;
    private final int mediumAnimationDuration;
    private final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(1.5f);
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.0f);
    private final Animation offsetAnimation = new OffsetAnimation(this);
    private final Animation.AnimationListener hideListener = new HideAnimationListener(this);
    private final Animation.AnimationListener resetListener = new ProgressResetListener(this);
    private float fromPercentage;
    /**
     * Lowers the percentage linearly from fromPercentage to 0; at interpolated time 0.5 with
     * fromPercentage 0.8 it sets 0.4.
     */
    private final Animation shrinkAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            setTriggerPercentage(fromPercentage - fromPercentage * interpolatedTime);
        }
    };

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private boolean refreshing;
    private boolean loading;
    private boolean returningToStart;
    /**
     * Negative until ensureTarget can compute it from a measured height.
     */
    private float distanceToTrigger = -1;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mediumAnimationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        progressBarHeight = (int) (getResources().getDisplayMetrics().density * PROGRESS_BAR_HEIGHT);
        progressBar = new ProgressDrawable(this);
        loadBar = new ProgressDrawable(this);
        // ViewGroups skip their own draw by default; this keeps draw running so the bars get
        // painted.
        setWillNotDraw(false);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setColorSchemeColors(int color1, int color2, int color3, int color4) {
        progressBar.setColors(color1, color2, color3, color4);
        loadBar.setColors(color1, color2, color3, color4);
    }

    /**
     * Acts only on a change, so repeated calls with the same value do not call start or stop
     * again.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            currentPercentage = 0;
            this.refreshing = refreshing;
            if (refreshing) progressBar.start();
            else progressBar.stop();
        }
    }

    public void setLoading(boolean loading) {
        if (this.loading != loading) {
            currentPercentage = 0;
            this.loading = loading;
            if (loading) loadBar.start();
            else loadBar.stop();
        }
    }

    /**
     * offsetTopAndBottom takes a delta, not a position; the resulting top is saved relative to the
     * top padding so onLayout can put the child back at the same place.
     */
    void setTargetOffsetTopAndBottom(int offset) {
        targetView.offsetTopAndBottom(offset);
        currentTargetOffsetTop = targetView.getTop() - getPaddingTop();
    }

    /**
     * Runs at the start of every touch: picks the first child lazily and computes the trigger
     * distance once the layout has a height, then keeps that value even if the height changes.
     */
    private void ensureTarget() {
        if (targetView == null && getChildCount() > 0) {
            targetView = getChildAt(0);
            originalOffsetTop = getPaddingTop();
        }
        if (distanceToTrigger <= 0 && getHeight() > 0) {
            distanceToTrigger = Math.min(getHeight() * MAX_SWIPE_DISTANCE_FACTOR,
                    REFRESH_TRIGGER_DISTANCE * getResources().getDisplayMetrics().density);
        }
    }

    private boolean canPull() {
        // Blocks new drags while the child is animating back, while a refresh or load is running,
        // in mode DISABLED, or with no child.
        return isEnabled() && !returningToStart && !refreshing && !loading && mode != Mode.DISABLED && targetView != null;
    }

    // 按手指移动方向和列表能否继续滚动，决定这次是下拉还是上拉
    private State pullState(float yDiff) {
        // yDiff above zero means the finger moved down; canScrollVertically(-1) false means the
        // list is at its top. With a touch slop of 24 and mode BOTH, yDiff 30 at the top gives
        // PULL_FROM_START, while yDiff 10 gives DISABLED.
        if (yDiff > touchSlop && mode != Mode.PULL_FROM_END && !targetView.canScrollVertically(-1)) {
            return State.PULL_FROM_START;
        }
        // The mirror case: the finger moved up and the list cannot scroll further down, allowed
        // only in modes PULL_FROM_END and BOTH.
        if (yDiff < -touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && !targetView.canScrollVertically(1)) {
            return State.PULL_FROM_END;
        }
        return State.DISABLED;
    }

    // 两个触摸回调共用：按下时复位拉动状态，返回这次能否拉动
    private boolean beginTouch(MotionEvent ev) {
        ensureTarget();
        boolean down = ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (down) {
            // Cleared before canPull so a new finger-down is not blocked by the flag that
            // returnToStart left set.
            returningToStart = false;
        }
        if (!canPull()) return false;
        if (down) {
            downY = ev.getY();
            state = State.DISABLED;
            currentPercentage = 0;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!beginTouch(ev)) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Once a direction is found, returning true takes the rest of the gesture away from
            // the child and sends it to onTouchEvent.
            state = pullState(ev.getY() - downY);
        }
        return state != State.DISABLED;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!beginTouch(ev)) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the following moves coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float yDiff = ev.getY() - downY;
                // Moves reach here without the intercept check when no child took the down, so the
                // direction may still be unset.
                if (state == State.DISABLED) state = pullState(yDiff);
                if (state == State.DISABLED) return true;
                // distance is positive in the pull direction either way, e.g. yDiff -50 while
                // pulling from the end gives 50.
                float distance = state == State.PULL_FROM_START ? yDiff : -yDiff;
                // Once startRefresh or startLoad sets refreshing or loading, canPull fails, so
                // beginTouch ignores the rest of this gesture.
                if (distance > distanceToTrigger) {
                    if (state == State.PULL_FROM_START) startRefresh();
                    else startLoad();
                } else {
                    // AccelerateInterpolator(1.5) raises the fraction to the power 3, so half the
                    // trigger distance shows 0.5³ = 0.125; a finger moved back past the down point
                    // counts as 0.
                    setTriggerPercentage(accelerateInterpolator.getInterpolation(Math.max(distance, 0) / distanceToTrigger));
                    updateContentOffsetTop((int) yDiff);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag that picked a direction has a bar and an offset to undo.
                if (state != State.DISABLED) cancelPull();
                return true;
        }
        return true;
    }

    private void updateContentOffsetTop(int targetTop) {
        if (state == State.PULL_FROM_START) {
            // Keeps the child between its resting top and one trigger distance away, on the side
            // of the pull.
            targetTop = Math.max(0, Math.min(targetTop, (int) distanceToTrigger));
        } else {
            targetTop = Math.min(0, Math.max(targetTop, (int) -distanceToTrigger));
        }
        // Turns the wanted top into a delta from the current top; e.g. targetTop 100 with
        // originalOffsetTop 0 and the child at 40 shifts it by 60.
        setTargetOffsetTopAndBottom(targetTop + originalOffsetTop - targetView.getTop());
    }

    private void setTriggerPercentage(float percent) {
        currentPercentage = percent;
        (state == State.PULL_FROM_END ? loadBar : progressBar).setProgress(percent);
    }

    private void startRefresh() {
        // Animates back first, which also sets returningToStart and so blocks a new drag until the
        // next down.
        returnToStart();
        setRefreshing(true);
        if (refreshListener != null) refreshListener.onRefresh();
    }

    private void startLoad() {
        returnToStart();
        setLoading(true);
        if (loadListener != null) loadListener.onLoad();
    }

    // 松手时未达到触发距离：进度条收回，列表回到原位
    private void cancelPull() {
        // Captures the current value so the shrink starts where the drag left the bar; reset()
        // lets the same Animation object run again.
        fromPercentage = currentPercentage;
        shrinkAnimation.reset();
        shrinkAnimation.setDuration(mediumAnimationDuration);
        shrinkAnimation.setAnimationListener(resetListener);
        shrinkAnimation.setInterpolator(decelerateInterpolator);
        startAnimation(shrinkAnimation);
        returnToStart();
    }

    private void returnToStart() {
        // Set before the child's animation starts and cleared by beginTouch on the next down;
        // fromOffset saves the child's top at that moment.
        returningToStart = true;
        fromOffset = targetView.getTop();
        offsetAnimation.reset();
        offsetAnimation.setDuration(mediumAnimationDuration);
        offsetAnimation.setAnimationListener(hideListener);
        offsetAnimation.setInterpolator(decelerateInterpolator);
        targetView.startAnimation(offsetAnimation);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the bars sit on top of the child.
        progressBar.draw(canvas);
        loadBar.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            // The child exactly fills the space inside the padding.
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The refresh bar takes the top strip and the load bar the bottom strip, each
        // progressBarHeight tall.
        progressBar.setBounds(0, 0, width, progressBarHeight);
        loadBar.setBounds(0, height - progressBarHeight, width, height);
        if (getChildCount() == 0) return;
        int childLeft = getPaddingLeft();
        // Adds the current drag offset, so a relayout during a pull or its animation keeps the
        // child where it was moved.
        int childTop = getPaddingTop() + currentTargetOffsetTop;
        getChildAt(0).layout(childLeft, childTop, childLeft + width - getPaddingLeft() - getPaddingRight(),
                childTop + height - getPaddingTop() - getPaddingBottom());
    }

    /**
     * Empty callbacks, so a subclass need only override the ones it uses; as an inner class it
     * holds a reference to this layout.
     */
    class BaseAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
