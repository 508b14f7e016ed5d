/*
 * Drives the order screens under Robolectric against a live order server. trainOrder places a
 * train order through ask, which builds the request URL with EncryUtils.filter_and_sorts and
 * parses the JSON reply into TicketInformation, then stores the order through DatebaseTools.
 * serverState polls the same path until the server reports a status. The tests then open
 * DemandActivity, WXPayEntryActivity and WebViewBrowser and run the UpdateOrderState and
 * OrderStateService intents through AppHost. Order matters throughout: a service must change the
 * server's state before a screen re-reads it, or the assertions see the old state.
 */
package com.example.quarilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.IntentService;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.Encryption.EncryUtils;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.DataEncapsulation.ObtainOrderInfo;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.DataEncapsulation.WXPayEntryData;
import com.example.quarilin.DemandModules.DemandActivity;
import com.example.quarilin.ServiceClass.OrderStateService;
import com.example.quarilin.ServiceClass.UpdateOrderState;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.Whither.FixedConnection;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.MainUrl;
import com.example.quarilin.Whither.WebViewBrowser;
import com.quarilin.R;
import com.quarilin.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	/**
	 * Three days of milliseconds (3 × 86,400,000) are added to now and formatted once at class
	 * load, so every order in a run shares one travel date; a run on the 10th of a month books the
	 * 13th.
	 */
	static final String DAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));

	/** A train order placed on the server with the booking screen's parameters and kept locally as it keeps it. */
	static TicketInformation trainOrder(DatebaseTools tools) throws Exception {
		// Keys are paired with values by position (values[i] with MainUrl.Field_ORDER[i]), so both
		// arrays must list the fields in the same order; a values array longer than Field_ORDER
		// throws ArrayIndexOutOfBoundsException.
		Map<String, String> order = new HashMap<>();
		String[] values = {MainUrl.SERVICE_ORDER, MainUrl.ACTION_ORDER, "G1", "14", "北京南", "上海虹桥", DAY + " 09:00",
				DAY + " 13:28", "1748", "1", "1748.0", "张三", "13800000000", "sample_user"};
		for (int i = 0; i < values.length; i++) {
			order.put(MainUrl.Field_ORDER[i], values[i]);
		}
		// The reply is saved locally before it is returned, so any orders screen opened afterwards
		// lists it; callers take the new order's id from getResult().
		TicketInformation placed = ask(order);
		tools.saveTrainOrderInfo(placed, "null");
		return placed;
	}

	/** The server's answer to a train order request. */
	static TicketInformation ask(Map<String, String> query) throws Exception {
		// The query string is appended directly to MainUrl.PayTrain; the whole reply body is read
		// as UTF-8, so a network or parse failure reaches the caller as an exception.
		URL url = new URL(MainUrl.PayTrain + EncryUtils.filter_and_sorts(query));
		return JsonUtil.getObject(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8), TicketInformation.class);
	}

	/** Waits until the server holds the order in the given state. */
	static void serverState(String id, String status) {
		Map<String, String> find = new HashMap<>();
		find.put("service", MainUrl.SERVICE_ORDER);
		find.put("action", "findOrder");
		find.put("id", id);
		// Checked exceptions from ask are wrapped in AssertionError, which is unchecked, so a
		// failed request ends the wait as a test failure rather than a false result.
		AppHost.idleUntil(() -> {
			try {
				return status.equals(ask(find).getResult().getStatus());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * getChildAt counts only the rows that are laid out, so the row must be on screen. Orders are
	 * listed newest first, so the order saved last is at row 0.
	 */
	static String status(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.tv_status)).getText().toString();
	}

	@Test
	public void ordersShowTheirStateAndATapOpensThePayScreenOrTheOrderPage() throws Exception {
		MainActivity main = AppHost.home();
		DatebaseTools tools = new DatebaseTools(main);
		String id = trainOrder(tools).getResult().getId();
		// The flight order is saved after the train order, which puts the flight at row 0 and the
		// train order at row 1.
		tools.saveFlightOrderInfo(new ObtainOrderInfo("北京", "", "CA1501", DAY + " 08:00", "1240.0", "1", "flight", "F1", "13800000000", null, 1, "null"));
		main.findViewById(R.id.But_demand).performClick();
		// The orders screen is built from the very intent the home screen's demand button started,
		// so it gets the extras a real launch would carry.
		ActivityController<DemandActivity> screen = Robolectric.buildActivity(DemandActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		DemandActivity orders = screen.get();
		ListView list = orders.findViewById(R.id.listView);
		assertEquals(2, list.getChildCount());
		assertEquals("未付款", status(list, 0));
		assertEquals("未付款", status(list, 1));
		// unpaid: the pay screen
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppHost.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen learns which order it is paying only through the serializable
		// "PayEntryData" extra.
		assertEquals(id, ((WXPayEntryData) pay.getSerializableExtra("PayEntryData")).getOrderId());
		// paid: the order's page
		UpdateOrderState.startActionUpdateOrderPay(orders, id, "train", "", "1748.0");
		AppHost.runServices();
		serverState(id, "1");
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppHost.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent page = shadowOf(orders).getNextStartedActivity();
		assertEquals(WebViewBrowser.class.getName(), page.getComponent().getClassName());
		// The order page's URL is built from the order id and the mobile number stored with the
		// order.
		assertEquals("http://h5.orders.example/doServlet?searchType=0&orderCode=" + id + "&tel=13800000000&action=orderSrch", page.getStringExtra("url"));
		// Pausing and resuming makes the screen refresh its rows; the paid label appears only
		// after the looper has idled.
		screen.pause().resume();
		AppHost.idle();
		assertEquals("已付款", status(list, 1));
	}

	@Test
	public void aTimeReplyWithoutItsFieldsEndsTheOrderCheck() throws Exception {
		trainOrder(new DatebaseTools(AppHost.home()));
		// This screen is built without an intent from home; it still lists the order stored just
		// before.
		DemandActivity orders = Robolectric.buildActivity(DemandActivity.class).setup().get();
		ListView list = orders.findViewById(R.id.listView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// A reply with result code 1 but no fields is fed in as the answer to the row's time
		// check; no popup may be left showing.
		orders.onDataChanged(new JSONObject(), 1);
		assertFalse(shadowOf(AppHost.app()).getLatestPopupWindow().isShowing());
		// The back key, sent through HomeJobsTest.key, still finishes the screen after the empty
		// reply.
		HomeJobsTest.key(orders, KeyEvent.KEYCODE_BACK);
		assertTrue(orders.isFinishing());
	}

	@Test
	public void payScreenShowsTheOrderWeChatEndsUnpaidAndTheWebWaysRefreshTheState() throws Exception {
		MainActivity main = AppHost.home();
		DatebaseTools tools = new DatebaseTools(main);
		String id = trainOrder(tools).getResult().getId();
		// Position "pay" with index 1 marks a pay screen opened from the orders list; later,
		// "other" with index 0 marks one opened from a booking. The two decide where the screen
		// goes when Alipay returns.
		ActivityController<WXPayEntryActivity> screen = Robolectric.buildActivity(WXPayEntryActivity.class, payIntent(main,
				new WXPayEntryData("pay", id, "1748.0", "13800000000", "train", "null"), 1)).setup();
		WXPayEntryActivity pay = screen.get();
		TextView trip = pay.findViewById(R.id.tv_city);
		// The trip labels are filled only after the order loads, so the test waits until the city
		// label has text.
		AppHost.idleUntil(() -> trip.length() > 0);
		assertEquals("北京南\u2014上海虹桥(G1)", trip.getText().toString());
		assertEquals(DAY + " 09:00", ((TextView) pay.findViewById(R.id.tv_time)).getText().toString());
		// WeChat: the stand-in server's unified order, then the SDK stand-in's unpaid answer
		pay.findViewById(R.id.but_pay).performClick();
		AppHost.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// The activity the pay button started is delivered back through newIntent, as the payment
		// SDK's answer would be; that answer must raise the pay_fail dialog.
		screen.newIntent(shadowOf(pay).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(pay.getString(R.string.pay_fail), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		// The WeChat order number that was created is written onto the local order (row 0 is the
		// only order).
		assertTrue(tools.getOrderInfo().get(0).getWeChatOrder().startsWith("wx"));
		dialog.findViewById(R.id.but_ok).performClick();
		// telephone and bank
		int[][] ways = {{R.id.layout_Telephone, 2}, {R.id.layout_Bank, 3}};
		for (int[] way : ways) {
			pay.findViewById(way[0]).performClick();
			pay.findViewById(R.id.but_pay).performClick();
			assertEquals("http://h5.payment.example/doServlet?payType=" + way[1] + "&action=payType&orderCode=" + id
					+ "&totalAmt=1748.0", shadowOf(pay).getNextStartedActivity().getStringExtra("url"));
		}
		// Alipay in pay mode, the order paid meanwhile: the browser and, after it, OrderStateService refresh the state
		UpdateOrderState.startActionUpdateOrderPay(pay, id, "train", "", "1748.0");
		AppHost.runServices();
		serverState(id, "1");
		pay.findViewById(R.id.layout_aliPay).performClick();
		pay.findViewById(R.id.but_pay).performClick();
		// Alipay is started for a result, so the pay screen is told when the browser comes back.
		Intent alipay = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals("http://h5.payment.example/trainAlipay?orderID=" + id, alipay.getStringExtra("url"));
		WebViewBrowser browser = AppHost.open(alipay);
		// The browser's page load sets the local state to "1". It is reset to "0" straight after,
		// so the next wait can only pass if OrderStateService sets it again.
		AppHost.idleUntil(() -> "1".equals(tools.getOrderInfo().get(0).getState()));
		tools.updateStatus(id, "0", false);
		HomeJobsTest.key(browser, KeyEvent.KEYCODE_BACK);
		assertTrue(browser.isFinishing());
		// Closing the browser queued OrderStateService; running it must restore the paid state.
		AppHost.runServices();
		AppHost.idleUntil(() -> "1".equals(tools.getOrderInfo().get(0).getState()));
		// coming back: to the orders beneath, or, from a booking, to a new orders screen
		shadowOf(pay).receiveResult(alipay, Activity.RESULT_CANCELED, null);
		assertTrue(pay.isFinishing());
		WXPayEntryActivity booked = Robolectric.buildActivity(WXPayEntryActivity.class, payIntent(main,
				new WXPayEntryData("other", id, "1748.0", "13800000000", "train", "null"), 0)).setup().get();
		booked.findViewById(R.id.layout_aliPay).performClick();
		booked.findViewById(R.id.but_pay).performClick();
		shadowOf(booked).receiveResult(shadowOf(booked).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// For the "other"/index 0 screen, the cancelled result starts a new DemandActivity before
		// the screen finishes.
		assertEquals(DemandActivity.class.getName(), shadowOf(booked).getNextStartedActivity().getComponent().getClassName());
		assertTrue(booked.isFinishing());
	}

	@Test
	public void queuedStateServicesEachWorkOnTheirOwnOrder() throws Exception {
		MainActivity main = AppHost.home();
		DatebaseTools tools = new DatebaseTools(main);
		// Two orders with distinct ids, so an intent handled with the previous intent's data would
		// update the wrong order and show up in the assertions.
		String first = trainOrder(tools).getResult().getId(), second = trainOrder(tools).getResult().getId();
		UpdateOrderState.startActionUpdateOrderPay(main, first, "train", "", "1748.0");
		UpdateOrderState.startActionUpdateOrderPay(main, second, "train", "", "1748.0");
		oneService(UpdateOrderState.class);
		serverState(first, "1");
		serverState(second, "1");
		OrderStateService.startActionFindOrder(main, "train", first, "13800000000");
		OrderStateService.startActionFindOrder(main, "train", second, "13800000000");
		oneService(OrderStateService.class);
		// Both local rows must reach "1"; each OrderStateService intent updates only the order it
		// carries.
		AppHost.idleUntil(() -> "1".equals(tools.getOrderInfo().get(0).getState()) && "1".equals(tools.getOrderInfo().get(1).getState()));
	}

	/** As Android runs queued intents: one service instance, each intent handled before the replies to the one before it. */
	private static <T extends IntentService> void oneService(Class<T> type) throws Exception {
		// create() makes the single instance that handles every intent. onHandleIntent is
		// protected in IntentService, so reflection with setAccessible is needed to call it from
		// the test.
		T service = Robolectric.buildIntentService(type).create().get();
		Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		Intent intent;
		// Intents are handled one at a time, in the order they were started, on the test thread.
		// Intents started while one is being handled join the queue and are handled by the same
		// loop.
		while ((intent = shadowOf(AppHost.app()).getNextStartedService()) != null) {
			handle.invoke(service, intent);
		}
	}

	@Test
	public void aLinkInTheBrowserIsLoadedOnce() throws Exception {
		AppHost.start();
		WebViewBrowser browser = AppHost.open(new Intent(AppHost.app(), WebViewBrowser.class).putExtra("url", FixedConnection.HotelUrl));
		// The WebView is the first child of linear_layout rather than a view looked up by id.
		WebView web = (WebView) ((LinearLayout) browser.findViewById(R.id.linear_layout)).getChildAt(0);
		String link = "http://h5.bookingsite.example/promo/train.html";
		// the client loads the link, and the WebView is told not to load it again
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		// The client calls loadUrl itself, so the last loaded URL is the link, and it is loaded
		// only once.
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * The "index" extra goes with PayEntryData's position to decide where the pay screen returns.
	 */
	static Intent payIntent(Activity from, WXPayEntryData data, int index) {
		return new Intent(from, WXPayEntryActivity.class).putExtra("PayEntryData", data).putExtra("index", index);
	}
}
