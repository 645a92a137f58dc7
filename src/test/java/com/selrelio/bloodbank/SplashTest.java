package com.selrelio.bloodbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import vconfig.ConstValue;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void offlineNewUserIsToldAndTheAppCloses() {
		Application app = RuntimeEnvironment.getApplication();
		ConstValue.DATABASE_URL = app.getDatabasePath("database").getPath();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please Connect Your Device To Working Internet Connection.", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
