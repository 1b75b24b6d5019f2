/*
 * Checks bitmap loading scaled to the screen, and how CanvasView combines a background, a template
 * and a nail picture, using Robolectric's native graphics so drawn pixels can be read back. The
 * nail case lays out a 320x470 view. It gives the view a yellow background, a template whose right
 * half is opaque blue and a red nail, draws it into a bitmap and samples pixels. copy converts
 * positions given in 720-unit layout space into screen pixels for those samples.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.galbenex.chaobaida.util.BitmapUtil;
import com.galbenex.chaobaida.util.DensityUtil;
import com.galbenex.chaobaida.widget.CanvasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {
    /**
     * Robolectric's application context, shared by the loaders and the view.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A 100x100 bitmap filled with one color, used for templates and nails.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void assetsLoadScaledToTheScreenOrWhole() {
        // For a 320x470 size the asset comes back 360 px wide, while getSoftBitmap loads it whole
        // at 720 px; get() unwraps that loader's result.
        assertEquals(360, BitmapUtil.getJustBitmap(context, new int[] { 320, 470 }, "hand.png").getWidth());
        assertEquals(720, BitmapUtil.getSoftBitmap(context, "hand.png").get().getWidth());
    }

    /** The unrotated third copy stands at (329, 98) in 720px layout units, 45 units wide. */
    private int copy(Bitmap screen, float x, CanvasView view) {
        // The screen width spans 720 units, so w turns one unit into pixels.
        float w = DensityUtil.getScreenPix(context)[0] / 720f;
        // The view's top margin is given in dip and converted to pixels, then added to the y
        // position.
        int marginTop = DensityUtil.dip2px(context, 45.8f);
        // Adding 22 units, about half the 45-unit height, samples mid-copy. An x of 10 falls in
        // the copy's left half and 35 in its right half.
        return screen.getPixel((int) ((329 + x) * w), (int) ((98 + marginTop + 22) * w));
    }

    @Test
    public void nailCopiesFillTheTemplatesTransparentPartOverTheBackground() {
        CanvasView view = new CanvasView(context);
        view.layout(0, 0, 320, 470);
        view.backBitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
        view.backBitmap.eraseColor(Color.YELLOW);
        // Filled and then cleared to transparent, so only the columns set below are opaque.
        view.tempBitmap = solid(Color.BLUE);
        view.tempBitmap.eraseColor(Color.TRANSPARENT);
        // Columns 50 to 99 become opaque blue. The right half of each copy should therefore show
        // the template, and the left half the nail.
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                view.tempBitmap.setPixel(x, y, Color.BLUE);
            }
        }
        view.nailBitmap = solid(Color.RED);
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        assertEquals(Color.RED, copy(screen, 10, view));
        assertEquals(Color.BLUE, copy(screen, 35, view));
        // Away from the copies the yellow background shows, while the top-left pixel is expected
        // white rather than yellow.
        assertEquals(Color.YELLOW, screen.getPixel(5, 400));
        assertEquals(Color.WHITE, screen.getPixel(5, 5));

        // A new nail fills the template again; where the template is opaque the previous nail shows.
        view.nailBitmap = solid(Color.GREEN);
        // Drawn into the same screen bitmap without clearing it first.
        view.draw(new Canvas(screen));
        // Green now fills the transparent half, while the opaque half still reads red from the
        // first draw.
        assertEquals(Color.GREEN, copy(screen, 10, view));
        assertEquals(Color.RED, copy(screen, 35, view));
    }
}
