/*
 * Checks the splash screen's routing. Offline with no registration, it shows a toast and closes.
 * The first launch seeds the country and city tables and sends a new user to registration step 1.
 * Later launches follow the preferences written by the screens the user reached.
 */
package com.selrelio.bloodbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import vconfig.ConstValue;

public class SplashTest extends AppHost {

	@Test
	public void offlineNewUserIsToldAndTheAppCloses() {
		offline();
		Activity splash = launch();
		assertEquals("Please Connect Your Device To Working Internet Connection.", ShadowToast.getTextOfLatestToast());
		// The splash finishes without opening anything else, so the app closes.
		assertTrue(splash.isFinishing());
		assertNull(opened(splash));
	}

	@Test
	public void firstLaunchSeedsBothTablesAndRoutesNewUserToRegistration() {
		assertEquals(RegisterStep1.class.getName(), opened(launch()));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ConstValue.DATABASE_URL, null, SQLiteDatabase.OPEN_READONLY);
		// The first launch has seeded 15 cities and 5 countries into the app's database.
		assertEquals(15, DatabaseUtils.queryNumEntries(db, "city"));
		assertEquals(5, DatabaseUtils.queryNumEntries(db, "country"));
		// The city table's District column holds the state, so Chennai maps to Tamil Nadu.
		assertEquals("Tamil Nadu", DatabaseUtils.stringForQuery(db, "select District from city where Name = 'Chennai'", null));
		db.close();
	}

	@Test
	public void laterLaunchesRouteVerifiedUsersToLocationAndRegisteredOnesToProfile() {
		// Opening step 2 is enough to make the next launch go to step 3, and opening the profile
		// makes it go to the profile. Both screens write the routing state to preferences when
		// they are created.
		start(new Intent(app, RegisterStep2.class));
		assertEquals(RegisterStep3.class.getName(), opened(launch()));
		start(new Intent(app, ProfilePage.class));
		assertEquals(ProfilePage.class.getName(), opened(launch()));
	}
}
