/*
 * A shared host for the Robolectric tests and the start command. start runs the booking server
 * once per JVM as the proxy and cancels Volley requests left by the previous test's application.
 * It also deletes the installed city database and announces connectivity. The other helpers drive
 * the main looper, run started IntentServices and open started activities. A test moves through
 * the app by popping what the app asked the platform to start.
 */
package com.example.quarilin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.example.quarilin.ServiceClass.ImageUrlService;
import com.example.quarilin.SqliteTools.DBManager;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.MainApplication;
import com.quarilin.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.BookingServer;

/**
 * The host's part for tests and the start command: the stand-in server as the proxy, a device's
 * connectivity broadcast, the main looper, and the services and activities the app starts.
 */
public final class AppHost {

	/**
	 * The server is kept for the whole JVM, so later starts reuse the same server and proxy
	 * setting.
	 */
	private static BookingServer server;
	/**
	 * This is the application of the previous start; Robolectric gives each test a new one, and
	 * only the old one's queue needs cancelling.
	 */
	private static MainApplication lastApplication;

	private AppHost() {
	}

	/** Starts the server once per JVM, installs a fresh city database and brings the network up. */
	public static BookingServer start() {
		if (server == null) {
			server = BookingServer.start();
			server.useAsProxy();
		}
		// An earlier test's request still in flight would answer into the database deleted below:
		// a cancelled request is not delivered.
		MainApplication application = (MainApplication) app();
		if (lastApplication != null && lastApplication != application) {
			lastApplication.getRequestQueue().cancelAll(request -> true);
		}
		lastApplication = application;
		// openDatabase never overwrites an existing file, so this delete is what makes the next
		// openDatabase install the shipped copy again.
		new File(DBManager.DB_PATH, "china_city.db").delete();
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		return server;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the server answers on Volley's threads). */
	public static void idleUntil(BooleanSupplier condition) {
		// Gives up after 15 s. The condition is checked after each pass of the looper and before
		// the time check, so a condition met on the last pass still succeeds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The pause lets Volley's network threads make progress between passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs, as the platform would, every IntentService the app has started so far. */
	@SuppressWarnings("unchecked")
	public static int runServices() throws ClassNotFoundException {
		int count = 0;
		Intent intent;
		// Each handled service may start others, so the loop keeps popping until none are queued.
		// Each service runs synchronously on the test thread, and the count of services run is
		// returned.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildIntentService(type, intent).create().handleIntent();
			count++;
		}
		idle();
		return count;
	}

	/** The home screen as WelcomeActivity leaves it: the city database and its tables, the ads, the settings loaded. */
	public static MainActivity home() throws Exception {
		start();
		new DBManager(app()).openDatabase();
		DatebaseTools tools = new DatebaseTools(app());
		tools.addTable();
		tools.checkColumnExist();
		// Version "1" asks for the ads as WelcomeActivity does when the version differs; the wait
		// below expects three image rows.
		ImageUrlService.startActionFetchImages(app(), "1");
		runServices();
		idleUntil(() -> tools.getImageData().size() == 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainApplication application = (MainApplication) main.getApplication();
		// Waits until both first-time flags on the application read false.
		idleUntil(() -> !application.isFirst() && !application.isFirstFlight());
		return main;
	}

	/** A list screen once its load has ended. */
	public static <T extends Activity> T loaded(T activity) {
		View progress = activity.findViewById(R.id.progressBar);
		// The activity's layout must contain R.id.progressBar, or the wait throws a
		// NullPointerException.
		idleUntil(() -> progress.getVisibility() == View.GONE);
		return activity;
	}

	/** Opens the activity that the given one started last, as the platform would. */
	public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent it returns, so two calls open two different
		// starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		return open(intent);
	}

	/** Opens the activity an intent names, through its whole start. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume and makes it visible; the
		// idle then runs what those steps posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}
}
