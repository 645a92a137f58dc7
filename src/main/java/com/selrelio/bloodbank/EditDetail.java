/*
 * Lets a registered user edit their donor profile and send it to the server. onCreate fills every
 * field from the "Registration" preferences and builds the country, state and city spinners from
 * the local SQLite tables. The spinners are chained: choosing a country reloads the states, and
 * choosing a state reloads the cities, each time moving the saved value to the top. The listeners
 * keep the chosen values in Country, State, City, BloodG and gender, which postData reads on a
 * background thread once Submit passes its empty-field check. Any reply other than the two error
 * strings saves the values back to preferences and opens ProfilePage.
 */
package com.selrelio.bloodbank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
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
import android.widget.Spinner;
import android.widget.TextView;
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

import vconfig.ConstValue;

public class EditDetail extends Activity {

	/**
	 * strstate holds the state names for the selected country, and strstate1 holds the city names
	 * for the selected state. title and code2 are parallel arrays of country names and country
	 * codes, so one index gives both a country and its code.
	 */
	String[] strstate, strstate1, title, code2;
	/**
	 * Same preferences file that RegisterStep1 writes, which is where the Name and PhoneNo keys
	 * read here come from.
	 */
	final String PREFS_NAME = "Registration";
	String[] genders = { "Male", "Female" };
	SharedPreferences settings;
	EditText editname;
	EditText editheight, editweight;
	SQLiteDatabase db1;
	/**
	 * Current choices, set by the spinner listeners (BloodG also by the loop in onCreate) and read
	 * by postData on the worker thread.
	 */
	String BloodG, gender, City, State, Country;
	int sstate, scountry, scity;
	int mYear;
	/**
	 * mMonth is kept one-based for display, so it is lowered by one whenever it is handed to
	 * DatePickerDialog.
	 */
	int mMonth;
	int mDay;
	String[] notiles;
	EditText btndate;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Both are written by postData on the background thread.
	 */
	InputStream inputStream = null;
	String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_edit_detail);
		// Lifts StrictMode's thread checks on API levels above 9, so the disk reads this screen
		// makes on the main thread are not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Getting user data from shared preferences file
		settings = getSharedPreferences(PREFS_NAME, 0);
		// TextView
		Typeface font = Typeface.createFromAsset(getAssets(), "TIMES.TTF");

		TextView txtcity = (TextView) findViewById(R.id.txtcity);
		txtcity.setTypeface(font);
		TextView txtstate = (TextView) findViewById(R.id.txtstate);
		txtstate.setTypeface(font);
		TextView txtcountry = (TextView) findViewById(R.id.txtcountry);
		txtcountry.setTypeface(font);
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setTypeface(font);
		TextView txtbdate = (TextView) findViewById(R.id.txtbdate);
		txtbdate.setTypeface(font);
		TextView txtbgroup = (TextView) findViewById(R.id.txtbgroup);
		txtbgroup.setTypeface(font);
		TextView txtgender = (TextView) findViewById(R.id.txtgender);
		txtgender.setTypeface(font);
		TextView txtweight = (TextView) findViewById(R.id.txtweight);
		txtweight.setTypeface(font);
		TextView txtheight = (TextView) findViewById(R.id.txtheight);
		txtheight.setTypeface(font);
		TextView txtkg = (TextView) findViewById(R.id.txtkg);
		txtkg.setTypeface(font);
		TextView txtinch = (TextView) findViewById(R.id.txtinch);
		txtinch.setTypeface(font);

		editname = (EditText) findViewById(R.id.editname);
		editweight = (EditText) findViewById(R.id.editweight);
		editheight = (EditText) findViewById(R.id.editheight);

		btndate = (EditText) findViewById(R.id.editdate);

		btndate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(DATE_DIALOG_ID);
			}
		});
		// Starts the date at today. Calendar.MONTH counts from zero, so March comes back as 2 and
		// is stored as 3.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mMonth++;
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// This text is replaced further down by the saved BirthDate, which is empty if none was
		// saved. mYear, mMonth and mDay keep today's date, so the picker still opens on today.
		btndate.setText(new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay));

		// Country
		try {
			// Reads the whole country table synchronously on the main thread. Column 0 is taken as
			// the code and column 1 as the name.
			db1 = SQLiteDatabase.openDatabase(ConstValue.DATABASE_URL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			Cursor cr = db1.rawQuery("select * from `country`", null);

			// check if is there any problem then notify user through toast
			if (cr != null) {
				int i = 0;
				// Both arrays are sized from the row count, so every row gets its own slot.
				code2 = new String[cr.getCount()];
				title = new String[cr.getCount()];
				if (cr.moveToFirst()) {

					do {
						code2[i] = cr.getString(0);
						title[i] = cr.getString(1);
						// move the saved country to the top of the list
						if (settings.getString("Country", "").equals(title[i])) {
							String tmp = title[0];
							title[0] = cr.getString(1);
							title[i] = tmp;
							code2[i] = code2[0];
							code2[0] = cr.getString(0);
						}
						i++;
					} while (cr.moveToNext());

				} else {
					Toast.makeText(EditDetail.this, "No Any Size available for calculate", Toast.LENGTH_SHORT).show();
				}
			}

			cr.close();
			db1.close();
		} catch (SQLException e) {
			db1.close();
		}
		// Country
		Spinner country = (Spinner) findViewById(R.id.editcountry);
		// title is the adapter's data, so a spinner position is also an index into title and
		// code2.
		ArrayAdapter<String> arr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, title);
		arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		country.setAdapter(arr);
		// State
		final Spinner state = (Spinner) findViewById(R.id.editstate);
		// This fires for the initial selection as well as for user changes, so the state spinner
		// is filled as soon as the country list appears. Setting the state adapter then triggers
		// the state listener, which loads the cities.
		country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// when a country is selected, load its states
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
				try {

					Country = title[position];
					// Each selection opens the database, reads the distinct District values for
					// the country's code, and closes it before the adapter is built. No rows gives
					// an empty state list after the toast.
					db1 = SQLiteDatabase.openDatabase(ConstValue.DATABASE_URL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
					Log.d("countrycode", code2[position] + "");
					Cursor cr = db1.rawQuery("select DISTINCT `District` from `city` where `CountryCode` = ?",
							new String[] { String.valueOf(code2[position]) });

					// check if there is any problem then notify user through
					// toast
					if (cr != null) {
						int i = 0;
						strstate = new String[cr.getCount()];
						if (cr.moveToFirst()) {

							do {
								strstate[i] = cr.getString(0);
								// Same move-to-front swap as for countries, keyed on the saved
								// State, so position 0 is the saved state whenever it exists for
								// this country.
								if (settings.getString("State", "").equals(strstate[i])) {
									String tmp = strstate[0];
									strstate[0] = cr.getString(0);
									strstate[i] = tmp;
								}
								i++;
							} while (cr.moveToNext());

						} else {
							Toast.makeText(EditDetail.this, "No Any State available for this product", Toast.LENGTH_SHORT).show();
						}

					}
					cr.close();
					db1.close();
					ArrayAdapter<String> arr = new ArrayAdapter<String>(EditDetail.this, android.R.layout.simple_spinner_item, strstate);
					arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					state.setAdapter(arr);
				} catch (SQLException e1) {
					db1.close();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Country = "";
			}
		});
		final Spinner city = (Spinner) findViewById(R.id.editcity);
		// city
		state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long id) {
				try {

					State = strstate[position];
					// The query filters on both District and CountryCode, taking the code from the
					// country spinner's current position. A district name shared by two countries
					// therefore yields only the selected country's cities.
					db1 = SQLiteDatabase.openDatabase(ConstValue.DATABASE_URL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
					Log.d("countrycode", code2[country.getSelectedItemPosition()] + "");
					Cursor cr = db1.rawQuery("select * from `city` where `District` = ? and `CountryCode` = ?",
							new String[] { String.valueOf(strstate[position]), code2[country.getSelectedItemPosition()] });

					// check if there has any problem then notify user through
					// toast
					if (cr != null) {
						int i = 0;
						strstate1 = new String[cr.getCount()];
						if (cr.moveToFirst()) {

							do {
								// Column 1 of city is taken as the city name, and the saved City
								// is swapped to position 0 as above.
								strstate1[i] = cr.getString(1);
								if (settings.getString("City", "").equals(strstate1[i])) {
									String tmp = strstate1[0];
									strstate1[0] = cr.getString(1);
									strstate1[i] = tmp;
								}
								i++;
							} while (cr.moveToNext());

						} else {
							Toast.makeText(EditDetail.this, "No Any State available for this product", Toast.LENGTH_SHORT).show();
						}

					}
					cr.close();
					db1.close();
					ArrayAdapter<String> arr = new ArrayAdapter<String>(EditDetail.this, android.R.layout.simple_spinner_item, strstate1);
					arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					city.setAdapter(arr);
				} catch (SQLException e1) {
					db1.close();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				State = "";
			}
		});
		city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
				City = strstate1[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				City = "";
			}
		});
		// Bloodgroup
		Spinner bd = (Spinner) findViewById(R.id.bdgroup);
		// These are display labels. postData rewrites the sign before sending, while preferences
		// store the label unchanged.
		final String[] bloodgroup = { "A +", "A -", "B +", "B -", "AB +", "AB -", "O +", "O -" };
		ArrayAdapter<String> arr2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bloodgroup);
		arr2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bd.setAdapter(arr2);
		bd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
				BloodG = bloodgroup[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

				BloodG = "";
			}
		});

		// Selects the saved group if it equals a label exactly. BloodG leaves the loop holding the
		// last label, "O -", and takes the selected one only when the spinner listener fires.
		for (int i = 0; i < bloodgroup.length; i++) {
			if (settings.getString("BloodGroup", "").equals(bloodgroup[i])) {
				bd.setSelection(i);
			}
			BloodG = bloodgroup[i];
		}

		// Gender
		Spinner spgender = (Spinner) findViewById(R.id.spgender);

		ArrayAdapter<String> arr1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genders);
		arr1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spgender.setAdapter(arr1);

		spgender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
				gender = genders[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

				gender = "";
			}
		});
		// Fill in saved values
		editname.setText(settings.getString("Name", ""));
		// Any saved Gender other than exactly "Male", including no saved value, selects the second
		// item; otherwise the spinner stays on the first.
		if (!settings.getString("Gender", "").equals(genders[0])) {
			spgender.setSelection(1);
		}
		btndate.setText(settings.getString("BirthDate", ""));// Date
		editheight.setText(settings.getString("Height", ""));
		editweight.setText(settings.getString("Weight", ""));
		
		// Submit button
		Button btncontinew = (Button) findViewById(R.id.btnsubmit);
		btncontinew.setTypeface(font);
		btncontinew.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// All four text fields must be non-empty, but spinner values are not checked. The
				// post runs in an AsyncTask so the network call happens off the main thread.
				if (editname.getText().toString().equals("") || btndate.getText().toString().equals("") || editheight.getText().toString().equals("") || editweight.getText().toString().equals("")) {
					Toast.makeText(EditDetail.this, "Please Fill Data Properly", Toast.LENGTH_LONG).show();
				} else {
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							postData();
							return null;
						}
					}.execute();
				}

			}
		});

	}

	/**
	 * showDialog calls this once for DATE_DIALOG_ID and keeps the dialog. The stored one-based
	 * month is turned back into the zero-based month DatePickerDialog expects.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth - 1, mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth - 1, mDay);
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Stores the picked date with a one-based month and writes it without zero padding; for
		// example, month index 0 and day 7 give Y-1-7.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mMonth++;
			mDay = dayOfMonth;
			btndate.setText(new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay));

		}

	};

	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Reads the whole body line by line and joins the lines with no separator, so a two-line reply
	 * becomes one string. It uses the platform default charset and closes the stream itself.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;
		inputStream.close();
		return result;

	}

	/**
	 * Runs on the AsyncTask's worker thread, so every toast and activity start goes through
	 * runOnUiThread. It form-encodes the profile, taking number from the PhoneNo that
	 * RegisterStep1 saved.
	 */
	@SuppressLint("ShowToast")
	// this method use to post your data using http post method to your server
	public void postData() {

		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ConstValue.FINAL_REG_URL);

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("number", settings.getString("PhoneNo", "")));
			nameValuePairs.add(new BasicNameValuePair("name", editname.getText().toString()));// Name
			nameValuePairs.add(new BasicNameValuePair("city", City));
			nameValuePairs.add(new BasicNameValuePair("gender", gender));
			nameValuePairs.add(new BasicNameValuePair("state", State));
			nameValuePairs.add(new BasicNameValuePair("country", Country));
			// Turns the sign into a letter for the server: "A +" becomes "A-P" and "AB -" becomes
			// "AB-N".
			String tmpbd = BloodG.replace(" +", "-P").replace(" -", "-N");
			nameValuePairs.add(new BasicNameValuePair("bloodgroup", tmpbd));// Blood
			// Group
			nameValuePairs.add(new BasicNameValuePair("b_date", btndate.getText().toString()));// Birth
			// date
			nameValuePairs.add(new BasicNameValuePair("height", editheight.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("weight", editweight.getText().toString()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request

			HttpResponse response = httpclient.execute(httppost);

			inputStream = response.getEntity().getContent();

			// if result then convert and display responce or display no responce

			if (inputStream != null) {

				result = convertInputStreamToString(inputStream);
				// Any reply except the exact strings "field required" and "validate" counts as
				// success; for those two, the raw reply is what the toast shows.
				if (!result.equals("field required") && !result.equals("validate")) {

					Log.d("responce", result);

					// Save user to share preference
					settings.edit().putString("Name", editname.getText().toString()).commit();
					settings.edit().putString("Country", Country).commit();
					settings.edit().putString("State", State).commit();
					settings.edit().putString("City", City).commit();
					settings.edit().putString("BirthDate", btndate.getText().toString()).commit();
					settings.edit().putString("Gender", gender).commit();
					settings.edit().putString("BloodGroup", BloodG).commit();
					settings.edit().putString("Height", editheight.getText().toString()).commit();
					settings.edit().putString("Weight", editweight.getText().toString()).commit();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(EditDetail.this, ProfilePage.class);
							// If a ProfilePage is already in the task, the activities above it,
							// this one included, are finished instead of a new copy being stacked.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
					result = "Profile Updated Success.";

				}

			} else {
				result = "Did not work!";
			}

			// Copied to a final local because the Runnable runs later on the UI thread, while
			// result is a shared field.
			final String shown = result;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(EditDetail.this, shown, Toast.LENGTH_LONG).show();
				}
			});
		} catch (ClientProtocolException e) {

		} catch (IOException e) {
			// A network or read failure shows a toast and closes this screen without saving
			// anything to preferences.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(EditDetail.this, "Registration Fail. Could Not Connect To Internet.", Toast.LENGTH_LONG).show();
					finish();
				}
			});
		}
	}

}
