/*
 * Drives the flight booking screens end to end under Robolectric by tapping views and list rows,
 * then reading the TextViews, toasts, dialogs and popups that result. Each test starts from
 * plane(), and the static helpers chain the steps. ticket() runs a one-way search and opens the
 * booking screen of a named flight, form() opens the add-passenger screen, and pick() taps a
 * calendar cell. Expected dates come from day(), so the assertions follow the current date rather
 * than fixed values. Some tests first write passengers, preferences or city rows, so the screens
 * read the seeded values when they open.
 */
package com.example.quarilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.quarilin.CommonTools.SharedpreferencesTools;
import com.example.quarilin.DataEncapsulation.CityData;
import com.example.quarilin.DataEncapsulation.FlightResultData;
import com.example.quarilin.DataEncapsulation.FlightSegmentList;
import com.example.quarilin.DataEncapsulation.FlightTransfer;
import com.example.quarilin.DataEncapsulation.ObtainOrderInfo;
import com.example.quarilin.DataEncapsulation.PassengeRInfo;
import com.example.quarilin.DataEncapsulation.PublicContactData;
import com.example.quarilin.DataEncapsulation.WXPayEntryData;
import com.example.quarilin.SqliteTools.DBManager;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.Whither.MainActivity;
import com.quarilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The flight jobs from the home screen's plane button to the pay screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FlightJobsTest {

	/**
	 * Checks the dates and cities the plane screen opens with, and that the round-trip page swaps
	 * its cities.
	 */
	@Test
	public void planeButtonOpensBothTripsWithTheServersSaleDays() throws Exception {
		Activity plane = plane();
		assertEquals("北京", text(plane, R.id.tv_startCity));
		assertEquals("上海", text(plane, R.id.tv_endCity));
		// settings.tsv: advance_sale_days 2; the return two days after the outbound
		assertEquals(day(2), text(plane, R.id.tv_time));
		assertEquals(day(2), text(plane, R.id.tv_return_startTime));
		assertEquals(day(4), text(plane, R.id.tv_return_endTime));
		// The round-trip tab moves the pager to page 1.
		plane.findViewById(R.id.tv_return).performClick();
		assertEquals(1, ((ViewPager) plane.findViewById(R.id.viewpager)).getCurrentItem());
		plane.findViewById(R.id.img_return_skip).performClick();
		assertEquals("上海", text(plane, R.id.tv_return_startCity));
		assertEquals("北京", text(plane, R.id.tv_return_endCity));
	}

	@Test
	public void cityAndDayPickedReachTheSearch() throws Exception {
		Activity plane = plane();
		plane.findViewById(R.id.layout_endCity).performClick();
		Activity picker = AppHost.next(plane);
		ListView cities = picker.findViewById(R.id.list_city);
		// Stays -1 if no row is the wanted city; a null item is skipped before the cast.
		int chongqing = -1;
		for (int i = 0; i < cities.getCount(); i++) {
			Object city = cities.getItemAtPosition(i);
			if (city != null && "重庆".equals(((CityData) city).getName())) {
				chongqing = i;
			}
		}
		shadowOf(cities).performItemClick(chongqing); // a city of the flight list only
		assertEquals("重庆", text(plane, R.id.tv_endCity));
		// the return calendar refuses a day before the outbound day
		plane.findViewById(R.id.tv_return_endTime).performClick();
		Activity calendar = AppHost.next(plane);
		// day(1) is before the outbound day(2), so the tap is refused and the calendar stays open.
		pick(calendar, day(1));
		assertFalse(calendar.isFinishing());
		// day(3) is accepted: the calendar closes and the day appears on the plane screen.
		pick(calendar, day(3));
		assertTrue(calendar.isFinishing());
		assertEquals(day(3), text(plane, R.id.tv_return_endTime));
		plane.findViewById(R.id.tv_time).performClick();
		calendar = AppHost.next(plane);
		// five more months come when the list is dragged to its end, past the sale window (180 days)
		ScrollView scroll = calendar.findViewById(R.id.scrollView);
		// Scrolls to the bottom, then feeds a move and an up event so the scroll view's touch
		// handling sees the list at its end.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		}
		ViewGroup months = calendar.findViewById(R.id.linear_add_Calendar);
		// Eight month grids: the three shown first plus the five added.
		AppHost.idleUntil(() -> months.getChildCount() == 8);
		// day(181) lies past the 180-day sale window, so it cannot be picked.
		pick(calendar, day(181));
		assertFalse(calendar.isFinishing());
		pick(calendar, day(5));
		assertEquals(day(5), text(plane, R.id.tv_time));
		plane.findViewById(R.id.but_search).performClick();
		Activity select = AppHost.loaded(AppHost.next(plane));
		// The search screen gets the route as a FlightTransfer under "FLIGHT"; CKG is the code of
		// the city picked above.
		FlightTransfer transfer = (FlightTransfer) select.getIntent().getSerializableExtra("FLIGHT");
		assertEquals("CKG", transfer.getEndCode());
		assertEquals(day(5), text(select, R.id.tv_time));
		// This route has no flights, so the prompt shows no_flight_data.
		assertEquals(select.getString(R.string.no_flight_data), text(select, R.id.tv_prompt));
	}

	@Test
	public void oneWaySearchListsSortsAndStepsDays() throws Exception {
		Activity plane = plane();
		// the flight city list synced after the train list: both hold 北京 and 上海
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DBManager.DB_PATH, "china_city.db").getPath(), null, 0);
		db.execSQL("create temp table flight as select * from city_data where platformCode='FLIGHT'");
		db.execSQL("delete from city_data where platformCode='FLIGHT'");
		db.execSQL("insert into city_data select * from flight");
		db.close();
		plane.findViewById(R.id.but_search).performClick();
		Activity select = AppHost.loaded(AppHost.next(plane));
		FlightTransfer transfer = (FlightTransfer) select.getIntent().getSerializableExtra("FLIGHT");
		assertEquals("PEK-SHA", transfer.getStartCode() + "-" + transfer.getEndCode());
		ListView list = select.findViewById(R.id.list_flight_list);
		// Five flights on the route.
		assertEquals(5, list.getCount());
		// cheapest first, each flight with its cheapest cabin that has seats
		View row = list.getAdapter().getView(0, null, list);
		// The first row is the cheapest flight, shown with its number, fare, seats left and cabin
		// discount.
		assertEquals("HO1252 ¥470 8张 经济舱3.8折", rowText(row, R.id.tv_fightType, R.id.tv_price, R.id.tv_number, R.id.tv_discount));
		// The first tap on the departure header puts CA1501 first; a second tap puts HO1252 back
		// first.
		select.findViewById(R.id.layout_start).performClick();
		assertEquals("CA1501", flightNo(list, 0));
		select.findViewById(R.id.layout_start).performClick();
		assertEquals("HO1252", flightNo(list, 0));
		// Two price taps give descending fare order, in which the flight whose cheapest fare is
		// highest comes first.
		select.findViewById(R.id.layout_price).performClick();
		select.findViewById(R.id.layout_price).performClick();
		assertEquals("MU5102", flightNo(list, 0)); // 900, the dearest cheapest fare
		// The next-day tap reloads the list for day(3), again led by the cheapest flight.
		select.findViewById(R.id.tv_after_day).performClick();
		AppHost.loaded(select);
		assertEquals(day(3), text(select, R.id.tv_time));
		assertEquals("HO1252", flightNo(list, 0));
		// Three steps back from day(3) reach today.
		for (int i = 0; i < 3; i++) {
			select.findViewById(R.id.tv_before_day).performClick();
			AppHost.loaded(select);
		}
		assertEquals(day(0), text(select, R.id.tv_time));
		// Stepping before today is refused with the select_time toast, and the date is kept.
		select.findViewById(R.id.tv_before_day).performClick();
		assertEquals(select.getString(R.string.select_time), ShadowToast.getTextOfLatestToast());
		assertEquals(day(0), text(select, R.id.tv_time));
	}

	/**
	 * A round trip where the return leg must leave more than two hours after the outbound leg
	 * lands on the same day.
	 */
	@Test
	public void roundTripReturnMustLeaveMoreThanTwoHoursAfterTheOutbound() throws Exception {
		Activity plane = plane();
		// Seeds one adult passenger in the database before the booking screen reads it.
		new DatebaseTools(plane).insertPassengerInfo(new PassengeRInfo("成人票", "张三", "身份证", "1", "11010519491231002X", "1949-12-31", "一份"));
		plane.findViewById(R.id.tv_return).performClick();
		plane.findViewById(R.id.img_return_skip).performClick();
		plane.findViewById(R.id.tv_return_endTime).performClick();
		// The return is set to day(2), the same day as the outbound.
		pick(AppHost.next(plane), day(2)); // back the same day
		plane.findViewById(R.id.but_return_search).performClick();
		Activity select = AppHost.loaded(AppHost.next(plane));
		// After the swap, the outbound leg runs 上海-北京.
		assertEquals("去程：上海-北京", text(select, R.id.tv_flight));
		ListView list = select.findViewById(R.id.list_flight_list);
		shadowOf(list).performItemClick(row(list, "MU5129")); // 15:00
		Activity back = AppHost.loaded(AppHost.next(select));
		assertEquals("返程：北京-上海 上海-北京(东航)", text(back, R.id.tv_flight) + " " + text(back, R.id.tv_title));
		ListView returns = back.findViewById(R.id.list_flight_list);
		// 17:00 is exactly two hours after 15:00 and is still refused, so the gap must be strictly
		// greater than two hours. ShadowToast.reset keeps an earlier toast from passing the check.
		for (String early : new String[]{"CA1519", "FM9108"}) { // 13:30, before it; 17:00, two hours after
			ShadowToast.reset();
			shadowOf(returns).performItemClick(row(returns, early));
			assertEquals(back.getString(R.string.same_plane), ShadowToast.getTextOfLatestToast());
			// A refused row starts no screen.
			assertNull(shadowOf(back).peekNextStartedActivity());
		}
		// The outbound list is still open, so a later flight can be chosen, which opens a new
		// return screen.
		shadowOf(list).performItemClick(row(list, "CA1558")); // 19:00
		back = AppHost.loaded(AppHost.next(select));
		returns = back.findViewById(R.id.list_flight_list);
		shadowOf(returns).performItemClick(row(returns, "HO1252")); // 21:30, two and a half hours after
		Activity ticket = AppHost.next(back);
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.layout_return).getVisibility());
		// substring(5) drops the year and its dash, leaving month, day and weekday.
		assertEquals("CA1558 HO1252 " + day(2).substring(5), text(ticket, R.id.tv_leaveFlightModel) + " "
				+ text(ticket, R.id.tv_returnFlightModel) + " " + text(ticket, R.id.tv_returnDay));
		// the pay screen shows both legs' times alike
		((EditText) ticket.findViewById(R.id.edtTxt_content_name)).setText("张三");
		((EditText) ticket.findViewById(R.id.edtTxt_mobile_phone)).setText("13800000000");
		ticket.findViewById(R.id.but_pay).performClick();
		// Paying completes off the main thread, so the test waits until a screen has been started.
		AppHost.idleUntil(() -> shadowOf(ticket).peekNextStartedActivity() != null);
		Activity pay = AppHost.next(ticket);
		AppHost.idleUntil(() -> text(pay, R.id.tv_backTime).length() > 0);
		// substring(0, 11) keeps "yyyy-MM-dd " with its trailing space, so each leg reads as date
		// then time.
		assertEquals(day(2).substring(0, 11) + "19:00 " + day(2).substring(0, 11) + "21:30", text(pay, R.id.tv_time) + " "
				+ text(pay, R.id.tv_backTime));
	}

	/**
	 * Checks the booking screen's flight details, price breakdown popup, totals for the delay and
	 * mail switches, and the contact number.
	 */
	@Test
	public void ticketShowsTheFlightPricesSwitchesAndContact() throws Exception {
		Activity plane = plane();
		new DatebaseTools(plane).insertPassengerInfo(new PassengeRInfo("成人票", "张三", "身份证", "1", "11010519491231002X", "1949-12-31", "一份"));
		// The saved number fills the contact phone field of the booking screen.
		SharedpreferencesTools.saveMobileNumber(plane, "13800000000");
		Activity ticket = ticket(plane, "HO1252");
		assertEquals("北京-上海 HO1252 经济舱3.8折: ¥470 ¥110.0 " + ticket.getString(R.string.no_meal) + " 13800000000",
				text(ticket, R.id.tv_leaveAirline) + " " + text(ticket, R.id.tv_leaveFlightModel) + " " + text(ticket, R.id.tv_leaveDiscount)
				+ " " + text(ticket, R.id.tv_leavePrice) + " " + text(ticket, R.id.tv_leaveOilPrice) + " " + text(ticket, R.id.tv_leaveMeal)
				+ " " + text(ticket, R.id.edtTxt_mobile_phone));
		// fare 470, fees 110, one insurance share 20, delay insurance 20 (settings.tsv)
		assertEquals("¥620.0", text(ticket, R.id.tv_total));
		ticket.findViewById(R.id.tv_detailed).performClick();
		PopupWindow prices = shadowOf(AppHost.app()).getLatestPopupWindow();
		assertTrue(prices.isShowing());
		// Each popup row shows a unit price and a count; the delay row counts shares.
		assertEquals("¥470.0  x1人 ¥110.0  x1人 ¥20.0  x1份", rowText(prices.getContentView(), R.id.tv_leave_ticket_price,
				R.id.tv_leave_cost_of_oil, R.id.tv_delay));
		prices.dismiss();
		// Turning delay insurance off takes 20 from 620, giving 600.
		ticket.findViewById(R.id.layout_delay).performClick();
		assertEquals("¥600.0", text(ticket, R.id.tv_total));
		// Mail adds 10, giving 610, and shows the address fields.
		ticket.findViewById(R.id.layout_mail).performClick();
		assertEquals("¥610.0", text(ticket, R.id.tv_total));
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.layout_address).getVisibility());
		// both back as the screen began (the switches are static: the next screen starts with them)
		ticket.findViewById(R.id.layout_mail).performClick();
		ticket.findViewById(R.id.layout_delay).performClick();
		assertEquals("¥620.0", text(ticket, R.id.tv_total));
	}

	/**
	 * Builds a passenger list of two adults, two children and one infant, then edits it and
	 * deletes from it, checking the fares and the totals at each step.
	 */
	@Test
	public void passengersAreAddedEditedAndDeletedWithTheirFares() throws Exception {
		// The location and the saved end city set the route 上海-深圳 for the search.
		SharedpreferencesTools.saveLocation(AppHost.app(), "上海");
		SharedpreferencesTools.saveFlightLeaveEndCity(AppHost.app(), "深圳");
		Activity ticket = ticket(plane(), "MU5331"); // its cheapest cabin R, 680; origin_price 1350
		Activity add = form(ticket);
		assertEquals("身份证", text(add, R.id.tv_document_type)); // the server's first document type
		((EditText) add.findViewById(R.id.edtTxt_name)).setText("张三");
		((EditText) add.findViewById(R.id.edtTxt_credentials)).setText("110105194912310021");
		// A wrong final character triggers the credentials toast.
		assertEquals(add.getString(R.string.credentials), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edtTxt_credentials)).setText("11010519491231002X");
		// A valid number fills the birth date from the digits it carries.
		assertEquals("1949-12-31", text(add, R.id.tv_date_birth));
		add.findViewById(R.id.tv_insurance).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_train_seat)).performItemClick(1);
		add.findViewById(R.id.but_add).performClick();
		assertTrue(add.isFinishing());
		// Two five-year-olds are booked as children.
		add = young(form(ticket), R.id.relative_children, "李四", 5);
		add.findViewById(R.id.but_add).performClick();
		add = young(form(ticket), R.id.relative_children, "李五", 5);
		add.findViewById(R.id.but_add).performClick();
		add = young(form(ticket), R.id.relative_body, "王六", 3);
		// A three-year-old is refused as an infant with the body toast; at one year old the infant
		// is accepted.
		assertEquals(add.getString(R.string.body), ShadowToast.getTextOfLatestToast());
		birth(add, 1);
		add.findViewById(R.id.but_add).performClick();
		AppHost.idle();
		ListView passengers = ticket.findViewById(R.id.list_passenger);
		// Four entries, because the first passenger added on this screen appears only once here.
		assertEquals(4, passengers.getCount());
		// child: half of origin_price, 675, rounded up to 680; infant: a tenth, 135, rounded up to 140
		ticket.findViewById(R.id.tv_detailed).performClick();
		View prices = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
		// Insurance is 5 shares: 2 for the first adult, 1 for each child, and 1 for the infant.
		assertEquals("¥680.0  x2人 ¥30.0  x2人 ¥140.0  x1人 ¥20.0  x5份", rowText(prices, R.id.tv_leave_children_ticket,
				R.id.tv_children_cost_of_oil, R.id.tv_leave_body_ticket, R.id.tv_traffic_price));
		// 680+110 + 2*(680+30) + 140, insurance 5*20, delay 4*20
		assertEquals("¥2530.0", text(ticket, R.id.tv_total));
		// editing a child into another flight passenger is refused, into a new name saved
		shadowOf(passengers).performItemClick(passenger(passengers, "李五"));
		add = AppHost.next(ticket);
		((EditText) add.findViewById(R.id.edtTxt_name)).setText("李四");
		add.findViewById(R.id.but_add).performClick();
		assertEquals(add.getString(R.string.already_exist), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edtTxt_name)).setText("赵七");
		add.findViewById(R.id.but_add).performClick();
		AppHost.idle();
		assertTrue(passenger(passengers, "赵七") >= 0);
		View infant = passengers.getAdapter().getView(passenger(passengers, "王六"), null, passengers);
		infant.findViewById(R.id.imaBut_delete).performClick();
		assertEquals(3, passengers.getCount());
		// Deleting the infant removes its 140 fare, one insurance share of 20 and one delay share
		// of 20: 2530 - 180 = 2350.
		assertEquals("¥2350.0", text(ticket, R.id.tv_total));
		// a saved contact fills the form
		add = form(ticket);
		add.findViewById(R.id.but_common).performClick();
		// The common-contact popup lists saved contacts, and the row with the wanted name is
		// tapped.
		ListView contacts = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		for (int i = 0; i < contacts.getCount(); i++) {
			if ("张三".equals(((PublicContactData) contacts.getItemAtPosition(i)).getName())) {
				shadowOf(contacts).performItemClick(i);
			}
		}
		// Picking the contact fills the name, number and insurance saved with the first passenger.
		assertEquals("张三 11010519491231002X 两份", text(add, R.id.edtTxt_name) + " " + text(add, R.id.edtTxt_credentials)
				+ " " + text(add, R.id.tv_insurance));
	}

	/**
	 * Places a two-adult order and checks the data sent to the pay screen, then the server's
	 * sold-out error on a repeat order.
	 */
	@Test
	public void orderIsSavedAndPaidForOrTheServersErrorShows() throws Exception {
		Activity plane = plane();
		DatebaseTools tools = new DatebaseTools(plane);
		tools.insertPassengerInfo(new PassengeRInfo("成人票", "张三", "身份证", "1", "11010519491231002X", "1949-12-31", "一份"));
		tools.insertPassengerInfo(new PassengeRInfo("成人票", "李四", "护照", "2", "E12345678", "1980-01-01", "一份"));
		Activity ticket = ticket(plane, "CA1519"); // its cheapest cabin H, 780, has 2 seats
		((EditText) ticket.findViewById(R.id.edtTxt_content_name)).setText("张三");
		((EditText) ticket.findViewById(R.id.edtTxt_mobile_phone)).setText("1380000");
		ticket.findViewById(R.id.but_pay).performClick();
		assertEquals(ticket.getString(R.string.mobile_phone), ShadowToast.getTextOfLatestToast());
		((EditText) ticket.findViewById(R.id.edtTxt_mobile_phone)).setText("13800000000");
		ticket.findViewById(R.id.but_pay).performClick();
		AppHost.idleUntil(() -> shadowOf(ticket).peekNextStartedActivity() != null);
		Intent pay = shadowOf(ticket).getNextStartedActivity();
		// The pay screen is opened by its class name, since its class is not imported here.
		assertEquals("com.quarilin.wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
		WXPayEntryData data = (WXPayEntryData) pay.getSerializableExtra("PayEntryData");
		ObtainOrderInfo saved = tools.getOrderInfo().get(0);
		// 2 * (780 + 110) + 2 insurance shares * 20 + 2 delay * 20
		assertEquals("1860.0 flight " + saved.getId() + " CA1519 " + day(2).substring(0, 11) + "13:30", data.getOrderPrice() + " "
				+ data.getType() + " " + data.getOrderId() + " " + saved.getCode() + " " + saved.getStartTime());
		// Flight order ids begin with F.
		assertTrue(data.getOrderId().startsWith("F"));
		// ordering again: the same order is sent, and the two seats are gone
		ticket.findViewById(R.id.but_pay).performClick();
		// The repeat order shows a dialog; its cancel button leads to the dialog with the server's
		// error text.
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.but_cancel).performClick();
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_errMsg) != null);
		assertEquals("舱位已售完", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_errMsg)).getText().toString());
	}

	/**
	 * Waits until the document type text is filled, so callers get a ready form.
	 */
	static Activity form(Activity ticket) throws Exception {
		ticket.findViewById(R.id.but_add_passenger).performClick();
		Activity add = AppHost.next(ticket);
		AppHost.idleUntil(() -> text(add, R.id.tv_document_type).length() > 0);
		return add;
	}

	/** A child or infant born the given years ago. */
	static Activity young(Activity add, int type, String name, int years) {
		add.findViewById(R.id.tv_passenger_type).performClick();
		// type is the id of the dialog row to tap: children or infant.
		ShadowDialog.getLatestDialog().findViewById(type).performClick();
		((EditText) add.findViewById(R.id.edtTxt_name)).setText(name);
		birth(add, years);
		return add;
	}

	/**
	 * Sets the birth date picker to today's month and day, the given number of years back, and
	 * confirms it; years 5 means exactly five years ago today.
	 */
	static void birth(Activity add, int years) {
		add.findViewById(R.id.tv_date_birth).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.YEAR, -years);
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.but_sure).performClick();
	}

	/**
	 * Passenger rows are Maps holding "name"; returns -1 when no row matches.
	 */
	static int passenger(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((java.util.Map<?, ?>) list.getItemAtPosition(i)).get("name"))) {
				return i;
			}
		}
		return -1;
	}

	/** The booking screen of the flight chosen on the one-way search. */
	static Activity ticket(Activity plane, String flightNo) throws Exception {
		plane.findViewById(R.id.but_search).performClick();
		Activity select = AppHost.loaded(AppHost.next(plane));
		ListView list = select.findViewById(R.id.list_flight_list);
		shadowOf(list).performItemClick(row(list, flightNo));
		return AppHost.next(select);
	}

	/**
	 * Throws with the flight number instead of returning -1, so a missing flight fails by name.
	 */
	static int row(ListView list, String flightNo) {
		for (int i = 0; i < list.getCount(); i++) {
			if (flightNo.equals(flightNo(list, i))) {
				return i;
			}
		}
		throw new AssertionError(flightNo);
	}

	static String flightNo(ListView list, int row) {
		// Reads the first segment's number, so a flight is identified by its first leg.
		return ((FlightSegmentList) ((FlightResultData) list.getItemAtPosition(row)).getSegmentList().get(0)).getFlight_no();
	}

	/**
	 * Joins the views' texts with single spaces, with no leading space.
	 */
	static String rowText(View row, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
		}
		return text.toString();
	}

	static Activity plane() throws Exception {
		MainActivity main = AppHost.home();
		main.findViewById(R.id.imgBut_plane).performClick();
		return AppHost.next(main);
	}

	/** Taps the day on the calendar screen. */
	static void pick(Activity calendar, String day) {
		ViewGroup months = calendar.findViewById(R.id.linear_add_Calendar);
		String cell = day.substring(0, 7) + "," + Integer.parseInt(day.substring(8, 10));
		for (int m = 0; m < months.getChildCount(); m++) {
			GridView grid = months.getChildAt(m).findViewById(R.id.grid_calendar);
			for (int i = 0; i < grid.getCount(); i++) {
				if (cell.equals(grid.getItemAtPosition(i))) {
					grid.performItemClick(grid.getChildAt(i), i, i);
					// Stops at the first match, so a day that appears in two month grids is tapped
					// only in the earlier one.
					return;
				}
			}
		}
		throw new AssertionError(day);
	}

	/**
	 * The day the given number of days from now, as "yyyy-MM-dd E"; the weekday text follows the
	 * default locale.
	 */
	static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd E").format(calendar.getTime());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
