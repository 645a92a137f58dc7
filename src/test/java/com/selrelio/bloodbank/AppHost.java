/*
 * Base class for the Robolectric tests. Before each test it starts a fresh donor registry on a
 * free loopback port, points the static ConstValue endpoints and database path at it, and stops it
 * afterwards. Screens are started through start(), which clears earlier started-activity records
 * and runs the main looper, so opened() and follow() report what a screen asked for last. click()
 * runs AsyncTasks inline, while clickInBackground() runs them on a real thread and waits for them,
 * so a test can see what opened before the network answered.
 */
package com.selrelio.bloodbank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import registry.DonorRegistry;
import vconfig.ConstValue;

/**
 * The host's part: the registry's stand-in started on this machine, ConstValue pointed at it and
 * at the application's database, and screens started the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	/**
	 * Replaced before every test, so donors and codes never carry over from one test to the next.
	 */
	protected DonorRegistry registry;
	protected final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startRegistry() throws IOException {
		// Port 0 lets the OS pick any free port; url() then reports the port it chose.
		registry = new DonorRegistry(0);
		// These ConstValue fields are static and are set again before every test, so each test's
		// screens reach that test's own registry.
		ConstValue.COUNTRY_CITY_URL = registry.url() + "json/allcity.php";
		ConstValue.REG_URL = registry.url() + "register_number.php";
		ConstValue.FINAL_REG_URL = registry.url() + "finish_register.php";
		ConstValue.SEARCH = registry.url() + "json/search.php";
		// Resolves to the application's own databases folder, so the app's SQLite file is created
		// where the seeding checks in SplashTest read it.
		ConstValue.DATABASE_URL = app.getDatabasePath("database").getPath();
		// AsyncTasks run to the end inside execute(), their results on the next idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopRegistry() {
		// Frees the port so the next test's registry can start.
		registry.stop();
	}

	protected void offline() {
		// With no active network, ConnectionDetector.isConnectingToInternet() returns false for
		// the rest of the test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Starts the manifest's launcher activity and lets its task finish. */
	protected Activity launch() {
		// Robolectric resolves this from the manifest's launcher activity, so the test starts
		// whatever screen the app declares as its entry.
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(main);
	}

	/** Starts the activity an intent names, as the system would, and runs what it posts. */
	protected Activity start(Intent intent) {
		try {
			// The intent must be explicit and non-null. A null intent, such as follow() on a
			// screen that opened nothing, fails here with a NullPointerException.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// Drops intents left over from earlier screens, so opened() and follow() see only what
			// this screen and later ones start.
			shadowOf(app).clearNextStartedActivities();
			// setup() drives the activity through create, start, post-create, resume and visible,
			// as the system does when it shows a screen.
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			// Runs what onCreate posted, including the AsyncTask results that the inline executor
			// queued for the main looper.
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the screen that an activity opened last. */
	protected Activity follow(Activity from) {
		// getNextStartedActivity consumes the recorded intent, unlike opened(), which only peeks;
		// a second follow() moves on to the next one.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** The class name of the screen an activity opened last, or null. */
	protected static String opened(Activity from) {
		Intent next = shadowOf(from).peekNextStartedActivity();
		// Null when the screen started nothing since start() last cleared the records.
		return next == null ? null : next.getComponent().getClassName();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling after the click delivers the onPostExecute of any task the click ran inline.
		idle();
	}

	/**
	 * Clicks with the screen's tasks on a background thread, as on a phone, and lets them finish.
	 * Returns the screen opened before they did, which a click that waits on the network would show.
	 */
	protected static String clickInBackground(Activity screen, int id) throws InterruptedException {
		ExecutorService background = Executors.newSingleThreadExecutor();
		// The override is static and stays in force until the next test's @Before sets the inline
		// executor again.
		ShadowPausedAsyncTask.overrideExecutor(background);
		screen.findViewById(id).performClick();
		// Read straight after the click and before the task can finish. A null here shows the
		// screen waited for the registry's answer before moving on.
		String openedAtOnce = opened(screen);
		background.shutdown();
		// Waits at most ten seconds; a task still running after that is not waited for and the
		// test carries on.
		background.awaitTermination(10, TimeUnit.SECONDS);
		// Delivers the finished tasks' onPostExecute on the main looper, where any screen change
		// or toast happens.
		idle();
		return openedAtOnce;
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("Registration", 0);
	}

	/** What a screen's views say, a line each. */
	protected static String describe(Activity screen) {
		StringBuilder lines = new StringBuilder();
		describe(screen.getWindow().getDecorView(), lines);
		return lines.toString();
	}

	private static void describe(View view, StringBuilder lines) {
		String name = "  " + view.getClass().getSimpleName() + ": ";
		// The order of the checks matters. Buttons and EditTexts are TextViews, so they print
		// their text, and a Spinner is a ViewGroup, so it has to be tested before the recursive
		// branch or its selection would never print.
		if (view instanceof TextView)
			lines.append(name).append(((TextView) view).getText()).append('\n');
		else if (view instanceof ProgressBar)
			lines.append(name).append(((ProgressBar) view).getProgress()).append(" of ").append(((ProgressBar) view).getMax()).append('\n');
		else if (view instanceof Spinner)
			lines.append(name).append(((Spinner) view).getSelectedItem()).append('\n');
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), lines);
	}

	protected static void idle() {
		// Runs every task already due on the paused main looper, but does not advance the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
