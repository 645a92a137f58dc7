/*
 * Shows the donor's name and blood group from the "Registration" preferences and sends its three
 * buttons to editing, donor search and the information screens. onCreate reads the preferences
 * only once, so a value edited on another screen shows up only after this screen is created again.
 * The activity is itself the single click listener and picks the screen to open by the clicked
 * view's id.
 */
package com.selrelio.bloodbank;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selrelio.donateblood.R;

public class ProfilePage extends Activity implements View.OnClickListener {
	SharedPreferences settings;
	final String PREFS_NAME = "Registration";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profile_page);

		// Mode 0 is MODE_PRIVATE. AppHost.prefs() opens the same "Registration" file, so tests can
		// seed it before this screen starts.
		settings = getSharedPreferences(PREFS_NAME, 0);
		// Splash sends a registered donor here from now on.
		settings.edit().putBoolean("IsRegistered", false).commit();

		TextView txtname = (TextView) findViewById(R.id.txtname1);
		// A missing key gives an empty label instead of null: before any details are saved, both
		// name and group show blank.
		txtname.setText(settings.getString("Name", ""));
		TextView txtgroup = (TextView) findViewById(R.id.txtgroup);
		txtgroup.setText(settings.getString("BloodGroup", ""));

		Button btnedit = (Button) findViewById(R.id.btnedit);
		btnedit.setOnClickListener(this);
		Button searchdonor = (Button) findViewById(R.id.searchdonor);
		searchdonor.setOnClickListener(this);
		Button btninfo = (Button) findViewById(R.id.btninfo);
		btninfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for any view id the switch doesn't name, so a click from an unexpected view
		// starts nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btnedit:
			intent = new Intent(ProfilePage.this, EditDetail.class);
			break;
		case R.id.searchdonor:
			intent = new Intent(ProfilePage.this, Search.class);
			break;
		case R.id.btninfo:
			intent = new Intent(ProfilePage.this, Information.class);
			break;
		}
		if (intent != null)
			startActivity(intent);
	}
}
