/*
 * Starts the app's launcher screen against the local registry, prints every view's content, then
 * starts and prints the screen the launcher opened. It is run by hand to look at the screens, not
 * to check them.
 */
package com.selrelio.bloodbank;

import android.app.Activity;

import org.junit.Test;

/**
 * Starts the app as its host would (README: mvn -q test -Dtest=AppStart): the launcher screen
 * against the registry's stand-in, then the screen it opens, printing what each shows.
 * Not a test: it asserts nothing, and surefire's default run leaves it out.
 */
public class AppStart extends AppHost {

	@Test
	public void run() {
		Activity splash = launch();
		System.out.println("Launched " + splash.getClass().getSimpleName());
		System.out.print(describe(splash));
		// Fails with a NullPointerException if the splash opened nothing, as happens when it
		// finishes while offline.
		Activity screen = follow(splash);
		System.out.println("Showing " + screen.getClass().getSimpleName());
		System.out.print(describe(screen));
	}
}
