/*
 * A launch screen that prepares the local location database, then routes the user onward.
 * SeedTables creates the `city` and `country` tables if they are missing. If a connection is
 * reported and `city` has no rows, it downloads JSON from COUNTRY_CITY_URL and inserts every city
 * and country row inside one transaction, advancing the progress bar per row. When the task
 * finishes, startAc picks the next activity from flags in the "Registration" preferences. The db,
 * cr and progress fields are shared between the task and the activity.
 */
package com.selrelio.bloodbank;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selrelio.donateblood.R;

import imgLoader.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

import vconfig.ConnectionDetector;
import vconfig.ConstValue;

public class Splash extends Activity {
	ConnectionDetector cd;
	Cursor cr;
	JSONObject json;
	JSONParser jParser;
	SharedPreferences settings;
	SQLiteDatabase db;
	final String PREFS_NAME = "Registration";
	PowerManager.WakeLock wl;
/**
 * Counts rows inserted across both tables and drives the progress bar.
 */
public	int progressBarStatus = 0;
	ProgressBar proBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		cd = new ConnectionDetector(getApplicationContext());

		new SeedTables().execute(false);
	}

	/**
	 * Both flags default to true, so with no saved preferences the user goes to RegisterStep1 if
	 * online, or sees a toast and the activity finishes. IsRegistered true with varification false
	 * leads to RegisterStep3. IsRegistered false leads to ProfilePage.
	 */
	public void startAc() {
		settings = getSharedPreferences(PREFS_NAME, 0);
		Intent intent;
		if (settings.getBoolean("IsRegistered", true)) {
			if (settings.getBoolean("varification", true)) {
				if (cd.isConnectingToInternet()) {
					intent = new Intent(Splash.this, RegisterStep1.class);
				} else {

					Toast.makeText(getApplicationContext(), "Please Connect Your Device To Working Internet Connection.",Toast.LENGTH_LONG).show();
					finish();
					return;
				}
			} else {
				intent = new Intent(Splash.this, RegisterStep3.class);
			}
		} else {
			intent = new Intent(Splash.this, ProfilePage.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	class SeedTables extends AsyncTask<Boolean, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proBar = (ProgressBar) findViewById(R.id.progressBar1);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected Void doInBackground(Boolean... params) {
			try {
				// CREATE_IF_NECESSARY creates the database file on first launch.
				// NO_LOCALIZED_COLLATORS skips the Android locale collator setup.
				db = SQLiteDatabase
						.openDatabase(
								ConstValue.DATABASE_URL,
								null,
								SQLiteDatabase.OPEN_READWRITE
										| SQLiteDatabase.NO_LOCALIZED_COLLATORS
										| SQLiteDatabase.CREATE_IF_NECESSARY);
				// IF NOT EXISTS makes both statements no-ops on later launches, and the
				// transaction applies them together.
				db.beginTransaction();
				db.execSQL("CREATE TABLE IF NOT EXISTS `city` ("
						+ "`id` int(11) NOT NULL,"
						+ "`Name` varchar(255) NOT NULL,"
						+ "`CountryCode` varchar(255) NOT NULL,"
						+ "`District` varchar(255) NOT NULL,"
						+ "PRIMARY KEY (`id`))");
				db.execSQL("CREATE TABLE IF NOT EXISTS `country` ("
						+ "`Code` varchar(255) NOT NULL,"
						+ "`Name` varchar(255) NOT NULL,"
						+ "`Region` varchar(255) NOT NULL,"
						+ "`LocalName` varchar(255) NOT NULL,"
						+ "`Code2` varchar(255) NOT NULL,"
						+ "PRIMARY KEY (`Code`))");
				db.setTransactionSuccessful();
				db.endTransaction();

			} catch (Exception e) {
				// On failure the task stops here, but onPostExecute still calls startAc.
				return null;
			}
			Boolean isInternetPresent = cd.isConnectingToInternet();
			try {
				if (isInternetPresent) {
					db.beginTransaction();
					cr = db.rawQuery("select * from `city`", null);
					if (cr != null) {
						// Seeding runs only when `city` has no rows; the `country` table is not
						// checked separately.
						if (!cr.moveToFirst()) {
							jParser = new JSONParser();
							json = jParser
									.getJSONFromUrl(ConstValue.COUNTRY_CITY_URL);
							JSONArray sizes = json.getJSONArray("city");

							if (sizes != null) {
								
							    // The bar's maximum is the city count, while progressBarStatus
							    // also keeps rising during the country inserts.
							    proBar.setMax(sizes.length());
								for (int i = 0; i < sizes.length(); i++) {
									JSONObject c = sizes.getJSONObject(i);

									String quiery = "Insert into city(`id`,`Name`,`CountryCode`,`District`)values(?,?,?,?)";
									db.execSQL(quiery, new Object[] {
											c.getString("ID"),
											c.getString("Name"),
											c.getString("CountryCode"),
											c.getString("District") });
									Log.d("Insert", quiery);
									 progressBarStatus++;
									 proBar.setProgress(progressBarStatus);
								}
							}
							// The same URL is requested again, and this second response supplies
							// the "country" array.
							json = jParser
									.getJSONFromUrl(ConstValue.COUNTRY_CITY_URL);
							JSONArray country = json.getJSONArray("country");

							if (country != null) {
								for (int i = 0; i < country.length(); i++) {
									JSONObject c = country.getJSONObject(i);

									String quiery = "Insert into country(Code,Name,Region,LocalName,Code2)values(?,?,?,?,?)";
									db.execSQL(quiery, new Object[] {
											c.getString("Code"),
											c.getString("Name"),
											c.getString("Region"),
											c.getString("LocalName"),
											c.getString("Code2") });
									Log.d("Insert", quiery);
									 progressBarStatus++;
									 proBar.setProgress(progressBarStatus);
								}
							}

						}
					}
					cr.close();
					// All inserts commit together here. An exception earlier jumps to the catch,
					// which ends the transaction without marking it successful, so none of the
					// rows are kept.
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
					jParser = null;
					json = null;
				} else {
					db.close();
				}
			} catch (Exception e) {
				if (cr != null)
					cr.close();
				// endTransaction is called only while one is open, covering failures both before
				// and after beginTransaction.
				if (db.inTransaction())
					db.endTransaction();
				db.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread whether seeding succeeded, failed or was skipped.
			startAc();
		}

		@Override
		protected void onCancelled() {
			db.close();
		}
	}

}
