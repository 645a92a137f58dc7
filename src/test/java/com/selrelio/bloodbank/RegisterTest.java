/*
 * Walks registration step by step. Step 1 validates and posts name and number, then texts the
 * registry's code and keeps it. Step 2 compares the typed code with the kept one. Step 3 stores a
 * country, state and city from the seeded tables. Step 4 posts the full record with one blood
 * group and opens the profile. Each test seeds the preferences the earlier steps would have
 * written.
 */
package com.selrelio.bloodbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.selrelio.donateblood.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppHost {

	@Test
	public void phoneNumberIsRegisteredAndTheRegistrysCodeSentBySms() throws InterruptedException {
		Activity step1 = start(new Intent(app, RegisterStep1.class));
		click(step1, R.id.btnsubmit);
		// Empty name and number are refused on the screen itself, before anything is posted.
		assertEquals("Please Fill Data Properly.", ShadowToast.getTextOfLatestToast());
		((EditText) step1.findViewById(R.id.editname)).setText("Asha");
		((EditText) step1.findViewById(R.id.editphone)).setText("98-76");
		click(step1, R.id.btnsubmit);
		assertEquals("validate", ShadowToast.getTextOfLatestToast());
		assertNull(opened(step1));

		((EditText) step1.findViewById(R.id.editphone)).setText("9876543210");
		// Null shows step 2 wasn't opened before the registry answered; it is opened only once the
		// code came back.
		assertNull(clickInBackground(step1, R.id.btnsubmit));
		assertEquals(RegisterStep2.class.getName(), opened(step1));
		String code = registry.codes.get("9876543210");
		// The code the registry gave is texted to the typed number and kept under "code" for step
		// 2 to compare.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("9876543210", sms.getDestinationAddress());
		assertEquals(code, sms.getText());
		assertEquals(code, prefs().getString("code", null));
	}

	@Test
	public void codeIsCheckedAgainstTheKeptOne() {
		// Stands in for the code step 1 would have kept after a successful registration.
		prefs().edit().putString("code", "4321").commit();
		Activity step2 = start(new Intent(app, RegisterStep2.class));
		click(step2, R.id.btnsubmit);
		assertEquals("Please Enter Code Here", ShadowToast.getTextOfLatestToast());
		EditText code = step2.findViewById(R.id.editcode);
		code.setText("1234");
		click(step2, R.id.btnsubmit);
		assertEquals("Varification Code Does Not Match. Please Enter Correct Code.", ShadowToast.getTextOfLatestToast());
		assertNull(opened(step2));
		code.setText("4321");
		click(step2, R.id.btnsubmit);
		// Only a code equal to the kept one opens step 3, and no network call is needed.
		assertEquals(RegisterStep3.class.getName(), opened(step2));
	}

	@Test
	public void locationIsChosenFromTheSeededTablesAndKept() {
		// Launching seeds the country and city tables that the spinners read.
		launch();
		Activity step3 = start(new Intent(app, RegisterStep3.class));
		Spinner country = step3.findViewById(R.id.editcountry);
		Spinner state = step3.findViewById(R.id.editstate);
		Spinner city = step3.findViewById(R.id.editcity);
		// Five countries are listed, with India first; its six states fill the state spinner.
		assertEquals(5, country.getCount());
		assertEquals("India / Bharat", country.getSelectedItem());
		assertEquals(6, state.getCount());
		state.setSelection(5);
		idle();
		assertEquals("West Bengal", state.getSelectedItem());
		assertEquals(1, city.getCount());
		// Submitting stores the three spinner choices in preferences and opens step 4 without
		// posting anything.
		click(step3, R.id.btnsubmit);
		assertEquals("India / Bharat", prefs().getString("Country", null));
		assertEquals("West Bengal", prefs().getString("State", null));
		assertEquals("Kolkata", prefs().getString("City", null));
		assertEquals(RegisterStep4.class.getName(), opened(step3));
	}

	@Test
	public void finishingPostsOneBloodGroupAndOpensTheProfile() throws InterruptedException {
		prefs().edit().putString("Name", "Asha").putString("PhoneNo", "9876543210").putString("City", "Chennai")
				.putString("State", "Tamil Nadu").putString("Country", "India / Bharat").commit();
		Activity step4 = start(new Intent(app, RegisterStep4.class));
		click(step4, R.id.rop);
		// The two radio buttons belong to one group, so checking "AB -" unchecks "O +".
		click(step4, R.id.rabn);
		assertFalse(((RadioButton) step4.findViewById(R.id.rop)).isChecked());
		assertTrue(((RadioButton) step4.findViewById(R.id.rabn)).isChecked());
		assertNull(clickInBackground(step4, R.id.btnsubmit));
		Map<String, String> donor = registry.donors.get("9876543210");
		// The chosen "AB -" is posted as "AB-N" and kept in preferences in its display form.
		assertEquals("AB-N", donor.get("bloodgroup"));
		// No gender was picked, so "Male" is what step 4 sends by default.
		assertEquals("Male", donor.get("gender"));
		assertEquals("Tamil Nadu", donor.get("state"));
		assertEquals("AB -", prefs().getString("BloodGroup", null));
		assertEquals(ProfilePage.class.getName(), opened(step4));
	}

	@Test
	public void registryRefusalIsShownAndTheScreenStays() {
		// No name or number is in preferences, so the post lacks required fields and the
		// registry's "field required" reply is shown instead of moving on.
		Activity step4 = start(new Intent(app, RegisterStep4.class));
		click(step4, R.id.rap);
		click(step4, R.id.btnsubmit);
		assertEquals("field required", ShadowToast.getTextOfLatestToast());
		assertNull(opened(step4));
		assertTrue(registry.donors.isEmpty());
	}
}
