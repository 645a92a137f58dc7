/*
 * Second registration screen, which checks a typed verification code against the "code" value
 * saved in the "Registration" preferences and opens RegisterStep3 on a match.
 */
package com.selrelio.bloodbank;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.donateblood.R;

public class RegisterStep2 extends Activity {

	SharedPreferences settings;
	final String PREFS_NAME = "Registration";
	EditText editcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_step2);

		Typeface font = Typeface.createFromAsset(getAssets(), "TIMES.TTF");

		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setTypeface(font);

		Button btncontinew = (Button) findViewById(R.id.btnsubmit);
		btncontinew.setTypeface(font);

		editcode = (EditText) findViewById(R.id.editcode);

		// Each time this screen is created, the "varification" flag in the shared "Registration"
		// preferences is reset to false with a synchronous commit.
		settings = getSharedPreferences(PREFS_NAME, 0);
		settings.edit()
				.putBoolean("varification", false).commit();

		btncontinew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Empty input is rejected first. Because of this, a missing stored "code" (which
				// reads back as the default empty string) can never produce a match below.
				if (editcode.getText().toString().equals("")) {
					Toast.makeText(RegisterStep2.this,
							"Please Enter Code Here", Toast.LENGTH_LONG)
							.show();
				} else if (editcode.getText().toString()
						.equals(settings.getString("code", ""))) {
					Toast.makeText(RegisterStep2.this,
							"Your Number Is Verified Successfully.",
							Toast.LENGTH_LONG).show();
					goToStep3();
				} else {
					Toast.makeText(
							RegisterStep2.this,
							"Varification Code Does Not Match. Please Enter Correct Code.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * RegisterStep3 is started without finishing this activity, so Back returns here.
	 */
	public void goToStep3() {
		Intent intent = new Intent(this, RegisterStep3.class);
		startActivity(intent);
	}
}
