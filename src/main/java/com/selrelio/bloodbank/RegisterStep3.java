/*
 * Third registration screen, which lets the user pick a location through three cascading spinners
 * backed by the local SQLite database at ConstValue.DATABASE_URL. The country list loads once in
 * onCreate. Selecting a country queries that country's distinct districts into strstate and
 * replaces the state spinner's adapter. Selecting a state queries matching city names into
 * strstate1 for the city spinner. Each listener stores its pick in Country, State or City, and the
 * button writes all three to the "Registration" preferences before opening RegisterStep4.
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

public class RegisterStep3 extends Activity {

	/**
	 * The database handle is shared by onCreate and the listeners. It is reopened and closed
	 * around every query, so it is never held open between selections.
	 */
	SQLiteDatabase db1;
	/**
	 * code2 and title are parallel arrays in the same order as the country spinner, so one spinner
	 * position gives both a country's code and its name. strstate backs the state spinner and
	 * strstate1 backs the city spinner.
	 */
	String[] strstate, strstate1, code2, title, notiles;
	/**
	 * These fields are filled by the spinner listeners and read when the button is pressed. Each
	 * is set to "" when its spinner reports no selection, and stays null if its listener never
	 * fires.
	 */
	String Country, State, City;
	SharedPreferences settings;
	final String PREFS_NAME = "Registration";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_step3);

		Typeface font = Typeface.createFromAsset(getAssets(), "TIMES.TTF");

		TextView txtcity = (TextView) findViewById(R.id.txtcity);
		txtcity.setTypeface(font);

		TextView txtstate = (TextView) findViewById(R.id.txtstate);
		txtstate.setTypeface(font);

		TextView txtcountry = (TextView) findViewById(R.id.txtcountry);
		txtcountry.setTypeface(font);

		Button btncontinew = (Button) findViewById(R.id.btnsubmit);
		btncontinew.setTypeface(font);

		try {
			// CREATE_IF_NECESSARY creates the file if it is absent, and NO_LOCALIZED_COLLATORS
			// skips setting up locale collation for this handle.
			db1 = SQLiteDatabase.openDatabase(ConstValue.DATABASE_URL, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.CREATE_IF_NECESSARY);
			// With "select *", the code takes column 0 as the country code and column 1 as the
			// display name, so it depends on the table's column order.
			String selectQuery = "select * from `country` order by `Name`";
			Cursor cr = db1.rawQuery(selectQuery, null);
			if (cr != null) {
				int i = 0;
				// Both arrays are sized to the row count, so the loop fills every slot exactly
				// once.
				code2 = new String[cr.getCount()];
				title = new String[cr.getCount()];
				if (cr.moveToFirst()) {
					do {
						code2[i] = cr.getString(0);
						title[i] = cr.getString(1);
						i = i + 1;
					} while (cr.moveToNext());

				} else {
					// On an empty table, both arrays stay at length zero and the spinner shows
					// nothing.
					Toast.makeText(this, "No Any Size available for calculate",
							Toast.LENGTH_SHORT).show();
				}
			}

			cr.close();
			db1.close();
		} catch (SQLException ex) {
			db1.close();
		}

		final Spinner country = (Spinner) findViewById(R.id.editcountry);
		ArrayAdapter<String> arr = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, title);
		arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		country.setAdapter(arr);
		// getIndex falls back to 0 when the name is absent, so the first country is selected in
		// that case.
		int pos = getIndex(country, "India / Bharat");
		country.setSelection(pos);

		final Spinner state = (Spinner) findViewById(R.id.editstate);
		// A Spinner also reports its initial and programmatic selections, so this listener runs
		// without a user touch and fills the state list for the preselected country.
		country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					Country = title[position];
					db1 = SQLiteDatabase.openDatabase(ConstValue.DATABASE_URL,
							null, SQLiteDatabase.CREATE_IF_NECESSARY);
					Log.d("countrycode", "" + code2[position]);
					// The country code is bound through the ? placeholder rather than concatenated
					// into the SQL.
					String selectQuery = "select DISTINCT `District`  from `city` where `CountryCode` = ?  order by `District`";
					Cursor cr = db1.rawQuery(selectQuery,
							new String[] { String.valueOf(code2[position]) });
					if (cr != null) {
						int i = 0;
						// A fresh array replaces strstate on every country change. Setting the new
						// adapter below makes the state spinner report its own selection, which
						// chains into the city query.
						strstate = new String[cr.getCount()];
						if (cr.moveToFirst()) {
							do {
								strstate[i] = cr.getString(0);
								i = i + 1;
							} while (cr.moveToNext());

						} else {
							Toast.makeText(RegisterStep3.this,
									"No Any State available for this product",
									Toast.LENGTH_SHORT).show();
						}
					}

					cr.close();
					db1.close();

					ArrayAdapter<String> arr = new ArrayAdapter<String>(
							RegisterStep3.this,
							android.R.layout.simple_spinner_item, strstate);
					arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					state.setAdapter(arr);
				} catch (SQLException ex) {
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
					int position, long arg3) {
				try {
					// strstate is the same array that backs the state adapter, so the position
					// maps directly to a district name.
					State = strstate[position];
					db1 = SQLiteDatabase.openDatabase(ConstValue.DATABASE_URL,
							null, SQLiteDatabase.CREATE_IF_NECESSARY);
					// The country code comes from the country spinner's current position, because
					// this listener only receives the state position.
					Log.d("countrycode", "" + code2[country.getSelectedItemPosition()]);
					String selectQuery = "select * from `city` where `District` = ? and `CountryCode` = ? order by `Name`";

					Cursor cr = db1.rawQuery(selectQuery,
							new String[] { String.valueOf(strstate[position]), code2[country.getSelectedItemPosition()] });
					if (cr != null) {
						int i = 0;
						strstate1 = new String[cr.getCount()];
						if (cr.moveToFirst()) {
							do {
								// With "select *" on the city table, column 1 is taken as the city
								// name.
								strstate1[i] = cr.getString(1);
								i = i + 1;
							} while (cr.moveToNext());

						} else {
							Toast.makeText(RegisterStep3.this,
									"No Any State available for this product",
									Toast.LENGTH_SHORT).show();
						}
					}

					cr.close();
					db1.close();

					ArrayAdapter<String> arr = new ArrayAdapter<String>(
							RegisterStep3.this,
							android.R.layout.simple_spinner_item, strstate1);
					arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					city.setAdapter(arr);
				} catch (SQLException ex) {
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
					int position, long arg3) {
				// strstate1 backs the city adapter, so the position indexes it directly.
				City = strstate1[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				City = "";
			}
		});
		btncontinew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each value is written in its own editor and committed synchronously before
				// RegisterStep4 starts. A null field is stored as null.
				settings = getSharedPreferences(PREFS_NAME, 0);
				settings.edit().putString("Country", Country).commit();
				settings.edit().putString("State", State).commit();
				settings.edit().putString("City", City).commit();
				Intent intent = new Intent(RegisterStep3.this,
						RegisterStep4.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * getIndex does a linear scan comparing each item with equals. The last matching position
	 * wins, and 0 is returned when nothing matches.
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
