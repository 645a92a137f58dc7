/*
 * First registration screen: it takes a name and phone number, posts them to the registration URL
 * and treats the reply body as a code. On success, the code is sent by SMS to the entered number
 * and passed to RegisterStep2 as the "code" extra. The code, name and number are also stored in
 * the "Registration" preferences that EditDetail later reads. Submit checks connectivity and empty
 * fields first, then runs postData in an AsyncTask.
 */
package com.selrelio.bloodbank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.donateblood.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class RegisterStep1 extends Activity {

	EditText editname;
	EditText editphone;
	/**
	 * Must match EditDetail's PREFS_NAME, since that screen reads the Name and PhoneNo written
	 * here.
	 */
	final String PREFS_NAME = "Registration";
	InputStream inputStream = null;
	String result = "";
	ConnectionDetector cd;
	/**
	 * Assigned only inside postData after an accepted reply, so it is null before that.
	 */
	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_register_step1);

		// Lifts StrictMode's thread checks on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		Typeface font = Typeface.createFromAsset(getAssets(), "TIMES.TTF");

		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setTypeface(font);
		TextView txtphone = (TextView) findViewById(R.id.txtphone);
		txtphone.setTypeface(font);

		editname = (EditText) findViewById(R.id.editname);
		editphone = (EditText) findViewById(R.id.editphone);

		cd = new ConnectionDetector(getApplicationContext());
		// Submit button
		Button btncontinew = (Button) findViewById(R.id.btnsubmit);
		btncontinew.setTypeface(font);
		btncontinew.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// connected to internet then perform task
				if (cd.isConnectingToInternet()) {
					if (editname.getText().toString().equals("") || editphone.getText().toString().equals("")) {
						Toast.makeText(RegisterStep1.this, "Please Fill Data Properly.", Toast.LENGTH_LONG).show();
					} else {
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								postData();
								return null;
							}
						}.execute();
					}
				} else {
					Toast.makeText(RegisterStep1.this, "Please Connect Your Device To Working Internet Connection.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

	@SuppressLint("ShowToast")
	public void postData() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		// Runs on the worker thread; the form carries just the name and number fields.
		HttpPost httppost = new HttpPost(ConstValue.REG_URL);

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("name", editname.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("number", editphone.getText().toString()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request

			HttpResponse response = httpclient.execute(httppost);

			inputStream = response.getEntity().getContent();

			// if result then convert and display responce or display no responce

			if (inputStream != null) {

				result = convertInputStreamToString(inputStream);
				// Any reply other than the two error strings is taken as the code. On an error
				// reply, the raw text becomes the toast.
				if (!result.equals("field required") && !result.equals("validate")) {

					final String code = result;
					// The SMS and the next activity go through runOnUiThread because they touch
					// the UI from the worker thread. code is a final copy because result is reused
					// below for the toast text.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendSms(code, editphone.getText().toString());
							Intent intent = new Intent(RegisterStep1.this, RegisterStep2.class);
							intent.putExtra("code", code);
							startActivity(intent);
						}
					});

					// Save user to share preference
					settings = getSharedPreferences(PREFS_NAME, 0);

					settings.edit().putString("code", result).commit();
					settings.edit().putString("Name", editname.getText().toString()).commit();
					settings.edit().putString("PhoneNo", editphone.getText().toString()).commit();
					result = "Registration Success";
				}

			} else {
				result = "Did not work!";
			}

			final String shown = result;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(RegisterStep1.this, shown, Toast.LENGTH_LONG).show();
				}
			});
		} catch (ClientProtocolException e) {

		} catch (IOException e) {
			// An I/O failure shows a toast and closes the screen, so nothing is saved and no SMS
			// is sent.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(RegisterStep1.this, "Registration Fail. Could Not Connect To Internet.", Toast.LENGTH_LONG).show();
					finish();
				}
			});
		}
	}

	public void sendSms(String smsmessage, String mobileNo) {

		// if message length is too long messages are divided
		if (smsmessage.toString().trim().length() > 160) {
			sendLongSMS(smsmessage, mobileNo);
		} else {
			@SuppressWarnings("deprecation")
			SmsManager smsManager = SmsManager.getDefault();
			// With null sent and delivery intents, no callback reports the outcome, so the toast
			// only means the message was handed to SmsManager.
			smsManager.sendTextMessage(mobileNo, null, smsmessage, null, null);

			Toast.makeText(getApplicationContext(), "Message Sent!", Toast.LENGTH_LONG).show();
		}
	}

	public void sendLongSMS(String smsmessage, String mobileNo) {
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits the text into parts that each fit one message, and
		// sendMultipartTextMessage sends them together to the same number.
		ArrayList<String> parts = smsManager.divideMessage(smsmessage.toString());
		smsManager.sendMultipartTextMessage(mobileNo, null, parts, null, null);
		Toast.makeText(getApplicationContext(), "Message Sent!", Toast.LENGTH_LONG).show();
	}
}
