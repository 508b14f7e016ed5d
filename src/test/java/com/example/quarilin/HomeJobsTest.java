/*
 * Exercises the home screen: which screen or page each button and ad opens, the no-network dialog,
 * the connection flag, the menu popup and the two exit paths. Network loss is simulated by setting
 * the shadow ConnectivityManager's network infos and sending a CONNECTIVITY_ACTION broadcast,
 * followed by idling so the app's receiver runs. The second test shows the receiver updating
 * MainApplication.isConnected. assertExits turns System.exit into an exception, so exit paths can
 * be checked without stopping the test run.
 */
package com.example.quarilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.quarilin.DemandModules.DemandActivity;
import com.example.quarilin.PlaneModules.PlaneActivity;
import com.example.quarilin.TrainModules.TrainActivity;
import com.example.quarilin.Whither.FixedConnection;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.MainApplication;
import com.example.quarilin.Whither.WebViewBrowser;
import com.quarilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Test
	public void homeButtonsAndAdOpenTheirScreensOrTheNetworkDialog() throws Exception {
		MainActivity main = AppHost.home();
		// Each row holds the view id, the expected activity class, and the expected "url" extra,
		// or null when none is checked.
		Object[][] buttons = {{R.id.imgBut_plane, PlaneActivity.class, null}, {R.id.But_train, TrainActivity.class, null},
				{R.id.But_demand, DemandActivity.class, null}, {R.id.But_car, WebViewBrowser.class, FixedConnection.CarUrl},
				{R.id.imgBut_hotel, WebViewBrowser.class, FixedConnection.HotelUrl},
				{R.id.But_ticket, WebViewBrowser.class, FixedConnection.TicketUrl}};
		for (Object[] button : buttons) {
			main.findViewById((Integer) button[0]).performClick();
			Intent intent = shadowOf(main).peekNextStartedActivity();
			assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
			if (button[2] != null) {
				assertEquals(button[2], intent.getStringExtra("url"));
			}
			assertTrue(AppHost.next(main) != null);
		}
		// a tap on an ad opens its page
		ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.image_cycleView)).getChildAt(0);
		pager.findViewWithTag("http://static.railtrip.example/files/railroad.png").performClick();
		assertEquals("http://h5.bookingsite.example/promo/train.html", AppHost.next(main).getIntent().getStringExtra("url"));
		// without a network each opens the no-network dialog instead
		ConnectivityManager manager = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and Wi-Fi are set to disconnected before the broadcast, so no network is
		// left.
		for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.idle();
		for (Object[] button : buttons) {
			// Reset per button, so each check sees the dialog its own tap opened.
			ShadowAlertDialog.reset();
			main.findViewById((Integer) button[0]).performClick();
			// No screen is started while offline.
			assertNull(shadowOf(main).getNextStartedActivity());
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.but_open) != null);
		}
	}

	@Test
	public void aDeviceWithoutAMobileRadioIsOnlineOverWifi() throws Exception {
		AppHost.home();
		ConnectivityManager manager = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile info stands for a device without a mobile radio.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The flag is cleared first, so the assertion proves the broadcast set it from the Wi-Fi
		// state.
		MainApplication.isConnected = false;
		AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.idle();
		assertTrue(MainApplication.isConnected);
	}

	@Test
	public void menuChecksTheVersionAndExitsAndBackTwiceExits() throws Exception {
		MainActivity main = AppHost.home();
		key(main, KeyEvent.KEYCODE_MENU);
		PopupWindow menu = shadowOf(AppHost.app()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// a tap outside closes it, and menu opens it again
		menu.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(menu.isShowing());
		key(main, KeyEvent.KEYCODE_MENU);
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.imgBut_update).performClick();
		// The version check answers later, so the test waits for its toast.
		AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
		// The first back closes the menu, the second shows the showtoast prompt, and the third
		// exits.
		key(main, KeyEvent.KEYCODE_BACK);
		assertFalse(menu.isShowing());
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals(main.getString(R.string.showtoast), ShadowToast.getTextOfLatestToast());
		assertExits(() -> key(main, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// A fresh home screen checks that the menu's exit button exits too.
		MainActivity again = AppHost.home();
		key(again, KeyEvent.KEYCODE_MENU);
		assertExits(() -> shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.imgBut_exit).performClick());
		assertTrue(again.isFinishing());
	}

	/**
	 * Sends a down and then an up event, as a real key press does.
	 */
	static void key(Activity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** Runs the action with System.exit turned into an exception, and checks that it was called. */
	@SuppressWarnings("removal")
	static void assertExits(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		// checkPermission is overridden to allow everything, including restoring the previous
		// manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, which the catch for SecurityException lets through.
			fail("no exit");
		} catch (SecurityException e) {
			// Matching the message confirms that the exception came from checkExit.
			assertEquals("exit", e.getMessage());
		} finally {
			// Puts back the previous manager even when the action or an assertion throws.
			System.setSecurityManager(before);
		}
	}
}
