/*
 * Checks that the profile shows the saved name and blood group and that each of its three buttons
 * opens the right screen. Also checks that each of the information screen's six buttons opens a
 * screen whose first view shows its title.
 */
package com.selrelio.bloodbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelio.donateblood.R;

import org.junit.Test;

public class ProfileTest extends AppHost {

	@Test
	public void profileShowsTheDonorAndLeadsToEditSearchAndInformation() {
		launch();
		prefs().edit().putString("Name", "Asha").putString("BloodGroup", "AB -").commit();
		Activity profile = start(new Intent(app, ProfilePage.class));
		assertEquals("Asha", text(profile, R.id.txtname1));
		assertEquals("AB -", text(profile, R.id.txtgroup));
		int[] buttons = { R.id.btnedit, R.id.searchdonor, R.id.btninfo };
		Class<?>[] screens = { EditDetail.class, Search.class, Information.class };
		// The buttons and the expected screens are matched by index; follow() consumes each opened
		// intent, so every pass sees only its own click.
		for (int i = 0; i < buttons.length; i++) {
			click(profile, buttons[i]);
			assertEquals(screens[i], follow(profile).getClass());
		}
	}

	@Test
	public void informationOpensEachOfItsSixScreens() {
		Activity information = start(new Intent(app, Information.class));
		int[] buttons = { R.id.btnabout, R.id.btnprivacy, R.id.btntype, R.id.btnhowto, R.id.btndonor, R.id.btnmyths };
		String[] titles = { "About", "Privacy", "Blood types", "How to donate", "Donor guide", "Myths" };
		for (int i = 0; i < buttons.length; i++) {
			click(information, buttons[i]);
			Activity screen = follow(information);
			// describe() prints views in tree order, so the expected title has to be the first
			// text view of the screen.
			assertTrue(describe(screen).startsWith("  TextView: " + titles[i] + "\n"));
		}
	}
}
