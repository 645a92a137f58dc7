/*
 * A menu screen with six buttons, each opening one information activity. The activity itself
 * listens for all six clicks, and onClick picks the target by view id.
 */
package com.selrelio.bloodbank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.selrelio.donateblood.R;

public class Information extends Activity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information);
		//Button Code
		Button btnabout=(Button)findViewById(R.id.btnabout);
		// Every button shares this activity as its listener, so a new button also needs a case in
		// onClick.
		btnabout.setOnClickListener(this);
		Button btnprivacy=(Button)findViewById(R.id.btnprivacy);
		btnprivacy.setOnClickListener(this);
		Button btntype=(Button)findViewById(R.id.btntype);
		btntype.setOnClickListener(this);
		Button btnhowto=(Button)findViewById(R.id.btnhowto);
		btnhowto.setOnClickListener(this);
		Button btndonor=(Button)findViewById(R.id.btndonor);
		btndonor.setOnClickListener(this);
		Button btnmyths=(Button)findViewById(R.id.btnmyths);
		btnmyths.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch(v.getId()){
		case R.id.btnabout:
			intent=new Intent(Information.this,InfoAbout.class);
			break;
		case R.id.btnprivacy:
			intent=new Intent(Information.this,InfoPrivacy.class);
			break;
		case R.id.btntype:
			intent=new Intent(Information.this,InfoBloodType.class);
			break;
		case R.id.btnhowto:
			intent=new Intent(Information.this,InfoHowTo.class);
			break;
		case R.id.btndonor:
			intent=new Intent(Information.this,InfoGuide.class);
			break;
		case R.id.btnmyths:
			intent=new Intent(Information.this,InfoMyth.class);
			break;
		}
		if(intent!=null)
			startActivity(intent);
	}

	
}
