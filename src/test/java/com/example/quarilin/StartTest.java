/*
 * Follows the launcher path. The welcome screen finishes and opens home, and the three services it
 * started are run. The home screen then waits until MainApplication's first-run flags clear. By
 * then the server's settings give a limit of 5 and a value of 180, and three ads are stored.
 */
package com.example.quarilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomeWithServerSettingsAndAds() throws Exception {
		AppHost.start();
		// isConnected is a static flag on MainApplication; AppHost.start must leave it true before
		// the welcome screen runs.
		assertTrue(MainApplication.isConnected);
		Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
		Activity welcome = AppHost.open(launch);
		AppHost.idleUntil(welcome::isFinishing);
		// the version check's skip opened the home screen; the ad version differed, so the ads came,
		// their answer perhaps after the skip
		AppHost.idleUntil(() -> shadowOf(AppHost.app()).getAllStartedServices().size() == 3);
		assertEquals(3, AppHost.runServices());
		// AppHost.next builds the home screen from the intent the welcome screen started.
		MainActivity main = AppHost.next(welcome);
		final MainApplication application = (MainApplication) main.getApplication();
		AppHost.idleUntil(() -> !application.isFirst() && !application.isFirstFlight());
		assertEquals(5, application.getMax_passenger());
		assertEquals(180, application.getFlight_before_sell());
		final DatebaseTools datebaseTools = new DatebaseTools(main);
		AppHost.idleUntil(() -> datebaseTools.getImageData().size() == 3);
		assertFalse(main.isFinishing());
	}
}
