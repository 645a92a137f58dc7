/*
 * A result screen that takes the blood group, state and city chosen in Search and shows matching
 * donors fetched from a remote JSON service. onCreate reads the extras and, if a connection is
 * reported, starts FetchDonors. That task shows a modal loading dialog, builds the query URL and
 * parses the "register" array into maps in the shared data list. On the UI thread it then binds
 * DonorAdapter to that list and closes the dialog. DonorAdapter renders each map as a row with a
 * tappable phone number.
 */
package com.selrelio.bloodbank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.donateblood.R;

import imgLoader.ImageLazyLoader;
import imgLoader.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import vconfig.ConnectionDetector;
import vconfig.ConstValue;

public class SearchList extends Activity {
	ListView listview;
	JSONObject json;
	JSONParser jParser;
	/**
	 * Written by FetchDonors on its background thread and read by DonorAdapter only after
	 * onPostExecute. Each map has the keys name, city and number.
	 */
	ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	String bd, city, state, country;
	Bundle bundle;
	ConnectionDetector cd;
	AlertDialog.Builder loadingBuilder;
	AlertDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_list);
		cd =  new ConnectionDetector(getApplicationContext());
		// country is stored, but the request below sends only blood group, state and city.
		bundle = getIntent().getExtras();
		bd = bundle.getString("BD");
		city = bundle.getString("City");
		state = bundle.getString("State");
		country = bundle.getString("Country");
		listview = (ListView)findViewById(R.id.listView1);
		TextView txtgroup = (TextView) findViewById(R.id.txtgroup);
		txtgroup.setText(bd);
		// Without a reported connection no task runs, so the list stays empty and only the toast
		// is shown.
		if(cd.isConnectingToInternet()){
			new FetchDonors().execute(false);}
		else
		{
			Toast.makeText(getApplicationContext(), "Please Connect Your Device To Working Internet Connection.",Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Called by FetchDonors with "open" before the request and "close" after it. The dialog cannot
	 * be dismissed by back or an outside touch, so it stays up until the task finishes.
	 */
	public void LoadingDialogBox(String open) {
		if (open == "open") {
 
			loadingBuilder = new AlertDialog.Builder(this);
			loadingBuilder.setTitle("Loading wait...");
			// Get the layout inflater
			View myView = getLayoutInflater().inflate(R.layout.progressbar_view, null);
			loadingBuilder.setView(myView);
 
			loadingDialog = loadingBuilder.create();
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
 
		} else if (open == "close") {
			// Needs a prior "open" call, since loadingDialog is only assigned there.
			loadingDialog.cancel();
		}
	}
	class FetchDonors extends AsyncTask<Boolean, Void, Void> {
		/**
		 * Set on the background thread and read in onPostExecute to decide whether to show "No
		 * Data Found."
		 */
		Boolean emptyFlag = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			LoadingDialogBox("open");
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected Void doInBackground(Boolean... params) {
			try {
				Log.d("search url", ConstValue.SEARCH + "?blood_group=" + bd
						+ "&state=" + state + "&city=" + city);
				jParser = new JSONParser();
				Log.d("Bloodgroup(pre)", bd);
				// The order matters. "-" becomes N first, so the hyphens added next are not
				// rewritten. For example, "AB -" gives "AB N" then "AB-N", and "O +" gives "O-+"
				// then "O-P".
				bd = bd.replace("-", "N");
				Log.d("Bloodgroup(- = N", bd);
				bd = bd.replace(" ", "-");
				Log.d("Bloodgroup(  = -", bd);
				bd = bd.replace("+", "P");
				Log.d("Bloodgroup(final + = P)", bd);
				Log.d("search url", ConstValue.SEARCH + "?blood_group=" + bd
						+ "&state=" + state + "&city=" + city);
				// state and city are percent-encoded with Uri.encode. bd is appended as is; after
				// the rewrite it holds only letters and a hyphen.
				json = jParser.getJSONFromUrl(ConstValue.SEARCH
						+ "?blood_group=" + bd + "&state=" + Uri.encode(state) + "&city="
						+ Uri.encode(city));
				JSONArray sizes = json.getJSONArray("register");

				if (sizes != null) {
					for (int i = 0; i < sizes.length(); i++) {
						JSONObject c = sizes.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("name", c.getString("name"));
						// City and state are joined into one display string such as "Pune /
						// Maharashtra".
						map.put("city", c.getString("city") + " / " + c.getString("state"));
						map.put("number", c.getString("number"));
						data.add(map);
					}
				}else
				{
					emptyFlag = true;
				}
				// An empty array leaves data empty and sets the flag, so the user sees the no-data
				// toast.
				if(sizes.length()<1)
				{
					emptyFlag = true;
				}
				jParser = null;
				json = null;
			} catch (Exception e) {
				Log.d("errorororor", e.getMessage());
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// The adapter holds the same data list the task filled, not a copy.
			DonorAdapter adapter = new DonorAdapter(SearchList.this, data);
			listview.setAdapter(adapter);
			LoadingDialogBox("close");
			if(emptyFlag)
			{
				Toast.makeText(getApplicationContext(), "No Data Found.",Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onCancelled() {

		}

	}

	/**
	 * getItem returns the position itself, not the donor map. Rows read their map straight from
	 * data in getView.
	 */
	public class DonorAdapter extends BaseAdapter {
		private Activity activity;
		private ArrayList<HashMap<String, String>> data;
		private LayoutInflater inflater = null;

		public ImageLazyLoader imageLoader;


		public DonorAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
			activity = a;
			data = d;

			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLazyLoader(activity.getApplicationContext());
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView is reused, and search_row is inflated only when none is given.
		 * Linkify turns the number text into a dialable phone link.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null)
				vi = inflater.inflate(R.layout.search_row, null);
			TextView name = (TextView) vi.findViewById(R.id.txtname);
			TextView city = (TextView) vi.findViewById(R.id.txtcity);
			TextView cell = (TextView) vi.findViewById(R.id.txtphone);

			HashMap<String, String> donor = data.get(position);
			// Setting all values in listview
			name.setText(donor.get("name"));
			city.setText(donor.get("city"));
			cell.setText(donor.get("number"));
			cell.setContentDescription(donor.get("number"));
			Linkify.addLinks(cell,Linkify.PHONE_NUMBERS);
			return vi;
		}

	}

}
