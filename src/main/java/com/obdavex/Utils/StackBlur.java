/*
 * Blurs a bitmap on a thread pool and posts the result to a Handler as a BitmapDrawable in
 * Message.obj. blurBitmap runs iterations rounds of integer-radius box blur, then one pair of
 * fractional-radius passes. Each pass works along rows and writes its output transposed, so the
 * next call, with width and height swapped, blurs the other axis. The public settings are shared
 * mutable statics, read when a task runs rather than when it is submitted.
 */
package com.obdavex.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StackBlur {

    /**
     * Per-axis radii. Only the integer part sizes the box in blurHorizontal; the fractional part
     * drives blurVertical.
     */
    public static float radiusX = 5f;
    public static float radiusY = 5f;
    public static int iterations = 8;
    /**
     * When true, only the top two thirds of the height are processed, using integer math: a height
     * of 100 gives 100/3*2 = 66.
     */
    public static boolean useHalfHeight;

    private static int threadsPerCore = 2;
    private static ExecutorService executor;

    public static void blurAsync(Bitmap bitmap, Handler handler) {

        getExecutor().submit(new BlurTask(bitmap, handler));
    }

    // Box blur along rows; writes the result transposed.
    private static void blurHorizontal(int[] pix, int[] result, int width, int height, float radius) {

        // Keeps running per-channel ARGB sums over a window of 2*rad+1 pixels, repeating edge
        // pixels through clamp.
        int x, y, xl = width - 1, p, yi;
        int rad = (int) radius;
        int div = rad * 2 + 1;
        int widthMinus1 =  width - 1;

        int a, r, g, b, p1, p2;

        // Maps every possible window sum, at most 255*div, to its average. For rad 5, div is 11,
        // the table has 2816 entries and dv[1100] is 100.
        int[] dv = new int[256 * div];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = i / div;
        }

        yi = 0;

        for (y = 0; y < height; y++) {
            a = r = g = b = 0;

            for (int i = -rad; i <= rad; i++) {
                p = pix[yi + clamp(i, 0, widthMinus1)];
                a += (p >> 24) & 0xff;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }

            for (x = 0; x < width; x++) {
                result[y + x * height] = (dv[a] << 24) | (dv[r] << 16) | (dv[g] << 8) | dv[b];

                // Slides the window one pixel: adds the pixel entering at x+rad+1 and drops the
                // one leaving at x-rad, both clamped to the row.
                p1 = clamp(x + rad + 1, 0, xl) + yi;
                p2 = clamp(x - rad, 0, xl) + yi;

                p = pix[p1];

                a += ((p >> 24) & 0xff) - ((pix[p2] >> 24) & 0xff);
                r += (((p & 0xff0000) - (pix[p2] & 0xff0000)) >> 16);
                g += (((p & 0xff00) - (pix[p2] & 0xff00)) >> 8);
                b += (p & 0xff) - (pix[p2] & 0xff);
            }

            yi += width;
        }
    }

    // Blurs by the fractional part of the radius; writes the result transposed.
    private static void blurVertical(int[] pix, int[] result, int width, int height, float radius) {

        // For radius 5.5, fraction is 0.5 and scale is 0.5, so the output is 0.5 times the centre
        // plus 0.25 times each neighbour. For a whole radius, scale is 1 and inner pixels pass
        // through unchanged.
        float fraction = radius - (int) radius;
        float scale = 1 / (1 + 2 * fraction);
        int yi = 0;

        for (int y = 0; y < height; y++) {
            result[y] = pix[0];
            int yw = y + height;

            for (int x = 1; x < width - 1; x++) {
                int p = yi + x;

                int p1 = pix[p - 1];
                int p2 = pix[p];
                int p3 = pix[p + 1];

                result[yw] =
                        ((int) ((((p2 >> 24) & 0xff) + (int) ((((p1 >> 24) & 0xff) + ((p3 >> 24) & 0xff)) * fraction)) * scale) << 24) |
                                ((int) ((((p2 >> 16) & 0xff) + (int) ((((p1 >> 16) & 0xff) + ((p3 >> 16) & 0xff)) * fraction)) * scale) << 16) |
                                ((int) ((((p2 >> 8) & 0xff) + (int) ((((p1 >> 8) & 0xff) + ((p3 >> 8) & 0xff)) * fraction)) * scale) << 8) |
                                (int) (((p2 & 0xff) + (int) (((p1 & 0xff) + (p3 & 0xff)) * fraction)) * scale);

                yw += height;
            }
            result[yw] = pix[width - 1];
            yi += width;
        }
    }

    private static void blurBitmap(Bitmap bitmap, Handler handler) {
        int width = bitmap.getWidth();
        // The output bitmap is RGB_565, so any alpha computed by the passes is dropped when pixels
        // are stored.
        int height = useHalfHeight ? bitmap.getHeight()/3 * 2 : bitmap.getHeight();

        int[] pix = new int[width * height];
        int[] result = new int[width * height];
        Bitmap result_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);

        // The second call swaps width and height because the first left the image transposed.
        // After each pair, pix again holds the image in its original orientation.
        for (int i = 0; i < iterations; i++) {
            blurHorizontal(pix, result, width, height, radiusX);
            blurHorizontal(result, pix, height, width, radiusY);
        }
        blurVertical(pix, result, width, height, radiusX);
        blurVertical(result, pix, height, width, radiusY);

        result_bitmap.setPixels(pix, 0, width, 0, 0, width, height);

        // With a null handler the blur is still computed but then discarded.
        if(null != handler) {
            BitmapDrawable drawable = new BitmapDrawable(result_bitmap);
            Message msg = new Message();
            msg.obj = drawable;
            handler.sendMessage(msg);
        }
    }

    public static int clamp(int value, int min, int max) {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    /**
     * Created on first use and reused for all later tasks. With 4 processors and 2 threads per
     * core, the pool has 8 threads.
     */
    private static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * threadsPerCore);
        }
        return executor;
    }

    private static class BlurTask implements Runnable {

        private Bitmap bitmap;
        private Handler handler;

        public BlurTask(Bitmap bitmap, Handler handler) {
            this.bitmap = bitmap;
            this.handler = handler;
        }

        @Override
        public void run() {
            blurBitmap(bitmap, handler);
        }
    }

}
