package com.galbenex.chaobaida.activity;

import android.app.Activity;

/**
 * PK页面
 * 
 */
public class PKActivity extends Activity {
}
