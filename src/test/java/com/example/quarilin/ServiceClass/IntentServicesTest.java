/*
 * Checks IntentServices' city-version handling. The check intents are queued and then dropped, and
 * version replies are fed directly into onDataChanged. A server version equal to or older than the
 * local one starts nothing. A newer version, or a platform with no local cities, replaces that
 * platform's list. CityJobsTest seeds the cities and waits for the replacement.
 */
package com.example.quarilin.ServiceClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.example.quarilin.AppHost;
import com.example.quarilin.CityJobsTest;
import com.example.quarilin.SqliteTools.DBManager;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.Whither.MainUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IntentServicesTest {

	private static JSONObject version(String code, String lastVersion) throws Exception {
		return new JSONObject("{\"ok\":true,\"result\":[{\"code\":\"" + code + "\",\"lastVersion\":\"" + lastVersion + "\"}]}");
	}

	@Test
	public void aNewerVersionOrNoLocalCitiesReplacesTheListOtherwiseItIsKept() throws Exception {
		// each platform at version 1, with a city the server does not have
		DatebaseTools tools = CityJobsTest.cities("1", "1");
		Application app = AppHost.app();
		IntentServices.startActionCheckCityVersion(app, MainUrl.TRAIN_URL, "TRAIN", tools.getCityVersion("TRAIN"));
		IntentServices.startActionCheckCityVersion(app, MainUrl.FLIGHT_URL, "FLIGHT", tools.getCityVersion("FLIGHT"));
		// The queued check intents are removed without running them, so the later peek sees only
		// services started by the replies fed in below.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		IntentServices service = Robolectric.buildIntentService(IntentServices.class).create().get();
		// TRAIN is at 1 locally and 1 on the server (equal); FLIGHT's 0 is older than its local 1.
		// Neither reply may start a service.
		service.onDataChanged(version("TRAIN", "1"), 1);
		service.onDataChanged(version("FLIGHT", "0"), 1);
		assertNull(shadowOf(app).peekNextStartedService());
		// 2 is newer than the local 1, so TRAIN's list is replaced and its stored version becomes
		// 2.
		service.onDataChanged(version("TRAIN", "2"), 1);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DBManager.DB_PATH, "china_city.db").getPath(), null, 0);
		// The FLIGHT rows are deleted directly from the database file, so getIsExist is false and
		// the equal version 1 still triggers a load.
		db.delete("city_data", "platformCode=?", new String[]{"FLIGHT"});
		db.close();
		service.onDataChanged(version("FLIGHT", "1"), 1);
		CityJobsTest.sync(() -> "2".equals(tools.getCityVersion("TRAIN")) && tools.getIsExist("FLIGHT"));
		// Both counts are those of the replaced lists, not of the seeded rows.
		assertEquals(10, tools.getCityData("TRAIN").size());
		assertEquals(10, tools.getCityData("FLIGHT").size());
	}
}
