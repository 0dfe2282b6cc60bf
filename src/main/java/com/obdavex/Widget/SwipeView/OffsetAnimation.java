/*
 * Animation that moves the layout's target view from fromOffset toward originalOffsetTop as
 * interpolated time runs from 0 to 1.
 */
package com.obdavex.Widget.SwipeView;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class OffsetAnimation extends Animation {
    final SwipeRefreshLayout refreshLayout;

    OffsetAnimation(SwipeRefreshLayout swipeRefreshLayout) {
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // This is a linear blend: fromOffset 100, originalOffsetTop 20 and time 0.5 give 100 +
        // (-80 × 0.5) = 60. When the two offsets are equal, the goal is 0 instead.
        int offset = this.refreshLayout.fromOffset != this.refreshLayout.originalOffsetTop ? this.refreshLayout.fromOffset + ((int) ((this.refreshLayout.originalOffsetTop - this.refreshLayout.fromOffset) * interpolatedTime)) : 0;
        // The view's current top is subtracted, so the value passed is the distance from where the
        // view is now to the goal.
        this.refreshLayout.setTargetOffsetTopAndBottom(offset - this.refreshLayout.targetView.getTop());
    }
}
