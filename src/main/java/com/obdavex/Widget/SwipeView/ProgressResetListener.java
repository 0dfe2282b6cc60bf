/*
 * When the watched animation ends, sets the layout's currentPercentage back to zero.
 */
package com.obdavex.Widget.SwipeView;

import android.view.animation.Animation;

class ProgressResetListener extends SwipeRefreshLayout.BaseAnimationListener {
    final SwipeRefreshLayout refreshLayout;

    ProgressResetListener(SwipeRefreshLayout swipeRefreshLayout) {
        // This qualified super call gives the inner base class its enclosing layout.
        swipeRefreshLayout.super();
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.refreshLayout.currentPercentage = 0.0f;
    }
}
