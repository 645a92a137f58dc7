/*
 * Shows the about screen's fixed layout with no title bar. The feature is requested before
 * setContentView, because Android throws if it is requested after content is set.
 */
package com.selrelio.bloodbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.selrelio.donateblood.R;

public class InfoAbout extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info_about);
	}
}
