/*
 * Displays loaded bitmaps with rounded corners. display wraps the bitmap in a RoundedDrawable and
 * passes along the view's width-to-height ratio, and the drawable crops the bitmap to that ratio
 * around its centre. The drawable paints through a clamped BitmapShader. When its bounds change,
 * onBoundsChange maps the cropped bitmap, inset by margin, onto the bounds, also inset by margin,
 * and draw fills a rounded rectangle with that shader. Bounds must therefore be set before draw
 * shows anything.
 */
package com.obdavex.Utils.rounded;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.obdavex.StringDecoder;

/**
 * 圆角图片显示
 *
 */

public class RoundedDisplayer implements BitmapDisplayer {



    /**
     * Corner radius used for both the x and y radius in drawRoundRect.
     */
    private final int radius;
    /**
     * Inset applied to both the cropped bitmap and the drawing bounds.
     */
    private final int margin;

    /**
     * 圆角图片显示构造方法
     * @param radius 圆角的弧度
     */
    public RoundedDisplayer(int radius) {
        // Delegates with a margin of 0, so the image fills the whole bounds.
        this(radius, 0);
    }

    /**
     * 圆角图片显示构造方法
     * @param radius 圆角的弧度
     * @param margin 边距
     */
    public RoundedDisplayer(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    /**
     * 显示图片
     * @param bitmap       Bitmap
     * @param imageAware Imageview
     * @param loadedFrom 图片加载来源
     *
     */
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted; any other target throws before a drawable is
        // built.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException(StringDecoder.decrypt(""));
        }
        // The ratio is a float division, so a 200x100 view gives 2.0. A height of 0 yields
        // Infinity or NaN, which the drawable treats as an unmeasured view.
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, radius, margin, (float)imageAware.getWidth() / imageAware.getHeight()));
    }
    /**
     * 圆角Drawable, 继承自Drawable
     */
    public static class RoundedDrawable extends Drawable {
        private final float radius;
        private final RectF contentRect = new RectF();
        private final int margin;
        private final BitmapShader shader;
        private final Paint paint;
        private final RectF srcRect;

        public RoundedDrawable(Bitmap bitmap, int radius,int margin,float imageRatio) {
            this.radius = radius;
            this.margin = margin;
            int bitmapW=bitmap.getWidth();
            int bitmapH=bitmap.getHeight();
            float bitmapRatio=(float) bitmapW/bitmapH;
            // !(imageRatio>0) catches 0, negative values and NaN. Falling back to the bitmap's own
            // ratio means the crop below keeps about the whole bitmap.
            if(!(imageRatio>0) || Float.isInfinite(imageRatio)) imageRatio=bitmapRatio;//视图尚未测量，不裁剪
            if(bitmapRatio>imageRatio) {
                // The bitmap is wider than the view, so full height is kept and a centred strip is
                // taken: a 400x200 bitmap in a square view gives desW 200 at x offset 100.
                int desW = (int) (bitmapH * imageRatio);
                bitmap = Bitmap.createBitmap(bitmap, (bitmapW - desW) / 2, 0, desW, bitmapH);
            }else{
                // The bitmap is taller than or as wide as the view, so full width is kept: a
                // 200x400 bitmap in a square view gives desH 200 at y offset 100.
                int desH = (int) (bitmapW / imageRatio);
                bitmap = Bitmap.createBitmap(bitmap, 0, (bitmapH - desH) / 2, bitmapW, desH);
            }
            // CLAMP repeats edge pixels wherever the mapped image does not reach.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            //设置裁剪的区域
            srcRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);
            //抗锯齿
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            //过滤
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }
        /**
         * 绘制圆角
         */
        @Override
        public void draw(Canvas canvas) {
            // contentRect stays empty until onBoundsChange runs, so nothing is painted before
            // bounds are set.
            canvas.drawRoundRect(contentRect, radius, radius, paint);
        }

        @Override
        public int getOpacity() {
            // Translucent because the pixels outside the rounded corners stay transparent.
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * 尺寸改变
         * @param bounds 绘制区域
         */
        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            //设置边距
            contentRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            //按照原图的大小，创建缩放矩阵
            Matrix scaleMatrix = new Matrix();
            // FILL scales x and y independently, and the crop already matches the view ratio. A
            // 200x200 source mapped onto a 100x100 content rect scales by 0.5 on both axes.
            scaleMatrix.setRectToRect(srcRect, contentRect, Matrix.ScaleToFit.FILL);
            //设置渲染器的矩阵
            shader.setLocalMatrix(scaleMatrix);
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and colour filter go through the shared paint, so they affect every later
            // draw.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

    }
}
