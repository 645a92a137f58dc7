/*
 * Final registration screen, which collects blood group, birth date and gender and then submits
 * the whole registration. Eight blood-group radio buttons are kept mutually exclusive by onClick.
 * The date comes from a managed DatePickerDialog, and gender comes from a spinner. Continue saves
 * these three values to the "Registration" preferences. If connectivity is reported, it calls
 * postData on an AsyncTask, which posts them together with Name, PhoneNo, City, State and Country
 * from earlier steps to ConstValue.FINAL_REG_URL. Navigation to ProfilePage and result toasts are
 * posted back to the UI thread.
 */
package com.selrelio.bloodbank;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.selrelio.donateblood.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import vconfig.ConnectionDetector;
import vconfig.ConstValue;

/**
 * The activity itself is the click listener for all eight blood-group radio buttons.
 */
public class RegisterStep4 extends Activity implements View.OnClickListener {

	SharedPreferences settings;
	final String PREFS_NAME = "Registration";
	EditText btndate;
	/**
	 * mMonth is kept 1-based for display. For example, Calendar.MONTH 2 becomes mMonth 3, and the
	 * dialog receives mMonth - 1 = 2.
	 */
	int mYear, mMonth, mDay;
	/**
	 * These buttons are made exclusive only by onClick unchecking the other seven.
	 */
	RadioButton rdop, rdon, rap, ran, rbp, rbn, rabp, rabn;
	ConnectionDetector cd;
	/**
	 * gender is set by the spinner listener and saved when Continue is pressed.
	 */
	String gender;
	/**
	 * This id links showDialog to onCreateDialog and onPrepareDialog.
	 */
	static final int DATE_DIALOG_ID = 1;
	String[] genders = { "Male", "Female" };
	/**
	 * inputStream and result are written by postData on the background thread. result is
	 * overwritten on every post.
	 */
	InputStream inputStream = null;
	String result = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_step4);

		// On API levels above 9, this replaces the main thread's StrictMode policy with one that
		// permits all operations.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		rdop = (RadioButton) findViewById(R.id.rop);
		rdon = (RadioButton) findViewById(R.id.ron);
		rap = (RadioButton) findViewById(R.id.rap);
		ran = (RadioButton) findViewById(R.id.ran);
		rbp = (RadioButton) findViewById(R.id.rbp);
		rbn = (RadioButton) findViewById(R.id.rbn);
		rabp = (RadioButton) findViewById(R.id.rabp);
		rabn = (RadioButton) findViewById(R.id.rabn);
		rdop.setOnClickListener(this);
		rdon.setOnClickListener(this);
		rap.setOnClickListener(this);
		ran.setOnClickListener(this);
		rbp.setOnClickListener(this);
		rbn.setOnClickListener(this);
		rabp.setOnClickListener(this);
		rabn.setOnClickListener(this);

		btndate = (EditText) findViewById(R.id.editdate);
		btndate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Month and day are not zero-padded, so the seventh day of the third month renders as
		// year-3-7.
		btndate.setText(new StringBuilder().append(mYear).append("-")
				.append(mMonth).append("-").append(mDay));

		settings = getSharedPreferences(PREFS_NAME, 0);

		Button btncontineu = (Button) findViewById(R.id.btnsubmit);

		btncontineu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first checked button in this chain decides the group. If none is checked, no
				// BloodGroup is written and any earlier stored value remains.
				if (rdop.isChecked()) {
					settings.edit().putString("BloodGroup", "O +").commit();
				} else if (rdon.isChecked()) {
					settings.edit().putString("BloodGroup", "O -").commit();
				} else if (rap.isChecked()) {
					settings.edit().putString("BloodGroup", "A +").commit();
				} else if (ran.isChecked()) {
					settings.edit().putString("BloodGroup", "A -").commit();
				} else if (rbp.isChecked()) {
					settings.edit().putString("BloodGroup", "B +").commit();
				} else if (rbn.isChecked()) {
					settings.edit().putString("BloodGroup", "B -").commit();
				} else if (rabn.isChecked()) {
					settings.edit().putString("BloodGroup", "AB -").commit();
				} else if (rabp.isChecked()) {
					settings.edit().putString("BloodGroup", "AB +").commit();
				}
				settings.edit()
						.putString("BirthDate", btndate.getText().toString())
						.commit();
				settings.edit().putString("Gender", gender).commit();
				cd = new ConnectionDetector(getApplicationContext());
				// postData runs only when the ConnectionDetector reports a connection, and then on
				// an AsyncTask's worker thread, not the UI thread.
				if (cd.isConnectingToInternet()) {
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							postData();
							return null;
						}
					}.execute();
				} else {
					Toast.makeText(RegisterStep4.this,
							"Please Check Your Internet Connection.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		final Spinner spgender = (Spinner) findViewById(R.id.spgender);
		ArrayAdapter arr = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, genders);
		arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spgender.setAdapter(arr);
		spgender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				gender = genders[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				gender = "";
			}
		});

	}

	/**
	 * onCreateDialog builds the date dialog once per id. Later shows reuse that dialog and go
	 * through onPrepareDialog.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth - 1, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Before each show, the reused dialog is resynced to the current fields, converting back to a
	 * 0-based month.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth - 1, mDay);
			break;
		}
	}

	/**
	 * The picker reports a 0-based month. It is stored 1-based and the field text is rebuilt in
	 * the same format as onCreate.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			mYear = yy;
			mMonth = mm + 1;
			mDay = dd;
			btndate.setText(new StringBuilder().append(mYear).append("-")
					.append(mMonth).append("-").append(mDay));
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Lines are concatenated without their line breaks, and the stream is closed after the last
	 * line.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result1 = "";
		while ((line = bufferedReader.readLine()) != null)
			result1 += line;

		inputStream.close();
		return result1;

	}

	/**
	 * postData is a blocking call that runs on the AsyncTask worker. It reads values saved by all
	 * registration steps from the shared preferences, with "" for any missing key.
	 */
	public void postData() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ConstValue.FINAL_REG_URL);

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			nameValuePairs.add(new BasicNameValuePair("name", settings
					.getString("Name", "")));
			nameValuePairs.add(new BasicNameValuePair("number", settings
					.getString("PhoneNo", "")));
			nameValuePairs.add(new BasicNameValuePair("city", settings
					.getString("City", "")));
			// The stored blood group is mapped to the posted form: "AB +" becomes "AB-P" and "O -"
			// becomes "O-N". An empty value stays empty.
			String tmpbd = settings.getString("BloodGroup", "")
					.replace(" +", "-P").replace(" -", "-N");
			nameValuePairs.add(new BasicNameValuePair("gender", settings
					.getString("Gender", "")));
			nameValuePairs.add(new BasicNameValuePair("state", settings
					.getString("State", "")));
			nameValuePairs.add(new BasicNameValuePair("country", settings
					.getString("Country", "")));
			nameValuePairs.add(new BasicNameValuePair("bloodgroup", tmpbd));
			nameValuePairs.add(new BasicNameValuePair("b_date", settings
					.getString("BirthDate", "")));
			// The pairs are sent as an application/x-www-form-urlencoded body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			inputStream = response.getEntity().getContent();
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				// Any body other than the two exact strings counts as success. The navigation is
				// posted to the UI thread, and result is then replaced by "Registration Success"
				// for the toast.
				if (!result.equals("field required")
						&& !result.equals("validate")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent inpro = new Intent(RegisterStep4.this,
									ProfilePage.class);
							// CLEAR_TOP removes activities above an existing ProfilePage instance
							// in the task.
							inpro.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(inpro);
						}
					});
					Log.d("responce", result);
					result = "Registration Success";
				}

			} else
				result = "Did not work!";

			// A final copy is captured because the Runnable cannot use a non-final local, and the
			// result field may be overwritten later.
			final String shown = result;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(RegisterStep4.this, shown, Toast.LENGTH_LONG)
							.show();
				}
			});
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			// On an I/O failure, the toast and finish() run on the UI thread, closing this screen.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(RegisterStep4.this,
							"Registration Fail. Could Not Connect To Internet.",
							Toast.LENGTH_LONG).show();
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		// Clicking any blood-group button unchecks the other seven, so at most one stays checked.
		switch (view.getId()) {
		case R.id.rop:
			rdon.setChecked(false);
			rap.setChecked(false);
			ran.setChecked(false);
			rbp.setChecked(false);
			rbn.setChecked(false);
			rabp.setChecked(false);
			rabn.setChecked(false);
			break;
		case R.id.ron:
			rdop.setChecked(false);
			rap.setChecked(false);
			ran.setChecked(false);
			rbp.setChecked(false);
			rbn.setChecked(false);
			rabp.setChecked(false);
			rabn.setChecked(false);
			break;
		case R.id.rap:
			rdop.setChecked(false);
			rdon.setChecked(false);
			ran.setChecked(false);
			rbp.setChecked(false);
			rbn.setChecked(false);
			rabp.setChecked(false);
			rabn.setChecked(false);
			break;
		case R.id.ran:
			rdop.setChecked(false);
			rdon.setChecked(false);
			rap.setChecked(false);
			rbp.setChecked(false);
			rbn.setChecked(false);
			rabp.setChecked(false);
			rabn.setChecked(false);
			break;
		case R.id.rbp:
			rdop.setChecked(false);
			rdon.setChecked(false);
			rap.setChecked(false);
			ran.setChecked(false);
			rbn.setChecked(false);
			rabp.setChecked(false);
			rabn.setChecked(false);
			break;
		case R.id.rbn:
			rdop.setChecked(false);
			rdon.setChecked(false);
			rap.setChecked(false);
			ran.setChecked(false);
			rbp.setChecked(false);
			rabp.setChecked(false);
			rabn.setChecked(false);
			break;
		case R.id.rabp:
			rdop.setChecked(false);
			rdon.setChecked(false);
			rap.setChecked(false);
			ran.setChecked(false);
			rbp.setChecked(false);
			rbn.setChecked(false);
			rabn.setChecked(false);
			break;
		case R.id.rabn:
			rdop.setChecked(false);
			rdon.setChecked(false);
			rap.setChecked(false);
			ran.setChecked(false);
			rbp.setChecked(false);
			rbn.setChecked(false);
			rabp.setChecked(false);
			break;
		}
	}

}
