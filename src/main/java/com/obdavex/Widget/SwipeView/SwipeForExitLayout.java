/*
 * Lets the user drag the whole layout to the right from near its left edge. On release it either
 * reports closing or animates back to rest. onInterceptTouchEvent records the down point and
 * decides whether to take a move away from the children. onTouchEvent then moves the layout with
 * setTranslationX and settles it on up or cancel. downX, downY and fromEdge carry the gesture
 * between the two callbacks.
 */
package com.obdavex.Widget.SwipeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑退出的布局：从左边缘向右拖动内容，松手时超过宽度的三分之一就通知关闭，否则滑回原位。
 */
public class SwipeForExitLayout extends FrameLayout {
    /**
     * A drag counts only if it starts in the left tenth of the width, e.g. x below 108 on a
     * 1080-pixel-wide layout.
     */
    private static final float EDGE_FACTOR = 0.1f;
    private static final float CLOSE_FACTOR = 1 / 3f;

    public interface OnLayoutCloseListener {
        void onLayoutClose();
    }

    private final int touchSlop;
    private OnLayoutCloseListener closeListener;
    private float downX;
    private float downY;
    private boolean fromEdge;

    public SwipeForExitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLayoutCloseListener(OnLayoutCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = downX < getWidth() * EDGE_FACTOR;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Takes the gesture only when it began at the edge and moved right by more than
                // the touch slop, and more sideways than vertically, so vertical scrolls stay with
                // the children.
                return fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return fromEdge;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge) {
                    // Clamped at 0 so the layout never moves left of its resting place.
                    setTranslationX(Math.max(0, ev.getX() - downX));
                }
                return fromEdge;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 1080-pixel width the layout must be past 360 pixels; without a listener
                // it always slides back.
                if (fromEdge && getTranslationX() > getWidth() * CLOSE_FACTOR && closeListener != null) {
                    closeListener.onLayoutClose();
                } else {
                    animate().translationX(0).start();
                }
                // Cleared so later moves are ignored until a new down at the edge.
                fromEdge = false;
                return true;
        }
        return false;
    }
}
