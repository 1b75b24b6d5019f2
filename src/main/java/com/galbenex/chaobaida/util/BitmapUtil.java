/*
 * Static bitmap helpers. Two loaders read images from assets, one downscaled to the screen width
 * and one at full size behind a SoftReference. Two pixel-merge functions combine a bitmap with a
 * second one by its transparent pixels. The merge functions expect bmp to be at least as large as
 * bitmap, because they read bmp at every coordinate of bitmap.
 */
package com.galbenex.chaobaida.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BitmapUtil {
    /**
     * 按屏幕宽度缩放加载assets中的图片
     * 
     * @param context
     * @param screen 屏幕尺寸，screen[0]为宽度
     * @param name assets中的文件名
     * @return 图片，失败时为null
     */
    public static Bitmap getJustBitmap(Context context, int[] screen,
            String name) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // In the bounds-only pass, decodeStream returns null and fills just outWidth and
            // outHeight.
            options.inJustDecodeBounds = true;
            InputStream in = context.getAssets().open(name);
            bitmap = BitmapFactory.decodeStream(in, new Rect(), options);
            // The sample size comes from integer division. A 1440-wide image on a 720 screen gives
            // 2, so each side is halved. A 1000-wide image gives 1, meaning no scaling, and
            // anything narrower than the screen gives 0, which the decoder treats as 1. A
            // screen[0] of 0 throws ArithmeticException, which is swallowed, so the method returns
            // null.
            options.inSampleSize = options.outWidth / screen[0];
            options.inJustDecodeBounds = false;
            Log.v("appdev", "--------" + options.inSampleSize);
            // 读取尺寸时流已被读完，需重新打开
            in.close();
            in = context.getAssets().open(name);
            bitmap = BitmapFactory.decodeStream(in, new Rect(), options);
            in.close();
        } catch (Exception e) {
        }
        // This is null whenever opening or decoding failed, because every exception is swallowed
        // above.
        return bitmap;
    }

    /**
     * The image is decoded at full size. An IOException yields a null reference, while an
     * OutOfMemoryError yields a reference holding null. Callers must check both, and the GC may
     * also clear the bitmap later under memory pressure.
     */
    public static SoftReference<Bitmap> getSoftBitmap(Context context,
            String name) {
        SoftReference<Bitmap> srbitmap = null;
        try {
            InputStream in = context.getAssets().open(name);
            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeStream(in);
                Log.v("appdev", name);
            } catch (OutOfMemoryError e) {

            }
            srbitmap = new SoftReference<Bitmap>(bmp);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return srbitmap;
    }

    /**
     * 用bmp中对应位置的像素填充bitmap的透明像素
     * 
     * @param bitmap
     * @param bmp
     * @return
     */
    public static Bitmap createRGBImage(Bitmap bitmap, Bitmap bmp) {
        int bitmap_w = bitmap.getWidth();
        int bitmap_h = bitmap.getHeight();
        int arrayColor[] = new int[bitmap_w * bitmap_h];
        int count = 0;
        for (int i = 0; i < bitmap_h; i++) {
            for (int j = 0; j < bitmap_w; j++) {
                int color = bitmap.getPixel(j, i);
                // Only pixels exactly equal to Color.TRANSPARENT (0) are replaced, so
                // semi-transparent pixels are kept as they are.
                if (color == Color.TRANSPARENT) {
                    color = bmp.getPixel(j, i);
                }
                // Pixels are written in row-major order, so count equals i * bitmap_w + j, the
                // layout createBitmap expects.
                arrayColor[count] = color;
                count++;
            }
        }

        return Bitmap.createBitmap(arrayColor, bitmap_w, bitmap_h,
                Bitmap.Config.ARGB_8888);
    }

    /**
     * This is the inverse of createRGBImage: transparent pixels stay transparent and every other
     * pixel takes bmp's colour, so bitmap acts as a shape mask over bmp.
     */
    public static Bitmap getTempImage(Bitmap bitmap, Bitmap bmp) {
        int bitmap_w = bitmap.getWidth();
        int bitmap_h = bitmap.getHeight();
        int arrayColor[] = new int[bitmap_w * bitmap_h];
        int count = 0;
        for (int i = 0; i < bitmap_h; i++) {
            for (int j = 0; j < bitmap_w; j++) {
                int color = bitmap.getPixel(j, i);
                if (color != Color.TRANSPARENT) {
                    color = bmp.getPixel(j, i);
                }
                arrayColor[count] = color;
                count++;
            }
        }

        return Bitmap.createBitmap(arrayColor, bitmap_w, bitmap_h,
                Bitmap.Config.ARGB_8888);
    }
}
