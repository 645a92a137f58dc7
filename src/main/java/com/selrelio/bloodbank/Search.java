/*
 * A search form that fills four spinners and passes the chosen values on to SearchList. The
 * country list is read from the local SQLite `country` table. Picking a country loads that
 * country's distinct districts from the `city` table into the state spinner. Picking a district
 * loads the matching city names into the city spinner. The blood group list is fixed. Each
 * listener opens and closes the database itself. Each one also replaces the shared array that the
 * next listener indexes by spinner position. The submit button sends the current Country, State,
 * City and BloodG values as intent extras.
 */
package com.selrelio.bloodbank;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.donateblood.R;

import vconfig.ConstValue;

public class Search extends Activity {
	/**
	 * code2 and title are parallel arrays: index n holds the code and name of the country shown at
	 * spinner position n. strstate (districts) and strstate1 (city names) are rebuilt each time
	 * the spinner above them changes. The four String fields hold the current selections sent to
	 * SearchList.
	 */
	String code2[], title[], strstate[], strstate1[], State, City, Country, BloodG;
	SQLiteDatabase db1;
	final String PREFS_NAME = "Registration";
	SharedPreferences settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);

		Typeface font = Typeface.createFromAsset(getAssets(),
				"TIMES.TTF");
		TextView txtcity = (TextView) findViewById(R.id.txtcity);
		txtcity.setTypeface(font);

		TextView txtstate = (TextView) findViewById(R.id.txtstate);
		txtstate.setTypeface(font);

		TextView txtcountry = (TextView) findViewById(R.id.txtcountry);
		txtcountry.setTypeface(font);

		TextView txtgroup = (TextView) findViewById(R.id.TextView01);
		txtgroup.setTypeface(font);

		Button btncontinew = (Button) findViewById(R.id.btnsubmit);
		btncontinew.setTypeface(font);
		// i is the write index into code2 and title, advanced once per cursor row.
		int i = 0;
		try {
			db1 = SQLiteDatabase.openDatabase(ConstValue.DATABASE_URL, null,
					SQLiteDatabase.CREATE_IF_NECESSARY);
			// The columns are read by position: in the schema Splash creates, column 0 is Code and
			// column 1 is Name. Ordering by `Name` gives an alphabetical spinner whose positions
			// match both arrays.
			Cursor cr = db1.rawQuery("select * from `country`  order by `Name`",
					null);
			if (cr != null) {

				// Both arrays are sized to the row count, so every row has exactly one slot.
				code2 = new String[cr.getCount()];
				title = new String[cr.getCount()];

				if (cr.moveToFirst()) {
					do {
						code2[i] = cr.getString(0);
						title[i] = cr.getString(1);
						i++;
					} while (cr.moveToNext());
				} else {
					Toast.makeText(this, "No Any Size available for calculate", Toast.LENGTH_SHORT)
							.show();
				}
			}
			cr.close();
			db1.close();
		} catch (SQLException e) {
			db1.close();
		}

		final Spinner country = (Spinner) findViewById(R.id.editcountry);

		final ArrayAdapter<String> arr = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, title);
		arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		country.setAdapter(arr);
		// The country listener registered below loads districts for this preselected position once
		// the spinner reports its selection.
		country.setSelection(getIndex(country, "India / Bharat"));

		final Spinner state = (Spinner) findViewById(R.id.editstate);
		country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// This i is local to the listener and restarts at 0 on every selection.
				int i = 0;
				try {
					// position indexes title and code2 directly because the adapter was built from
					// title in the same order.
					Country = title[position];
					db1 = SQLiteDatabase.openDatabase(ConstValue.DATABASE_URL, null,
					        SQLiteDatabase.CREATE_IF_NECESSARY);
					Log.d("countrycode", "" + code2[position]);
					// `city`.`CountryCode` is matched against the country's column-0 code.
					// DISTINCT collapses the many cities of one district into a single entry.
					Cursor cr = db1
							.rawQuery(
									"select DISTINCT `District` from `city` where `CountryCode` =?"
											+ " order by `District`",
									new String[] { code2[position] });
					if (cr != null) {

						strstate = new String[cr.getCount()];

						if (cr.moveToFirst()) {
							do {
								strstate[i] = cr.getString(0);
								i++;
							} while (cr.moveToNext());
						} else {
							Toast.makeText(Search.this,
									"No Any State available for this product",
									Toast.LENGTH_SHORT).show();
						}
					}
					cr.close();
					db1.close();
					// Installing a new adapter changes the state spinner's contents, which leads
					// the state listener to load cities for its selection.
					final ArrayAdapter<String> arr = new ArrayAdapter<String>(
							Search.this, android.R.layout.simple_spinner_item,
							strstate);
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

		state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {

				int i = 0;
				try {
					State = strstate[position];
					db1 = SQLiteDatabase.openDatabase(ConstValue.DATABASE_URL, null,
					        SQLiteDatabase.CREATE_IF_NECESSARY);
					// The country code is read from the country spinner's current position rather
					// than stored. Both District and CountryCode are filtered, so a district name
					// shared by two countries returns only this country's cities.
					Log.d("countrycode", "" + code2[country.getSelectedItemPosition()]);
					Cursor cr = db1.rawQuery("select * from `city` where `District` =?"
									+ " and `CountryCode` =? order by `Name`",
									new String[] { strstate[position], code2[country.getSelectedItemPosition()] });
					if (cr != null) {

						strstate1 = new String[cr.getCount()];

						if (cr.moveToFirst()) {
							do {
								// Column 1 of `city` is Name in the Splash schema.
								strstate1[i] = cr.getString(1);
								i++;
							} while (cr.moveToNext());
						} else {
							Toast.makeText(Search.this,
									"No Any State available for this product",
									Toast.LENGTH_SHORT).show();
						}
					}
					cr.close();
					db1.close();
					final ArrayAdapter<String> arr = new ArrayAdapter<String>(
							Search.this, android.R.layout.simple_spinner_item,
							strstate1);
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
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				City = strstate1[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				City = "";
			}
		});

		final Spinner bd = (Spinner) findViewById(R.id.bdgroup);
		// These strings are sent as they are. SearchList rewrites them into the server's form, for
		// example "A +" becomes "A-P".
		final String bloodgroup[] = new String[] { "A +", "A -", "B +", "B -",
				"AB +", "AB -", "O +", "O -" };
		final ArrayAdapter arr2 = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, bloodgroup);
		arr2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bd.setAdapter(arr2);

		bd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				BloodG = bloodgroup[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				BloodG = "A +";

			}
		});

		btncontinew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Search.this, SearchList.class);
				// Any selection whose listener has not fired yet is sent as null.
				intent.putExtra("Country", Country);
				intent.putExtra("State", State);
				intent.putExtra("City", City);
				intent.putExtra("BD", BloodG);
				startActivity(intent);
			}
		});

	}

	/**
	 * A linear scan that compares each item with equals. The last match wins, and 0 is returned
	 * when nothing matches or the spinner is empty. For example, items ["Chad", "India / Bharat"]
	 * and "India / Bharat" give 1.
	 */
	private int getIndex(Spinner spinner, String myString) {

		int index = 0;

		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(myString)) {
				index = i;
			}
		}
		return index;
	}

}
