/*
 * Wraps an AlertDialog that is shown at once and then filled with a custom layout. The setters
 * change that layout's image, background, title and button while it is on screen. The layout is
 * set after show() so that the setup AlertDialog does on first show does not replace it.
 */
package com.galbenex.chaobaida.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbenex.weathermeida.R;

import net.tsz.afinal.FinalBitmap;

public class ShareAlertDialog {

	private AlertDialog ad;
	private LinearLayout ll_main;
	private Button positiveButton;
	private ImageView img;
	private TextView title;

	public ShareAlertDialog(Context context) {
		ad = new AlertDialog.Builder(context).create();
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.share_custom_dialog);
		ll_main = (LinearLayout) window.findViewById(R.id.ll_main);
		positiveButton = (Button) window.findViewById(R.id.positiveButton);
		img = (ImageView) window.findViewById(R.id.img);
		title=(TextView) window.findViewById(R.id.title);
	}

	public void setPositiveButton(String text,View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
	}

	/**
	 * FinalBitmap loads the image from url and puts it into img.
	 */
	public void setImageView(String url,FinalBitmap fb) {
		fb.display(img, url);
	}
	
	public void setImageBitmap(Bitmap bitmap){
		img.setImageBitmap(bitmap);
	}
	
	public void setBackgroundResource(int id){
		ll_main.setBackgroundResource(id);
	}
	
	public void setTextAndColor(String text,int color){
		title.setText(text);
		title.setTextColor(color);
	}
	
	public void dismiss() {
		ad.dismiss();
	}
	
	/**
	 * Sets whether the underlying AlertDialog can be cancelled with the back key.
	 */
	public void setCancelable(boolean b){
		ad.setCancelable(b);
	}
}
