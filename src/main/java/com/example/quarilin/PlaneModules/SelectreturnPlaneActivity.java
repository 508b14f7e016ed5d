/*
 * Lets the user pick a return flight after an outbound flight has been chosen. The outbound
 * flight, city codes, city names and both dates arrive as intent extras and fill the header. Each
 * load is two requests: getNetData asks networkHelper for the server time, then onDataChanged uses
 * that time in the flight query to flightVolleyTools, which answers through getFlightData into a
 * FlightAdapter. The day buttons, the calendar callback returnDay and the refresh button all
 * change end_time and run that chain again, and the date controls stay disabled while it runs.
 * Tapping a row checks that the list is under five minutes old and that the gap between departures
 * is large enough, then sends both flights on to FlightTicketActivity.
 */
package com.example.quarilin.PlaneModules;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.Adapter.FlightAdapter;
import com.example.quarilin.CommonTools.StringChangeMap;
import com.example.quarilin.DataEncapsulation.FlightCabinList;
import com.example.quarilin.DataEncapsulation.FlightResultData;
import com.example.quarilin.DataEncapsulation.FlightSegmentList;
import com.example.quarilin.DataEncapsulation.FlightoOrderResult;
import com.example.quarilin.InterfaceTool.FlightDataInter;
import com.example.quarilin.InterfaceTool.FlightDayInter;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.TrainModules.AutoTextView;
import com.example.quarilin.VolleyTools.FlightVolleyTools;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.BaseActivity;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.MainApplication;
import com.example.quarilin.Whither.MainUrl;
import com.quarilin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks from four sources: clicks, returnDay from the calendar page, getFlightData
 * and getFlightOrder from FlightVolleyTools, and onDataChanged and onErrorHappened from the
 * server-time request.
 */
@SuppressLint("SimpleDateFormat") public class SelectreturnPlaneActivity extends BaseActivity implements View.OnClickListener,
		FlightDayInter, FlightDataInter, VolleyDataInter {
	private ImageButton imgBut_back; // 返回
	private ImageView img_start, img_price, img_prompt_logo;
	private ProgressBar progressBar;
	private TextView tv_home, tv_title, tv_leaveTime, tv_leavePrice,
			tv_leaveFlight, tv_flight, tv_before_day, tv_after_day,
			tv_start, tv_price, tv_prompt;
	private AutoTextView tv_time;
	private ListView list_flight_list; // 列表
	private Button but_refurbish; // 刷新按钮
	private int text_normal, text_pressed;
	private LinearLayout layout_start, layout_price, layout_days, layout_trip, layout_sort, layout_time;

	private int font_normal, font_pressed; // 字体颜色

	private FlightAdapter flightAdapter;
	private FlightVolleyTools flightVolleyTools;
	private CalendarActivity calendarActivity;
	private NetworkHelper networkHelper;

	private SimpleDateFormat simpleDateFormat, dateFormat;
	private FlightResultData flightResultData;
	private FlightSegmentList flightSegmentList;
	private Calendar calendar;
	private String startCity, endCity, now_time, end_time, flight,
			startCode, endCode, endFlight, select_time;

	/**
	 * These keys are shared by incoming and outgoing extras. Coming in, POSITION holds the arrival
	 * city code as a string. Going out, it holds the int 2, and CODE holds the chosen return
	 * flight instead of a city code.
	 */
	private final String TAG = "FLIGHT", CODE = "CODE", POSITION = "POSITION",
			LEAVE_TIME = "TIME", LEAVE_CITY = "CITY", RETURN_TIME = "RETURN_TIME",
			RETURN_CITY = "RETURN_CITY";
	/**
	 * The row most recently tapped in the list.
	 */
	private FlightResultData resultData;
	private SimpleDateFormat format;
	/**
	 * Start of the current list's five-minute validity, in milliseconds, with the millisecond part
	 * dropped.
	 */
	private long nowTime;
	private float coordinateY;

	/**
	 * isFirst stays true until the first response builds the adapter, and until then the sort
	 * headers do nothing. Each ASC flag means the next tap on that header sorts ascending.
	 */
	private boolean isFirst = true, isStartASC = true,
			isPriceASC = true;

	// 一天的毫秒数
	private long dayMillis = 86400000L;
	// 网络请求标签
	private final String TAGS = "SelectreturnPlaneActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_select_planes);
		invoking();
		// initRecognition must run before monitorEvent, because monitorEvent binds listeners to
		// the views found here and its getNetData call needs networkHelper, the formats and the
		// intent fields.
		initRecognition();
		monitorEvent();
	}

	private void initRecognition() {
		imgBut_back = widget(R.id.imgBut_back);
		tv_home = widget(R.id.tv_home);
		tv_title = widget(R.id.tv_title);
		tv_leaveTime = widget(R.id.tv_leaveTime);
		tv_leavePrice = widget(R.id.tv_leavePrice);
		tv_leaveFlight = widget(R.id.tv_leaveFlight);
		tv_flight = widget(R.id.tv_flight);
		tv_before_day = widget(R.id.tv_before_day);
		layout_time = widget(R.id.layout_time);
		layout_days = widget(R.id.layout_days);
		layout_trip = widget(R.id.layout_trip);
		tv_time = widget(R.id.tv_time);
		tv_after_day = widget(R.id.tv_after_day);
		list_flight_list = widget(R.id.list_flight_list);
		img_prompt_logo = widget(R.id.img_prompt_logo);
		tv_prompt = widget(R.id.tv_prompt);
		but_refurbish = widget(R.id.but_refurbish);
		layout_sort = widget(R.id.layout_sort);
		layout_start = widget(R.id.layout_start);
		layout_price = widget(R.id.layout_price);
		img_price = widget(R.id.img_price);
		img_start = widget(R.id.img_start);
		tv_start = widget(R.id.tv_start);
		tv_price = widget(R.id.tv_price);
		progressBar = widget(R.id.progressBar);

		// TextView Font Color
		text_normal = getColor(R.color.white);
		text_pressed = getColor(R.color.lights_black);

		flightVolleyTools = new FlightVolleyTools(this);
		flightVolleyTools.setDataInterface(this);

		calendarActivity = new CalendarActivity();

		// simpleDateFormat matches the "yyyy-MM-dd E" text of now_time, end_time and the date
		// label. dateFormat joins a "yyyy-MM-dd" date with a flight's HH:mm departure. format
		// gives timestamps to the second.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Formatting then parsing drops the milliseconds, so nowTime is in whole seconds, like
			// the comparison in isListFresh.
			nowTime = format.parse(format.format(new Date())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The TAG extra must be present and must hold at least one segment and one cabin, since
		// the first of each fills the header below.
		flightResultData = (FlightResultData) intent.getSerializableExtra(TAG);
		flightSegmentList = flightResultData.getSegmentList().get(0);
		startCode = intent.getStringExtra(CODE);
		endCode = intent.getStringExtra(POSITION);
		startCity = intent.getStringExtra(LEAVE_CITY);
		endCity = intent.getStringExtra(RETURN_CITY);
		now_time = intent.getStringExtra(LEAVE_TIME);
		end_time = intent.getStringExtra(RETURN_TIME);
		calendar = Calendar.getInstance();

		flight = startCity + "-" + endCity;
		endFlight = endCity + "-" + startCity;

		tv_flight.setText("返程：" + endFlight);
		// substring(5) drops the "yyyy-" prefix, so the label shows month, day and weekday
		// followed by the outbound departure time.
		tv_leaveTime.setText(now_time.substring(5, now_time.length()) + "   "
				+ flightSegmentList.getDep_time());
		tv_title.setText(flight + "(" + flightSegmentList.getCompany() + ")");
		tv_leavePrice.setText(getString(R.string.price)
				+ flightResultData.getCabinList().get(0).getFare());
		tv_leaveFlight.setText(flightSegmentList.getPlane_no() + "|"
				+ flightSegmentList.getFlight_no());
		tv_time.setText(end_time);

		font_pressed = getColor(R.color.white);
		font_normal = getColor(R.color.black);
		networkHelper = new NetWorkData(application, TAGS, 1);
		networkHelper.setVolleyDataInter(this);
	}

	private void monitorEvent() {
		imgBut_back.setOnClickListener(this);
		tv_home.setOnClickListener(this);
		tv_flight.setOnClickListener(this);
		tv_before_day.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_after_day.setOnClickListener(this);
		but_refurbish.setOnClickListener(this);
		layout_start.setOnClickListener(this);
		layout_price.setOnClickListener(this);
		layout_time.setOnClickListener(this);

		// The date controls start disabled because getNetData below starts a load, and only
		// getFlightData or onErrorHappened enables them again.
		tv_time.setClickable(false);
		layout_time.setClickable(false);

		tv_before_day.setClickable(false);
		tv_before_day.setTextColor(text_pressed);

		tv_after_day.setClickable(false);
		tv_after_day.setTextColor(text_pressed);
		getNetData();
		list_flight_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The freshness check runs first and may reload and refuse the tap. Only after
				// that is the departure gap tested. The outbound flight goes under TAG and the
				// chosen return under CODE, along with both dates and both route labels.
				resultData = flightAdapter.getItem(position);
				if (isListFresh()) {
					if (isSamePlane(resultData)) {
						showToast(R.string.same_plane);
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable(TAG, flightResultData);
						bundle.putSerializable(CODE, resultData);
						skipIntent.putExtras(bundle);
						skipIntent.putExtra(POSITION, 2);
						skipIntent.putExtra(LEAVE_TIME, now_time);
						skipIntent.putExtra(LEAVE_CITY, flight);
						skipIntent.putExtra(RETURN_TIME, end_time);
						skipIntent.putExtra(RETURN_CITY, endFlight);
						skipPage(FlightTicketActivity.class);
					}
				}
			}
		});
	}

	/**
	 * Returns true, which blocks the choice, unless the return flight leaves more than two hours
	 * after the outbound one. Example: outbound at 08:00 and return at 09:30 on the same date give
	 * 1.5 h, so the result is true; a return at 10:01 gives false. If either date fails to parse,
	 * the result stays true.
	 */
	private boolean isSamePlane(FlightResultData resultData) {
		boolean same = true;
		FlightSegmentList segmentList = resultData.getSegmentList().get(0);
		try {
			// substring(0, 10) keeps only the "yyyy-MM-dd" part of the stored date text.
			long returnDepartTime = dateFormat.parse(
					end_time.substring(0, 10) + " " + segmentList.getDep_time())
					.getTime();
			long leaveDepartTime = dateFormat.parse(
					now_time.substring(0, 10) + " "
							+ flightSegmentList.getDep_time()).getTime();

			// 返程与去程起飞时间相隔超过两小时才可选
			if (returnDepartTime - leaveDepartTime > 2 * 60 * 60 * 1000) {
				same = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return same;
	}

	@Override
	public void onClick(View view) {
		// Under the price header, sortData gets key 3, and under the departure header it gets key
		// 1. Choosing one header resets the other's flag to ascending. Each tap flips its own
		// flag, so taps alternate between ascending and descending.
		switch (view.getId()) {
		case R.id.imgBut_back:
			application.delOneActivity(this);
			break;
		case R.id.tv_time:
		case R.id.layout_time:
			dateListener(3);
			break;
		case R.id.but_refurbish:
			getNetData();
			break;
		case R.id.tv_home:
			skipPage(MainActivity.class);
			break;
		case R.id.tv_before_day:
			selectTime(1);
			break;
		case R.id.tv_after_day:
			selectTime(2);
			break;
		case R.id.layout_price:
			if (!isFirst) {
				tv_start.setTextColor(font_normal);
				tv_price.setTextColor(font_pressed);
				tv_start.setText(R.string.morning_to_night);
				img_price.setImageResource(R.mipmap.train_price_pressed);
				img_start.setImageResource(R.mipmap.train_start);
				isStartASC = true;
				if (isPriceASC) {
					flightAdapter.sortData(isPriceASC, 3);
					tv_price.setText(R.string.low_to_high);
					isPriceASC = false;
				} else {
					flightAdapter.sortData(isPriceASC, 3);
					tv_price.setText(R.string.high_to_low);
					isPriceASC = true;
				}
			}
			break;
		case R.id.layout_start:
			if (!isFirst) {
				tv_start.setTextColor(font_pressed);
				tv_price.setTextColor(font_normal);
				tv_price.setText(R.string.low_to_high);
				img_price.setImageResource(R.mipmap.train_price);
				img_start.setImageResource(R.mipmap.train_start_pressed);
				isPriceASC = true;
				if (isStartASC) {
					flightAdapter.sortData(isStartASC, 1);
					tv_start.setText(R.string.morning_to_night);
					isStartASC = false;
				} else {
					flightAdapter.sortData(isStartASC, 1);
					tv_start.setText(R.string.late_to_early);
					isStartASC = true;
				}
			}
			break;
		}
	}

	// 选择时间
	private void selectTime(int index) {
		// The calendar is loaded from the current return date before moving it one day. An early
		// return or a failed check leaves end_time unchanged and starts no reload. If parsing
		// fails, the check is skipped and the day still moves.
		setCalendar(end_time);
		select_time = end_time;
		switch (index) {
		case 1:
			try {
				// The return day cannot move back onto or before the outbound day. Example: with
				// outbound day D, a return on D+1 may go back to D, but a return already on D is
				// refused.
				if (simpleDateFormat.parse(select_time).getTime() <= simpleDateFormat
						.parse(now_time).getTime()) {
					showToast(R.string.select_times);
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tv_time.previous();
			calendar.add(Calendar.DATE, -1);
			tv_time.setText(getDate(calendar));
			break;
		case 2:
			try {
				// Whole days from today to the return date, rounded so that a 23- or 25-hour span
				// still counts as one day. Example: if the sale window is 30 days, a return on
				// today+28 gives 28, which is under 29, so it may move to today+29; there it gives
				// 29, which is refused.
				long days = Math.round((double) (simpleDateFormat.parse(select_time).getTime() - simpleDateFormat
						.parse(simpleDateFormat.format(new Date())).getTime())
						/ dayMillis);
				if (days >= application.getFlight_before_sell() - 1) {
					showToast(getString(R.string.select_ticket_time)
							+ application
									.getFlight_before_sell()
							+ getString(R.string.select_ticket_times));
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tv_time.next();
			calendar.add(Calendar.DATE, 1);
			tv_time.setText(getDate(calendar));
			break;
		}
		end_time = getDate(calendar);
		getNetData();
	}

	/**
	 * Expects the "yyyy-MM-dd E" text. The third piece after splitting on '-' begins with the
	 * two-digit day followed by the weekday, hence substring(0, 2). One is subtracted from the
	 * month because Calendar months start at 0.
	 */
	private void setCalendar(String date) {
		String[] setTime = date.split("-");
		int year = Integer.parseInt(setTime[0]);
		int month = Integer.parseInt(setTime[1]);
		int day = Integer.parseInt(setTime[2].substring(0, 2));
		calendar.set(year, month - 1, day);
	}

	/**
	 * Sends the outbound date as start_day and the current return date as select_day, both without
	 * the weekday, together with the caller's position.
	 */
	private void dateListener(int position) {
		skipIntent.putExtra("start_day", now_time.substring(0, 10));
		skipIntent.putExtra("select_day", end_time.substring(0, 10));
		calendarActivity.setMonitorInterface(this);
		skipIntent.putExtra("position", position);
		skipPage(CalendarActivity.class);
	}

	/**
	 * Every page is started from the same skipIntent object, so the extras put by onItemClick and
	 * dateListener are all put on that one intent.
	 */
	private void skipPage(Class<?> clazz) {
		skipIntent.setClass(this, clazz);
		startActivity(skipIntent);
	}

	@Override
	public void returnDay(String date, int position) {
		setCalendar(date);
		try {
			if (simpleDateFormat.parse(end_time).getTime() > simpleDateFormat
					.parse(getDate(calendar)).getTime()) {
				tv_time.previous();
			} else {
				tv_time.next();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_time.setText(getDate(calendar));
		end_time = getDate(calendar);
		getNetData();
	}

	/**
	 * On a reload after the first, the list is cleared and the sort state is reset to price
	 * highlighted with both headers ascending. When offline, no request is sent; the no-network
	 * prompt and the refresh button are shown instead.
	 */
	public void getNetData() {
		if (!isFirst && flightAdapter != null) {
			flightAdapter.clear();
			tv_start.setTextColor(font_normal);
			tv_price.setTextColor(font_pressed);
			tv_start.setText(R.string.morning_to_night);
			tv_price.setText(R.string.low_to_high);
			img_start.setImageResource(R.mipmap.train_start);
			img_price.setImageResource(R.mipmap.train_price_pressed);
			isStartASC = true;
			isPriceASC = true;
		}
		if (MainApplication.isConnected) {
			progressBar.setVisibility(View.VISIBLE);

			// Date controls stay disabled while a request is in flight. getFlightData or
			// onErrorHappened makes them clickable again.
			tv_before_day.setClickable(false);
			tv_before_day.setTextColor(text_pressed);

			tv_after_day.setClickable(false);
			tv_after_day.setTextColor(text_pressed);

			img_prompt_logo.setVisibility(View.INVISIBLE);
			tv_prompt.setVisibility(View.INVISIBLE);
			but_refurbish.setVisibility(View.INVISIBLE);

			tv_time.setClickable(false);
			layout_time.setClickable(false);
			try {
				// The five-minute window in isListFresh is restarted at each reload.
				nowTime = format.parse(format.format(new Date())).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			networkHelper.sendGetRequest("http://data.flight-service.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime", null);
		} else {
			openNetwoekDialog.openNetWork();
			img_prompt_logo.setVisibility(View.VISIBLE);
			tv_prompt.setVisibility(View.VISIBLE);
			tv_prompt.setText(R.string.no_net);
			but_refurbish.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gives the same "yyyy-MM-dd E" form that end_time and the date label use, which setCalendar
	 * and simpleDateFormat can read back.
	 */
	private String getDate(Calendar calendar) {
		return simpleDateFormat.format(calendar.getTime());
	}

	@Override
	public void getFlightData(List<FlightResultData> resultData, boolean isSuccess) {
		// Ends the load begun by getNetData and enables the date controls again. The adapter also
		// receives the date part of end_time.
		progressBar.setVisibility(View.GONE);

		tv_before_day.setClickable(true);
		tv_before_day.setTextColor(text_normal);

		tv_after_day.setClickable(true);
		tv_after_day.setTextColor(text_normal);

		tv_time.setClickable(true);
		layout_time.setClickable(true);

		// Both messages apply to an empty list. The refresh button is shown only when isSuccess is
		// false.
		if (resultData.isEmpty()) {
			tv_prompt.setVisibility(View.VISIBLE);
			if (isSuccess) {
				tv_prompt.setText(R.string.no_flight_data);
			} else {
				tv_prompt.setText(R.string.no_flight_datas);
				but_refurbish.setVisibility(View.VISIBLE);
			}
		}
		// Building the adapter here is what clears isFirst, which enables the sort headers.
		if (isFirst) {
			flightAdapter = new FlightAdapter(this, resultData,
					end_time.substring(0, 10));
			list_flight_list.setAdapter(flightAdapter);
			isFirst = false;
		} else {
			flightAdapter.setData(resultData, end_time.substring(0, 10));
		}
	}

	@Override
	public void getFlightOrder(FlightoOrderResult orderResult) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key does the same as the back button and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			application.delOneActivity(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 数据超过5分钟则重新加载
	private boolean isListFresh() {
		// Example: if nowTime is 10:00:00, a tap at 10:04:59 is accepted, and a tap at 10:05:01
		// shows the notice and reloads.
		try {
			// Measured from nowTime, which is set when the screen is created and reset on each
			// reload. A stale list is refreshed and the click is refused. A parse failure
			// also returns false.
			if ((format.parse(format.format(new Date())).getTime() - nowTime) > 5 * 60 * 1000) {
				showToast(R.string.latest_data);
				// getNetData resets nowTime only when online. Resetting it here as well means
				// that, when offline, the next tap is judged against this moment.
				nowTime = format.parse(format.format(new Date())).getTime();
				getNetData();
				return false;
			} else {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			coordinateY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float endY = ev.getY();
			if (endY - coordinateY < -100) {
				layout_days.setVisibility(View.GONE);
				layout_trip.setVisibility(View.GONE);
				layout_sort.setVisibility(View.GONE);
			} else if (endY - coordinateY > 100) {
				layout_days.setVisibility(View.VISIBLE);
				layout_trip.setVisibility(View.VISIBLE);
				layout_sort.setVisibility(View.VISIBLE);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onDataChanged(JSONObject response, int position) {
		// The query is for the return direction, so endCode is the departure and startCode the
		// arrival, both upper-cased, with the date part of end_time. The order of values must
		// match MainUrl.Field_FLIGHT, since both are passed together to StringChangeMap.getMap.
		final String[] values = {"quna-flight-data-service", "findSpecialFlight",
				endCode.toUpperCase(), startCode.toUpperCase(), end_time.substring(0, 10), user};
		Map<String, String> map = StringChangeMap.getMap(MainUrl.Field_FLIGHT, values);
		try {
			// Only an "ok" value of "true" continues. The server's "result" is added as
			// requestTime before EncryUtils.filter_and_sorts turns the map into the query string.
			// Any other answer, or a JSON error, goes to onErrorHappened.
			if ("true".equals(response.get("ok").toString())) {
				map.put("requestTime", response.get("result").toString());
				String url = "http://data.flight-service.example/quna-flight-data?" + EncryUtils.filter_and_sorts(map);
				flightVolleyTools.getFlightData(url, position, TAGS);
			} else {
				onErrorHappened(null, position);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onErrorHappened(null, position);
		}
	}

	@Override
	public void onErrorHappened(VolleyError error, int position) {
		tv_prompt.setVisibility(View.VISIBLE);
		tv_prompt.setText(R.string.no_flight_datas);
		but_refurbish.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		tv_before_day.setClickable(true);
		tv_before_day.setTextColor(text_normal);

		tv_after_day.setClickable(true);
		tv_after_day.setTextColor(text_normal);

		tv_time.setClickable(true);
		layout_time.setClickable(true);
	}

	@Override
	protected void onDestroy() {
		// TAGS tags both the server-time request and the flight request, so this asks the
		// application to cancel both while they are pending.
		super.onDestroy();
		application.cancelNetRequest(TAGS);
	}

}
