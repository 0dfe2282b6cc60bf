/*
 * Supplies one shared PathInterpolator for the cubic Bézier named in the class comment; the
 * private constructor leaves getInstance as the only way to reach it.
 */
package com.obdavex.Widget.SwipeView;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * 进度条圆圈放大用的缓动曲线：cubic-bezier(0.4, 0, 0.2, 1)
 */
final class ProgressInterpolator {
    private static final Interpolator INSTANCE = new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);

    private ProgressInterpolator() {
    }

    static Interpolator getInstance() {
        return INSTANCE;
    }
}
