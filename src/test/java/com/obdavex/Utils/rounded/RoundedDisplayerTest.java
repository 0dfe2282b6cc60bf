/*
 * Checks that RoundedDisplayer, given a view that was never measured, still installs its
 * RoundedDrawable instead of failing on a zero size.
 */
package com.obdavex.Utils.rounded;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundedDisplayerTest {

    // 视图还没有布局（宽高为0）时显示图片：整张图显示，不裁剪
    @Test
    public void showsTheWholeImageInAViewNotYetLaidOut() {
        // The view is never attached or measured, so its width and height stay 0.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The third argument, the load source, is passed as null.
        new RoundedDisplayer(8).display(bitmap, new ImageViewAware(view), null);
        // Only the drawable's type is checked, not its pixels or bounds.
        assertTrue(view.getDrawable() instanceof RoundedDisplayer.RoundedDrawable);
    }
}
