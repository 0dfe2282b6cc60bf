/*
 * Bottom bar that starts hidden and is shown and hidden together with the controller.
 */
package com.obdavex.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.obdavex.R;

/**
 * 精简模式（本地、列表播放）的底栏：只有选集按钮
 */
public class ItemSelectorPanel extends BasePanel {

    public ItemSelectorPanel(@NonNull Context context) {
        super(context, R.layout.dk_layout_item_selector);
        setVisibility(GONE);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        setVisibility(isVisible ? VISIBLE : GONE);
        // anim is null on lock changes, so no animation runs then.
        if (anim != null) {
            startAnimation(anim);
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the bar; unlocking shows it again even if the controller itself is hidden.
        onVisibilityChanged(!isLocked, null);
    }
}
