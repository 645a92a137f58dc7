/*
 * Tests the edit screen. Details saved in preferences fill its fields and spinners, the country,
 * state and city spinners follow each other, and a submit posts the donor to the registry, updates
 * preferences and opens a screen showing the new name. An empty form is refused with a toast.
 */
package com.selrelio.bloodbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.selrelio.donateblood.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditDetailTest extends AppHost {

	@Test
	public void savedDetailsAreEditedPostedAndShownOnTheProfile() throws InterruptedException {
		// The launch lets the splash seed the country and city tables that the location spinners
		// are filled from.
		launch();
		prefs().edit().putString("Name", "Asha").putString("PhoneNo", "9876543210").putString("BirthDate", "1990-5-17")
				.putString("Gender", "Female").putString("BloodGroup", "B +").putString("Height", "65")
				.putString("Weight", "60").putString("Country", "Nepal").putString("State", "Western")
				.putString("City", "Pokhara").commit();
		// Started after the preferences are written, because onCreate reads them to fill the form.
		Activity edit = start(new Intent(app, EditDetail.class));
		assertEquals("1990-5-17", text(edit, R.id.editdate));
		assertEquals("65", text(edit, R.id.editheight));
		assertEquals("Female", selected(edit, R.id.spgender));
		assertEquals("B +", selected(edit, R.id.bdgroup));
		assertEquals("Nepal", selected(edit, R.id.editcountry));
		Spinner state = edit.findViewById(R.id.editstate);
		// Only Nepal's two states are listed, in table order, which shows the state list is
		// filtered by the saved country.
		assertEquals(Arrays.asList("Western", "Central"), Arrays.asList(state.getItemAtPosition(0), state.getItemAtPosition(1)));
		assertEquals(2, state.getCount());
		assertEquals("Pokhara", selected(edit, R.id.editcity));

		((EditText) edit.findViewById(R.id.editname)).setText("Asha K");
		((EditText) edit.findViewById(R.id.editweight)).setText("62");
		// Null shows the submit opened nothing before the registry's reply arrived.
		assertNull(clickInBackground(edit, R.id.btnsubmit));
		Map<String, String> donor = registry.donors.get("9876543210");
		assertEquals("Asha K", donor.get("name"));
		assertEquals("62", donor.get("weight"));
		// The display form "B +" is posted in the registry's coded form "B-P", while preferences
		// keep the display form.
		assertEquals("B-P", donor.get("bloodgroup"));
		assertEquals("Western", donor.get("state"));
		assertEquals("62", prefs().getString("Weight", null));
		// The screen opened after saving reads the name back from preferences, so it shows the
		// edited value.
		assertEquals("Asha K", text(follow(edit), R.id.txtname1));
	}

	@Test
	public void aStatePastTheNumberOfCountriesListsItsOwnCities() {
		launch();
		prefs().edit().putString("Country", "India / Bharat").commit();
		Activity edit = start(new Intent(app, EditDetail.class));
		((Spinner) edit.findViewById(R.id.editstate)).setSelection(5);
		idle();
		assertEquals("West Bengal", selected(edit, R.id.editstate));
		assertEquals("Kolkata", selected(edit, R.id.editcity));
	}

	@Test
	public void allTextFieldsEmptyIsRefusedWithoutPosting() {
		launch();
		Activity edit = start(new Intent(app, EditDetail.class));
		// No details were saved in this test, so every text field is empty when submit is pressed.
		click(edit, R.id.btnsubmit);
		assertEquals("Please Fill Data Properly", ShadowToast.getTextOfLatestToast());
		assertNull(opened(edit));
		assertTrue(registry.donors.isEmpty());
	}

	private static Object selected(Activity screen, int id) {
		return ((Spinner) screen.findViewById(id)).getSelectedItem();
	}
}
