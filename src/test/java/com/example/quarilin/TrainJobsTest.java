/*
 * Runs the train booking path through each screen: search, city picker, calendar, results, seats,
 * purchase with passengers, then pay. The static helpers chain: trainScreen, search, seats,
 * reserve and addFare each press a button and take the activity it started through AppHost.next.
 * AppHost.loaded waits for a screen's server reply. texts and column read labels and list items.
 * Dates are offsets from the day of the run, so the expectations move with it. Seats left shrink
 * as other tests place orders.
 */
package com.example.quarilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.quarilin.CityList.CityActivity;
import com.example.quarilin.CommonTools.MyCalendar;
import com.example.quarilin.CommonTools.SharedpreferencesTools;
import com.example.quarilin.DataEncapsulation.HotCityData;
import com.example.quarilin.DataEncapsulation.ObtainOrderInfo;
import com.example.quarilin.DataEncapsulation.PublicContactData;
import com.example.quarilin.DataEncapsulation.WXPayEntryData;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.TrainModules.AddFareActivity;
import com.example.quarilin.TrainModules.SelectSeatActivity;
import com.example.quarilin.TrainModules.SelectTrainActivity;
import com.example.quarilin.TrainModules.TrainActivity;
import com.example.quarilin.TrainModules.TrainPurchaseAcitivity;
import com.example.quarilin.TrainModules.TrainScheduleActivity;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.MainApplication;
import com.example.quarilin.Whither.MainUrl;
import com.example.quarilin.Whither.WebViewBrowser;
import com.quarilin.R;
import com.quarilin.wxapi.HttpUtil;
import com.quarilin.wxapi.WXPayEntryActivity;
import com.quarilin.wxapi.WeChatParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The train jobs, each from its start against the booking server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrainJobsTest {

	@Test
	public void searchScreenShowsCitiesAndDateAndLoadsTrainSettings() throws Exception {
		MainActivity main = AppHost.home();
		MainApplication application = (MainApplication) main.getApplication();
		// With isFirst true, the train screen requests its settings itself; the test waits below
		// until that request clears the flag.
		application.setIsFirst(true); // as when the home screen's own settings request got no answer
		main.findViewById(R.id.But_train).performClick();
		TrainActivity train = AppHost.next(main);
		// The date defaults to tomorrow, and both filters default to no restriction.
		assertEquals(Arrays.asList("北京", "上海", day(1), "不限", "不限"), texts(train, R.id.tv_start, R.id.tv_end,
				R.id.tv_date_time, R.id.tv_train_type, R.id.tv_train_seat));
		AppHost.idleUntil(() -> !application.isFirst());
	}

	@Test
	public void citiesArePickedAndSwappedAndTheDateOnlyInsideTheSaleWindow() throws Exception {
		TrainActivity train = trainScreen("上海");
		pickHotCity(train, R.id.layout_startCity, "广州");
		pickHotCity(train, R.id.layout_endCity, "深圳");
		// Swapping the cities also saves the new end city to preferences.
		train.findViewById(R.id.img_skip).performClick();
		assertEquals(Arrays.asList("深圳", "广州"), texts(train, R.id.tv_start, R.id.tv_end));
		assertEquals("广州", SharedpreferencesTools.getTrainEndCity(train));
		train.findViewById(R.id.tv_date_time).performClick();
		TrainScheduleActivity schedule = AppHost.next(train);
		// MyCalendar.isCheck is a static flag; the calendar cells are tapped only after it turns
		// true.
		AppHost.idleUntil(() -> MyCalendar.isCheck);
		tapDay(schedule, 30); // before_sell is 30 days: the 31st day is refused
		assertFalse(schedule.isFinishing());
		// Day 3 lies inside the window, so the schedule finishes and hands that date back to the
		// search screen.
		tapDay(schedule, 3);
		assertTrue(schedule.isFinishing());
		assertEquals(day(3), texts(train, R.id.tv_date_time).get(0));
	}

	@Test
	public void aCalendarCellReusedForAnotherDayLooksAsAFreshOne() throws Exception {
		TrainActivity train = trainScreen("上海");
		train.findViewById(R.id.tv_date_time).performClick();
		LinearLayout months = AppHost.<TrainScheduleActivity>next(train).findViewById(R.id.linear_add_Calendar);
		// checked counts the comparisons made, so the test fails if no day with a price label was
		// found.
		int checked = 0;
		for (int m = 0; m < 2; m++) {
			GridView grid = months.getChildAt(m).findViewById(R.id.grid_calendar);
			Adapter days = grid.getAdapter();
			for (int chosen = 0; chosen < days.getCount(); chosen++) {
				// Days whose cell has an empty price label are not used as the chosen cell.
				if (texts(days.getView(chosen, null, grid), R.id.tv_calendar_price).get(0).isEmpty()) {
					continue;
				}
				// the chosen day's cell, labelled and coloured, reused for every day of its month
				for (int i = 0; i < days.getCount(); i++, checked++) {
					// Every day of the month is drawn twice, once fresh and once into the chosen
					// day's recycled cell; any colour or label left over from the chosen day makes
					// the two differ.
					assertEquals(look(days.getView(i, null, grid)), look(days.getView(i, days.getView(chosen, null, grid), grid)));
				}
			}
		}
		assertTrue(checked > 0);
	}

	/**
	 * The background is cast to ColorDrawable, so a cell with any other background throws
	 * ClassCastException.
	 */
	static List<Object> look(View cell) {
		TextView day = cell.findViewById(R.id.tv_calendar_day);
		return Arrays.asList(((ColorDrawable) cell.getBackground()).getColor(), day.getText().toString(), day.getCurrentTextColor(),
				texts(cell, R.id.tv_calendar_price).get(0));
	}

	@Test
	public void trainTypeAndSeatFiltersReachTheServer() throws Exception {
		TrainActivity train = trainScreen("上海");
		train.findViewById(R.id.tv_train_type).performClick();
		// Both dialogs use a list with the id list_train_seat; row 1 picks the train type and row
		// 4 the seat.
		pickInDialog(1);
		train.findViewById(R.id.tv_train_seat).performClick();
		pickInDialog(4);
		assertEquals(Arrays.asList("普通(Z/K/T数字等)", "硬卧"), texts(train, R.id.tv_train_type, R.id.tv_train_seat));
		// The results screen opened by trains must list only the two trains that match both
		// filters.
		assertEquals(Arrays.asList("T109", "Z5"), column(trains(train), "trainCode"));
	}

	@Test
	public void resultsListSortStepADayRefreshAndTheNoDataPrompt() throws Exception {
		SelectTrainActivity select = search("天津");
		ListView list = select.findViewById(R.id.list_train_list);
		// The count label is the number of trains followed by the train string.
		assertEquals("2" + select.getString(R.string.train), texts(select, R.id.tv_number).get(0));
		List<String> row = texts(list.getAdapter().getView(1, null, list), R.id.tv_train_model, R.id.tv_end_time,
				R.id.tv_time_consuming, R.id.tv_distance, R.id.tv_train_seat, R.id.tv_price, R.id.tv_ballot);
		// Row 1 is K1301; its seats-left label is only checked for shape.
		assertEquals(Arrays.asList("K1301", "09:20", "01时30分", "137公里", "硬座", "¥54.2"), row.subList(0, 6));
		assertTrue(row.get(6).matches("\\d+张")); // the seats left, fewer after the other tests' orders
		// price up (54.2 before 54.5), duration up and down, start time up and down
		int[] sorts = {R.id.layout_price, R.id.layout_cost, R.id.layout_cost, R.id.layout_start, R.id.layout_start};
		String[] first = {"K1301", "C2001", "K1301", "C2001", "K1301"};
		for (int i = 0; i < sorts.length; i++) {
			select.findViewById(sorts[i]).performClick();
			assertEquals(first[i], column(list, "trainCode").get(0));
		}
		// Each pair holds a button and the day offset the time label must show after loading:
		// forward to 2, back to 1 and 0, and a refresh stays on 0.
		for (int[] step : new int[][]{{R.id.tv_after_day, 2}, {R.id.tv_before_day, 1}, {R.id.tv_before_day, 0}, {R.id.but_refurbish, 0}}) {
			select.findViewById(step[0]).performClick();
			AppHost.loaded(select);
			assertTrue(texts(select, R.id.tv_time).get(0).startsWith(day(step[1])));
		}
		// Stepping back from today is refused with the select_time toast and no new request.
		select.findViewById(R.id.tv_before_day).performClick();
		assertEquals(select.getString(R.string.select_time), ShadowToast.getTextOfLatestToast());
		// This route has no trains, so the count and prompt labels show the error texts.
		SelectTrainActivity none = search("杭州");
		assertEquals(Arrays.asList(none.getString(R.string.wrong_data), none.getString(R.string.no_data)),
				texts(none, R.id.tv_number, R.id.tv_prompt));
	}

	@Test
	public void oneTrainsClassesAndReservingOne() throws Exception {
		SelectSeatActivity seats = seats("上海", "D313");
		SimpleDateFormat md = new SimpleDateFormat("MM月dd日");
		// D313 leaves on day 1 and arrives on day 2, so the start and end days differ.
		assertEquals(Arrays.asList("D313", "北京南", "19:34", md.format(date(1)), "上海", "07:27", md.format(date(2))),
				texts(seats, R.id.tv_train_type, R.id.tv_startCity, R.id.tv_startTime, R.id.tv_startDay, R.id.tv_endCity,
						R.id.tv_endTime, R.id.tv_endDay));
		ListView rows = seats.findViewById(R.id.list_train_seat);
		assertEquals(1, rows.getAdapter().getCount());
		List<String> row = texts(rows.getAdapter().getView(0, null, rows), R.id.tv_train_seat, R.id.tv_price, R.id.tv_number);
		assertEquals(Arrays.asList("软卧", "¥760"), row.subList(0, 2));
		assertTrue(row.get(2).matches("\\d+张"));
		// reserve presses the reserve button of the seat row whose map has the seat name as a key.
		TrainPurchaseAcitivity buy = reserve(seats, "软卧");
		// tv_endDate shows the arrival day.
		assertEquals(Arrays.asList("D313", "软卧", "¥760", md.format(date(2))),
				texts(buy, R.id.tv_train_type, R.id.tv_seat, R.id.tv_price, R.id.tv_endDate));
	}

	@Test
	public void passengersAreAddedCheckedEditedDeletedAndPickedFromContacts() throws Exception {
		TrainPurchaseAcitivity buy = reserve(seats("上海", "G1"), "二等座");
		AddFareActivity add = addFare(buy, R.id.but_addPassenger);
		set(add, R.id.edtTxt_name, "张三");
		set(add, R.id.edtTxt_document_numbers, "110105194912310021"); // wrong check digit
		// The rejected number raises the credentials toast as soon as it is set.
		assertEquals(add.getString(R.string.credentials), ShadowToast.getTextOfLatestToast());
		set(add, R.id.edtTxt_document_numbers, "11010519491231002X");
		// Once the number is accepted, the screen fills the birth date and checks the female
		// button from it.
		assertEquals("1949-12-31", texts(add, R.id.tv_date_birth).get(0));
		assertTrue(((RadioButton) add.findViewById(R.id.rdoBtn_female)).isChecked());
		done(add);
		add = addFare(buy, R.id.layout_add);
		add.findViewById(R.id.tv_passenger_type).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.relative_children).performClick();
		set(add, R.id.edtTxt_name, "小明");
		add.findViewById(R.id.tv_date_birth).performClick();
		((DatePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.datePicker)).updateDate(2018, 4, 1);
		// updateDate takes a zero-based month, so 4 with day 1 gives the 2018-05-01 birth asserted
		// at the end.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.but_sure).performClick();
		done(add);
		ListView list = buy.findViewById(R.id.list_passenger);
		// The passenger added last is listed first.
		assertEquals(Arrays.asList("小明", "张三"), column(list, "name"));
		// Two passengers at 553 each plus 10 traffic each: 2 × 553 + 2 × 10 = 1126.
		assertEquals("¥1126.0", texts(buy, R.id.tv_total).get(0));
		// Row 1 is the adult; tapping it opens the editor filled with that passenger.
		list.performItemClick(null, 1, 1);
		add = AppHost.next(buy);
		set(add, R.id.edtTxt_name, "张三丰");
		done(add);
		// The delete button of a freshly drawn row 0 removes the child from the list data.
		list.getAdapter().getView(0, null, list).findViewById(R.id.imaBut_delete).performClick();
		assertEquals(Arrays.asList("张三丰"), column(list, "name"));
		add = addFare(buy, R.id.but_addPassenger);
		add.findViewById(R.id.but_common).performClick();
		ListView contacts = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		// a row recycled from the other kind of passenger shows what a fresh row shows
		int child = column(contacts, "name").indexOf("小明"), adult = child == 0 ? 1 : 0;
		// Each pair draws a row of one passenger kind, reuses it for the other kind, and compares
		// the result with a fresh row.
		for (int[] pair : new int[][]{{child, adult}, {adult, child}}) {
			View recycled = contacts.getAdapter().getView(pair[0], null, contacts);
			int[] fields = {R.id.tv_name, R.id.tv_type, R.id.tv_certificate, R.id.tv_certificate_number};
			assertEquals(texts(contacts.getAdapter().getView(pair[1], null, contacts), fields),
					texts(contacts.getAdapter().getView(pair[1], recycled, contacts), fields));
		}
		// Picking the child from the contacts brings back the type and birth date stored with that
		// contact.
		contacts.performItemClick(null, column(contacts, "name").indexOf("小明"), 0);
		done(add);
		assertEquals(Arrays.asList("小明", "张三丰"), column(list, "name"));
		assertEquals(Arrays.asList("儿童票", "2018-05-01"), Arrays.asList(((Map<?, ?>) list.getAdapter().getItem(0)).get("type"),
				((Map<?, ?>) list.getAdapter().getItem(0)).get("birth")));
	}

	@Test
	public void contactMailingPriceBreakdownAndRulePages() throws Exception {
		SharedpreferencesTools.saveContentName(AppHost.app(), "李四");
		SharedpreferencesTools.saveMobileNumber(AppHost.app(), "13900000000");
		TrainPurchaseAcitivity buy = reserve(seats("上海", "G1"), "二等座");
		// The saved contact name and mobile are filled in on opening, and traffic is charged per
		// person.
		assertEquals(Arrays.asList("李四", "13900000000", "¥10/人"),
				texts(buy, R.id.edtTxt_content_name, R.id.edtTxt_mobile_phone, R.id.tv_traffic));
		addAdult(buy);
		// One adult: 553 + 10 = 563.
		assertEquals("¥563.0", texts(buy, R.id.tv_total).get(0));
		buy.findViewById(R.id.layout_mail).performClick();
		assertEquals(View.VISIBLE, buy.findViewById(R.id.layout_address).getVisibility());
		// Mailing adds 15: 563 + 15 = 578.
		assertEquals("¥578.0", texts(buy, R.id.tv_total).get(0));
		buy.findViewById(R.id.tv_detailed).performClick();
		View breakdown = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
		// The breakdown shows ticket price × count, traffic × count and the mailing fee.
		assertEquals(Arrays.asList("¥553x1", "¥10x1", "¥15"), texts(breakdown, R.id.tv_ticket_price, R.id.tv_traffic_price, R.id.tv_mail));
		assertEquals(View.VISIBLE, breakdown.findViewById(R.id.layout_mails).getVisibility());
		buy.findViewById(R.id.layout_mail).performClick();
		// Pressing mail again removes the fee and brings the total back to 563.
		assertEquals("¥563.0", texts(buy, R.id.tv_total).get(0));
		MainApplication application = (MainApplication) buy.getApplication();
		// The views are looked up by name with getIdentifier; the expected URLs come from the
		// settings held in MainApplication.
		for (String[] rule : new String[][]{{"tv_explanation", application.getTrain_ins_rule_url()}, {"but_message", application.getRule_url()}}) {
			buy.findViewById(buy.getResources().getIdentifier(rule[0], "id", buy.getPackageName())).performClick();
			Intent page = shadowOf(buy).getNextStartedActivity();
			assertEquals(WebViewBrowser.class.getName(), page.getComponent().getClassName());
			assertEquals(rule[1], page.getStringExtra("url"));
		}
	}

	@Test
	public void submittedOrderIsPlacedSavedAndOpensThePayScreen() throws Exception {
		TrainPurchaseAcitivity buy = reserve(seats("天津", "K1301"), "硬座");
		addAdult(buy);
		set(buy, R.id.edtTxt_content_name, "张三");
		set(buy, R.id.edtTxt_mobile_phone, "13800000000");
		buy.findViewById(R.id.but_pay).performClick();
		AppHost.idleUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
		// peek leaves the started intent queued, so AppHost.next(buy) can still take it at the
		// end.
		WXPayEntryData pay = (WXPayEntryData) shadowOf(buy).peekNextStartedActivity().getSerializableExtra("PayEntryData");
		// 54.2 for the hard seat plus 10 traffic gives 64.2; position "other" marks a pay screen
		// opened from a booking.
		assertEquals(Arrays.asList("other", "64.2", "13800000000", "train"),
				Arrays.asList(pay.getPosition(), pay.getOrderPrice(), pay.getMobile(), pay.getType()));
		assertTrue(pay.getWeChatOrder().startsWith("wx"));
		// The placed order is stored unpaid ("0"), together with the WeChat order number sent to
		// the pay screen.
		ObtainOrderInfo saved = new DatebaseTools(buy).getOrderInfo().get(0);
		assertEquals(Arrays.asList(pay.getOrderId(), "K1301", "硬座", "0", pay.getWeChatOrder()),
				Arrays.asList(saved.getId(), saved.getCode(), saved.getSeat(), saved.getState(), saved.getWeChatOrder()));
		// 64.2 yuan is charged as 6420 fen
		String query = new String(HttpUtil.httpPost(MainUrl.WECHAT_ORDERQUERY, WeChatParameter.genQueryOrder(pay.getOrderId())));
		assertTrue(query, query.contains("<total_fee>6420</total_fee>"));
		assertTrue(AppHost.next(buy) instanceof WXPayEntryActivity);
	}

	/** The train search screen from home, the end city saved by an earlier search. */
	static TrainActivity trainScreen(String end) throws Exception {
		MainActivity main = AppHost.home();
		// The end city is saved before the button is pressed, so the search screen reads it when
		// it opens.
		SharedpreferencesTools.saveTrainEndCity(main, end);
		main.findViewById(R.id.But_train).performClick();
		return AppHost.next(main);
	}

	static SelectTrainActivity search(String end) throws Exception {
		TrainActivity train = trainScreen(end);
		train.findViewById(R.id.but_search).performClick();
		// loaded waits for the results screen's server reply before the caller reads its list.
		return AppHost.loaded(AppHost.next(train));
	}

	/**
	 * Searches from a screen already set up, so filters chosen beforehand reach the request.
	 */
	static ListView trains(TrainActivity train) throws Exception {
		train.findViewById(R.id.but_search).performClick();
		return AppHost.loaded(AppHost.next(train)).findViewById(R.id.list_train_list);
	}

	static SelectSeatActivity seats(String end, String code) throws Exception {
		SelectTrainActivity select = search(end);
		ListView list = select.findViewById(R.id.list_train_list);
		// The train is found by its code in the list items rather than by a fixed row.
		list.performItemClick(null, column(list, "trainCode").indexOf(code), 0);
		return AppHost.loaded(AppHost.next(select));
	}

	static TrainPurchaseAcitivity reserve(SelectSeatActivity seats, String seat) throws Exception {
		ListView rows = seats.findViewById(R.id.list_train_seat);
		// Every row holding the seat is pressed; the caller expects one.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((Map<?, ?>) rows.getAdapter().getItem(i)).containsKey(seat)) {
				rows.getAdapter().getView(i, null, rows).findViewById(R.id.but_reserve).performClick();
			}
		}
		return AppHost.next(seats);
	}

	static AddFareActivity addFare(TrainPurchaseAcitivity buy, int button) throws Exception {
		buy.findViewById(button).performClick();
		return AppHost.next(buy);
	}

	static void addAdult(TrainPurchaseAcitivity buy) throws Exception {
		AddFareActivity add = addFare(buy, R.id.but_addPassenger);
		set(add, R.id.edtTxt_name, "张三");
		set(add, R.id.edtTxt_document_numbers, "11010519491231002X");
		done(add);
	}

	static void done(AddFareActivity add) {
		// The looper is idled after the press; the editor must finish, which shows it accepted the
		// input.
		add.findViewById(R.id.but_train_complete).performClick();
		AppHost.idle();
		assertTrue(add.isFinishing());
	}

	static void pickHotCity(TrainActivity train, int field, String name) throws Exception {
		train.findViewById(field).performClick();
		CityActivity city = AppHost.next(train);
		ListView list = city.findViewById(R.id.list_city);
		// The hot-city grid is in the list's last header view, drawn through the list's adapter at
		// position header count − 1.
		GridView hot = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list).findViewById(R.id.gridview);
		for (int i = 0; i < hot.getAdapter().getCount(); i++) {
			if (name.equals(((HotCityData) hot.getAdapter().getItem(i)).getName())) {
				hot.performItemClick(null, i, i);
			}
		}
		// Picking a city finishes the picker and returns the city to the search screen.
		assertTrue(city.isFinishing());
	}

	static void pickInDialog(int row) {
		ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_train_seat);
		list.performItemClick(null, row, row);
	}

	/** Taps the calendar cell of today plus the given days. */
	static void tapDay(TrainScheduleActivity schedule, int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		// The key is the "yyyy-MM," prefix plus the day of the month without padding: the 5th
		// gives the prefix followed by ",5", not ",05".
		String cell = new SimpleDateFormat("yyyy-MM,").format(day.getTime()) + day.get(Calendar.DAY_OF_MONTH);
		LinearLayout months = schedule.findViewById(R.id.linear_add_Calendar);
		// Every month shown is searched, and each cell whose item matches the key is clicked.
		for (int m = 0; m < months.getChildCount(); m++) {
			GridView grid = months.getChildAt(m).findViewById(R.id.grid_calendar);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (cell.equals(grid.getAdapter().getItem(i))) {
					grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				}
			}
		}
	}

	static Date date(int days) {
		Calendar day = Calendar.getInstance();
		// Offsets use the default calendar's local time from the moment of the call.
		day.add(Calendar.DATE, days);
		return day.getTime();
	}

	static String day(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date(days));
	}

	static List<Object> column(ListView list, String key) {
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Map items are read by key; anything else is cast to PublicContactData and gives its
			// name whatever the key, and any other type throws ClassCastException.
			values.add(item instanceof Map ? ((Map<?, ?>) item).get(key) : ((PublicContactData) item).getName());
		}
		return values;
	}

	/**
	 * setText fires the field's listeners, which is how the ID check's toast appears straight
	 * after a call.
	 */
	static void set(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static List<String> texts(Object parent, int... ids) {
		List<String> texts = new ArrayList<>();
		for (int id : ids) {
			// parent must be an Activity or a View, and each id must name a TextView; anything
			// else throws ClassCastException.
			View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}
}
