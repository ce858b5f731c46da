/*
 * Resolves the app's launch intent as a home-screen launcher would, builds that activity through
 * its full Robolectric lifecycle, and prints the activity class, the URL last loaded into the sito
 * WebView and the latest dialog's message. Nothing is asserted, so the test fails only if a step
 * throws.
 */
package com.telnono.ten.invisible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: launches the app in Robolectric as a launcher does and prints what the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// If the package has no launch intent, intent is null and this throws; asSubclass throws
		// if the class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("started: " + activity.getClass().getName());
		System.out.println("web page: " + shadowOf((WebView) activity.findViewById(R.id.sito)).getLastLoadedUrl());
		// The cast requires the latest dialog shown to be an AlertDialog.
		System.out.println("dialog: " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}
}
