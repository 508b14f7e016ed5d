/*
 * Runs VersionDialog against three server answers. The same version gives the latest_version
 * toast, and an older one gives neither a toast nor a dialog. A newer one opens the update dialog,
 * whose open button starts one service that downloads the file, offers it to the package installer
 * and posts a finished notification. The first check goes through checkVersion and waits for the
 * reply; the later ones hand a prepared answer straight to onDataChanged.
 */
package com.example.quarilin.VersionUpdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.example.quarilin.AppHost;
import com.example.quarilin.HomeJobsTest;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.MainApplication;
import com.example.quarilin.Whither.MainUrl;
import com.quarilin.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VersionDialogTest {

	/**
	 * The answer lists name and value pairs: the download URL, the given version and a
	 * forced-update flag of 0.
	 */
	private static JSONObject answer(String version) throws Exception {
		return new JSONObject("{\"ok\":true,\"result\":[{\"name\":\"android_quarilin_update_url\",\"value\":"
				+ "\"http://data.railapp.example/files/icon.png\"},{\"name\":\"android_quarilin_version\",\"value\":\""
				+ version + "\"},{\"name\":\"android_quarilin_forced_update\",\"value\":\"0\"}]}");
	}

	@Test
	public void equalSaysLatestOlderShowsNothingNewerOffersAndDownloadsTheUpdate() throws Exception {
		MainActivity main = AppHost.home();
		VersionDialog versionDialog = new VersionDialog(main);
		// the server's version, 1.0.0, is the app's
		versionDialog.checkVersion(true);
		AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		versionDialog.onDataChanged(answer("0.9.9"), 0);
		AppHost.idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// a two-digit part is newer than a one-digit one
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.0.9";
		// Compared part by part as numbers, 10 beats 9, so 1.0.10 is newer than 1.0.9 even though
		// it sorts before it as text.
		versionDialog.onDataChanged(answer("1.0.10"), 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.update_content), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.but_open).performClick();
		// Storage is made mounted after the click but before runServices, which is expected to run
		// exactly one service.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, AppHost.runServices());
		File apk = new File(MainUrl.DATA_PATH, "quarilin.apk");
		// The update URL names a file that the booking server in stubs serves from
		// src/main/res/mipmap, so the saved quarilin.apk must have that icon's size.
		assertEquals(new File("src/main/res/mipmap/icon.png").length(), apk.length());
		Intent installer = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(main.getString(R.string.download_ok), shadowOf(manager.getActiveNotifications()[0].getNotification()).getContentText());
		assertFalse(MainApplication.isupdated);
	}
}
