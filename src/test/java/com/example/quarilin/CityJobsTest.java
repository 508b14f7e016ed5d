/*
 * Exercises the city lists against the booking server. It covers the version-driven replacement at
 * start, and the picker's hot grid, letter index and search. It also checks the history the picker
 * writes and the results shown when a query is retyped. cities and trainPicker set up state
 * through AppHost and the real database file. sync drives services and the looper together until a
 * condition holds.
 */
package com.example.quarilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.quarilin.Adapter.SelectCityAdapter;
import com.example.quarilin.CityList.CityActivity;
import com.example.quarilin.CityList.LetterListView;
import com.example.quarilin.DataEncapsulation.CityData;
import com.example.quarilin.PlaneModules.PlaneActivity;
import com.example.quarilin.SqliteTools.DBManager;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.TrainModules.TrainActivity;
import com.example.quarilin.Whither.MainApplication;
import com.quarilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {

	/** The shipped city database, with a city of its own added to each platform and the given version. */
	public static DatebaseTools cities(String trainVersion, String flightVersion) {
		AppHost.start();
		new DBManager(AppHost.app()).openDatabase();
		// The file is opened directly with flags 0 (read and write), so the installed copy changes
		// before any app code reads it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DBManager.DB_PATH, "china_city.db").getPath(), null, 0);
		// There is one row per platform: its code, the version to store, and the code of the extra
		// city.
		String[][] rows = {{"TRAIN", trainVersion, "LSJ"}, {"FLIGHT", flightVersion, "LSA"}};
		for (String[] row : rows) {
			db.execSQL("update city_type set version=? where code=?", new Object[]{row[1], row[0]});
			// The same city name goes under each platform with its own code, so every platform
			// list gains one row.
			ContentValues city = new ContentValues();
			city.put("isHot", "0");
			city.put("name", "拉萨");
			city.put("pinyin", "LASA");
			city.put("platformCode", row[0]);
			city.put("sort", 11);
			city.put("code", row[2]);
			city.put("cityLetter", "L");
			db.insert("city_data", null, city);
		}
		db.close();
		return new DatebaseTools(AppHost.app());
	}

	/** Runs the services the app starts, and those they start, until the condition holds. */
	public static void sync(BooleanSupplier done) {
		// runServices runs on every pass because services and responses can start more services
		// later. ClassNotFoundException is wrapped because a BooleanSupplier cannot throw checked
		// exceptions.
		AppHost.idleUntil(() -> {
			try {
				AppHost.runServices();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			return done.getAsBoolean();
		});
	}

	@Test
	public void startReplacesTheCityListOfANewerPlatformVersion() throws Exception {
		// Train is stored at version 0 and flight at 1. The wait lasts until the train version
		// reads 1 and the download flag is clear. After that the train list must hold exactly ten
		// cities.
		DatebaseTools tools = cities("0", "1");
		AppHost.open(AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName()));
		sync(() -> "1".equals(tools.getCityVersion("TRAIN")) && !MainApplication.isdownload);
		assertEquals(10, tools.getCityData("TRAIN").size());
	}

	@Test
	public void pickerGivesHotIndexedAndSearchedCitiesToItsCallerAndKeepsThemInHistory() throws Exception {
		AppHost.start();
		new DBManager(AppHost.app()).openDatabase();
		TrainActivity train = Robolectric.buildActivity(TrainActivity.class).setup().get();
		// a hot city; there is no history yet
		train.findViewById(R.id.layout_startCity).performClick();
		CityActivity picker = AppHost.next(train);
		GridView grid = picker.findViewById(R.id.gridview);
		assertEquals(picker.getString(R.string.hot_city), ((TextView) picker.findViewById(R.id.tv_city_header_title)).getText().toString());
		// every row of the grid shows whole
		assertEquals(grid.getCount(), grid.getChildCount());
		assertTrue(grid.getChildAt(grid.getCount() - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom());
		grid.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		// Item 0 of the hot grid is 北京; picking it finishes the picker and fills the caller's
		// start field.
		assertEquals("北京", ((TextView) train.findViewById(R.id.tv_start)).getText().toString());
		// the letter index, below the history and hot-city headers
		train.findViewById(R.id.layout_endCity).performClick();
		picker = AppHost.next(train);
		// Now that a city has been picked, the header reads history instead of hot cities.
		assertEquals(picker.getString(R.string.history), ((TextView) picker.findViewById(R.id.tv_city_header_title)).getText().toString());
		ListView list = picker.findViewById(R.id.list_city);
		LetterListView letters = picker.findViewById(R.id.LetterListView);
		// This is the middle of the fifth of 28 equal bands down the index. With a height of 560
		// px it gives 560 × 4.5 / 28 = 90.
		float y = letters.getHeight() * (4 + 0.5f) / 28; // C
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		AppHost.idle();
		// The touch moves the list's selection to that letter's section; the selected row is read
		// and then clicked.
		int row = list.getSelectedItemPosition();
		assertEquals("成都", ((CityData) list.getItemAtPosition(row)).getName());
		list.performItemClick(null, row, 0);
		assertEquals("成都", ((TextView) train.findViewById(R.id.tv_end)).getText().toString());
		// The city just picked heads the history list.
		assertEquals("成都", new DatebaseTools(train).getHistoryCity().get(0).getName());
		// the flight picker's search, by pinyin and by name
		PlaneActivity plane = Robolectric.buildActivity(PlaneActivity.class).setup().get();
		plane.findViewById(R.id.layout_startCity).performClick();
		picker = AppHost.next(plane);
		EditText search = picker.findViewById(R.id.edtTxt_search_city);
		ListView found = picker.findViewById(R.id.list_city);
		search.setText("sh");
		// Search results arrive asynchronously, so each query waits for a count instead of
		// asserting at once. "sh" matches two cities, 上海 first, and an empty query shows all 12.
		AppHost.idleUntil(() -> found.getCount() == 2);
		assertEquals("上海", ((CityData) found.getItemAtPosition(0)).getName());
		search.setText("");
		AppHost.idleUntil(() -> found.getCount() == 12);
		// A Chinese character matches by city name.
		search.setText("深");
		AppHost.idleUntil(() -> found.getCount() == 1);
		found.performItemClick(null, 0, 0);
		assertEquals("深圳", ((TextView) plane.findViewById(R.id.tv_startCity)).getText().toString());
		assertEquals("深圳", new DatebaseTools(plane).getHistoryCity().get(0).getName());
	}

	/** The train screen's start-city picker, with no history yet. */
	static CityActivity trainPicker() throws Exception {
		AppHost.start();
		new DBManager(AppHost.app()).openDatabase();
		TrainActivity train = Robolectric.buildActivity(TrainActivity.class).setup().get();
		train.findViewById(R.id.layout_startCity).performClick();
		return AppHost.next(train);
	}

	@Test
	public void clearingThePickersCityListEmptiesIt() throws Exception {
		ListView list = trainPicker().findViewById(R.id.list_city);
		// The list has header views, so its adapter is a HeaderViewListAdapter wrapping the
		// picker's SelectCityAdapter.
		SelectCityAdapter cities = (SelectCityAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertTrue(cities.getCount() > 0);
		cities.clear();
		assertEquals(0, cities.getCount());
	}

	@Test
	public void aQueryClearedAndTypedAgainBeforeTheResultsShowsItsCities() throws Exception {
		CityActivity picker = trainPicker();
		EditText search = picker.findViewById(R.id.edtTxt_search_city);
		ListView list = picker.findViewById(R.id.list_city);
		search.setText("sh");
		AppHost.idleUntil(() -> list.getCount() == 2);
		// each search's background step runs at once, so both run before the first one's result step
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Both result steps are then queued on the main looper in typing order. After the idle,
		// the list must show the last query's two cities, not the empty query's full list.
		search.setText("");
		search.setText("sh");
		AppHost.idle();
		assertEquals(2, list.getCount());
		assertEquals("上海", ((CityData) list.getItemAtPosition(0)).getName());
	}
}
