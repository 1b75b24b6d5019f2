/*
 * Dialog with one button that opens PKActivity, clears the "isPk" flag in the "config" preferences
 * and closes itself, while the back key can close it without changing the flag.
 */
package com.galbenex.chaobaida.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.galbenex.chaobaida.activity.PKActivity;
import com.galbenex.weathermeida.R;

public class PKPopup extends Dialog {

	Button btn_gotoplay;
	SharedPreferences sp;
	public PKPopup(final Context context) {
		super(context, R.style.MyDialog);
		setCancelable(true);
		setContentView(R.layout.pkpopup);
		sp=context.getSharedPreferences("config", Context.MODE_PRIVATE);
		btn_gotoplay=(Button) findViewById(R.id.btn_gotoplay);
		btn_gotoplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(context,PKActivity.class);
				context.startActivity(i);
				// commit writes synchronously, so the flag is stored before dismiss runs.
				sp.edit().putBoolean("isPk", false).commit();
				dismiss();
			}
		});
	}

}
