/*
 * Sends made-up touch gestures to a laid-out SwipeRefreshLayout with one child and counts the
 * refresh and load callbacks. The tests check the trigger distance, that a refresh fires once
 * until setRefreshing(false), and that pulling up loads only after the mode is set to BOTH. setUp
 * measures and lays the view out at 480 by 800 before any gesture, because the trigger distance
 * noted above pull depends on that height.
 */
package com.obdavex.Widget.SwipeView;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeRefreshLayoutTest {
    private SwipeRefreshLayout layout;
    /**
     * Counted by the refresh and load listeners set in setUp, which start at zero for each test.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        layout = new SwipeRefreshLayout(context);
        // A plain View acts as the content being pulled.
        layout.addView(new View(context));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(() -> refreshes++);
        layout.setOnLoadListener(() -> loads++);
    }

    // 120dp at density 1: the trigger distance is min(800 * 0.6, 120) = 120px
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        // Pulls down start near the top and pulls up start near the bottom, so a 130 px move stays
        // inside the 800 px height either way.
        float startY = distance > 0 ? 100 : 700;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, startY, 0));
        // The move comes in two steps so the layout sees motion before the final point: pull(130)
        // goes from y 100 to 165, then to 230.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, startY + distance / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, startY + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, startY + distance, 0));
    }

    @Test
    public void pullDownPastTriggerDistanceRefreshesOnceUntilRefreshingEnds() {
        // 100 px is less than the 120 px trigger, so nothing fires.
        pull(100);
        assertEquals(0, refreshes);
        pull(130);
        assertEquals(1, refreshes);
        // The layout is still refreshing, so a pull past the trigger does not start another
        // refresh.
        pull(130);
        assertEquals(1, refreshes);
        layout.setRefreshing(false);
        pull(130);
        assertEquals(2, refreshes);
    }

    @Test
    public void pullUpLoadsOnlyInModesThatPullFromTheEnd() {
        // In the default mode a pull up from the end loads nothing.
        pull(-130);
        assertEquals(0, loads);
        layout.setMode(SwipeRefreshLayout.Mode.BOTH);
        pull(-130);
        assertEquals(1, loads);
        // The pull up in BOTH mode loads and does not also count as a refresh.
        assertEquals(0, refreshes);
    }
}
