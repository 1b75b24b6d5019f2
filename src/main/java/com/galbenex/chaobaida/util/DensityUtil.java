/*
 * Converts dp values to pixels and reports the screen size in pixels, both from the context's
 * display metrics.
 */
package com.galbenex.chaobaida.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算
 * 
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @return {屏幕宽, 屏幕高}，单位px
     */
    public static int[] getScreenPix(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }
}
