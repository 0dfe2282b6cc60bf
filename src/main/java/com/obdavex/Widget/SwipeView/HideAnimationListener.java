/*
 * Once the hide animation ends, sets the layout's target offset back to zero and its state to
 * DISABLED.
 */
package com.obdavex.Widget.SwipeView;

import android.view.animation.Animation;

class HideAnimationListener extends SwipeRefreshLayout.BaseAnimationListener {
    final SwipeRefreshLayout refreshLayout;

    HideAnimationListener(SwipeRefreshLayout swipeRefreshLayout) {
        // BaseAnimationListener is an inner class of SwipeRefreshLayout, so this qualified super
        // call passes it the enclosing layout instance.
        swipeRefreshLayout.super();
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.refreshLayout.currentTargetOffsetTop = 0;
        this.refreshLayout.state = SwipeRefreshLayout.State.DISABLED;
    }
}
