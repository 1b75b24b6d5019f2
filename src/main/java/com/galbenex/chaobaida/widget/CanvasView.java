/*
 * Draws a background bitmap and five scaled, rotated copies of one image on a white view, using
 * coordinates from a fixed layout that one shared matrix scales to the screen width. Callers set
 * the public bitmap fields. onDraw prefers nailBitmap over tempBitmap, and when tempBitmap is set,
 * each copy is first combined with it through BitmapUtil. Drawing nailBitmap stores it in
 * preBitmap, which changes how later draws build that combined image.
 */
package com.galbenex.chaobaida.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galbenex.chaobaida.util.BitmapUtil;
import com.galbenex.chaobaida.util.DensityUtil;

public class CanvasView extends View {
	private Paint mPaint;
	public Bitmap backBitmap;
	public Bitmap nailBitmap;
	public Bitmap tempBitmap;
	public Bitmap preBitmap;
	/**
	 * Shared by init and onDraw. Scaling by w maps layout coordinates to the real width, so a
	 * 1080px wide screen gives w = 1.5.
	 */
	Matrix matrix=new Matrix();
	float w;
	int marginTop;
	public boolean isTemplate=true;
	public CanvasView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CanvasView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		setBackgroundColor(Color.WHITE);
		// drawing coordinates are laid out for a 720px wide screen
		w=DensityUtil.getScreenPix(getContext())[0]/720.f;
		matrix.postScale(w, w);
		// Vertical offset added to every y coordinate drawn, converted from dp.
		marginTop=DensityUtil.dip2px(getContext(), 45.8f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Replaces the canvas transform with the width scale, so every position drawn below is
		// multiplied by w.
		canvas.setMatrix(matrix);
		if (backBitmap != null) {
			canvas.drawBitmap(backBitmap, 0, marginTop, mPaint);
		}
		if(nailBitmap!=null){
			drawBitmap(canvas, nailBitmap);
			// Remembered so that getBigBitmap later combines images with this one through
			// BitmapUtil.getTempImage.
			preBitmap=nailBitmap;
		} else if(tempBitmap!=null){
			drawBitmap(canvas, tempBitmap);
		}
	}

	/**
	 * Each call builds new bitmaps for all five copies on every draw. Only the first copy is also
	 * skewed by matBitmap before it is scaled and rotated.
	 */
	private void drawBitmap(Canvas canvas, Bitmap bitmap) {
		canvas.drawBitmap(changeBitmap(matBitmap(getBigBitmap(bitmap)), 0.45f,32.02f), 610, 422.4f+marginTop, mPaint);
		canvas.drawBitmap(changeBitmap(getBigBitmap(bitmap), 0.44f, 10.81f), 477.5f, 129.5f+marginTop, mPaint);
		canvas.drawBitmap(changeBitmap(getBigBitmap(bitmap), 0.45f, 0f), 329, 98+marginTop, null);
		canvas.drawBitmap(changeBitmap(getBigBitmap(bitmap), 0.42f, -7.8f), 198, 158+marginTop, mPaint);
		canvas.drawBitmap(changeBitmap(getBigBitmap(bitmap), 0.36f, -35.92f), 30, 305+marginTop, mPaint);
	}

	/**
	 * Returns the input unchanged when tempBitmap is null. Otherwise it merges the input with
	 * tempBitmap, or with a mix of tempBitmap and preBitmap once a nail image has been drawn.
	 */
	private Bitmap getBigBitmap(Bitmap bitmap) {
		if (tempBitmap!=null) {
			if(preBitmap==null){
				bitmap = BitmapUtil.createRGBImage(tempBitmap, bitmap);
			}else{
				bitmap = BitmapUtil.createRGBImage(BitmapUtil.getTempImage(tempBitmap, preBitmap), bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Moves only the right-hand corners: top-right goes 10px right and bottom-right goes 50px
	 * left. A 100x100 bitmap therefore gets a right edge slanting from x=110 down to x=50.
	 */
	private Bitmap matBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		float[] src = { 0, 0, bitmap.getWidth(), 0, bitmap.getWidth(),
				bitmap.getHeight(), 0, bitmap.getHeight() };
		float[] dst = { 0, 0, bitmap.getWidth() + 10, 0, bitmap.getWidth() - 50,
				bitmap.getHeight(), 0, bitmap.getHeight() };
		// src.length >> 1 is 4, the number of corner point pairs.
		matrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scale is applied before rotation, which is in degrees. createBitmap with filtering sizes the
	 * result to the rotated bounds.
	 */
	private Bitmap changeBitmap(Bitmap bitmap, float scale, float rotate) {
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postRotate(rotate);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

}
