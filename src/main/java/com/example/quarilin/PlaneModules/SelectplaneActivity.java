/*
 * Shows the flights for one route on one departure date, which arrive in a FlightTransfer in the
 * launching intent. The user can step the date by a day, pick a date from a calendar, sort by
 * departure time or price, and open a chosen flight. Each load takes two requests: getNetData asks
 * the server for its time, onDataChanged builds the flight query from that time, and
 * FlightVolleyTools returns the list to getFlightData. Failures go to onErrorHappened. The fields
 * now_time and end_time drive every request; nowTime marks when the last load began, so
 * isListFresh can reject taps on a list older than five minutes.
 */
package com.example.quarilin.PlaneModules;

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
import com.example.quarilin.DataEncapsulation.FlightResultData;
import com.example.quarilin.DataEncapsulation.FlightTransfer;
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
 * 航班筛选界面
 */
public class SelectplaneActivity extends BaseActivity implements View.OnClickListener, FlightDayInter, FlightDataInter, VolleyDataInter {

    /**
     * TAG为航班查询信息，CODE为航班出发旗簇代号 ，POSITION为位置信息
     */
    private final String TAG = "FLIGHT", CODE = "CODE", POSITION = "POSITION", LEAVE_TIME = "TIME", LEAVE_CITY = "CITY",
            RETURN_TIME = "RETURN_TIME", RETURN_CITY = "RETURN_CITY";

    /**
     * 标识是否是第一次查询
     */
    private boolean isFirst = true,

    /**
     * 标识当前排序规则
     */
    isStartASC = true, isPriceASC = true;
    private ImageButton imgBut_back;
    private TextView tv_home, tv_flight, /*按日期查询*/tv_before_day, tv_after_day,
    /*航班列表状态提示*/
    tv_prompt, tv_start, tv_price;
    private AutoTextView tv_time;
    private LinearLayout layout_days, layout_sort, layout_time, layout_start, layout_price;
    private ListView list_flight_list;
    private ImageView img_prompt_logo, img_price, img_start;
    private Button but_refurbish;
    private FlightTransfer transfer;
    /**
     * flight is the route label built in initRecognition as startCity + "-" + endCity, so cities
     * "A" and "B" give "A-B".
     */
    String startCity, endCity, flight, endCode;
    private String startCode;
    /**
     * Mode read from the intent. With 1, a chosen flight opens FlightTicketActivity. With 2, a
     * return date is read and a chosen flight opens SelectreturnPlaneActivity. With any other
     * value, monitorEvent starts no load and a tapped item does nothing.
     */
    private int positions;

    /**
     * nowTime is the whole-second time at which the last load started. dayMillis is 86,400,000,
     * the milliseconds in one day, used to turn a date difference into days.
     */
    private long nowTime, /**标记毫秒值*/
    dayMillis = 1000 * 60 * 60 * 24;
    /**
     * Scratch calendar: setCalendar loads it from a date string before each piece of date
     * arithmetic, so its value is only valid until the next setCalendar call.
     */
    private Calendar calendar;
    /**
     * simpleDateFormat ("yyyy-MM-dd E", date plus weekday) is the form held by now_time, end_time
     * and tv_time, so its output depends on the default locale. format, with time of day, is used
     * only for the freshness timestamps.
     */
    private SimpleDateFormat simpleDateFormat, format;
    /**
     * now_time is the departure date shown and queried. end_time is the return date and is read
     * only when positions is 2. select_time is a copy of now_time used by selectTime.
     */
    private String now_time, end_time, select_time;
    private FlightVolleyTools flightVolleyTools;
    /**
     * This instance is built only so setMonitorInterface can register this activity for returnDay;
     * the calendar screen itself is opened by intent in dateListener.
     */
    private CalendarActivity calendarActivity;
    private FlightAdapter flightAdapter;
    private FlightResultData flightResultData;
    /**
     * text_normal and text_pressed colour the day-step buttons when enabled and disabled.
     * font_pressed and font_normal colour the active and the inactive sort label.
     */
    private int text_normal, text_pressed, font_normal, font_pressed;
    private ProgressBar progressBar;
    private NetworkHelper networkHelper;

    /**
     * Passed as the request tag for both requests of a load, and to application.cancelNetRequest
     * in onDestroy.
     */
    private final String TAGS = "SelectplaneActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plane_select_plane);
        // initRecognition must run before monitorEvent, which attaches listeners to the views
        // found here and may start a load that reads transfer, the codes and now_time.
        invoking();
        initRecognition();
        monitorEvent();
    }

    private void initRecognition() {
        networkHelper = new NetWorkData(application, TAGS, 1);
        // Replies to the server-time request arrive in onDataChanged, and failures in
        // onErrorHappened.
        networkHelper.setVolleyDataInter(this);
        calendarActivity = new CalendarActivity();
        // Defaults to 1 when the intent carries no POSITION extra.
        positions = intent.getIntExtra(POSITION, 1);
        // The intent must carry a FlightTransfer under TAG; every field read below comes from it.
        transfer = (FlightTransfer) intent.getSerializableExtra(TAG);
        // now_time must already be in simpleDateFormat's form, because it is later parsed with
        // that format and split by setCalendar.
        now_time = transfer.getStartTime();
        startCity = transfer.getStartCity();
        endCity = transfer.getEndCity();
        startCode = transfer.getStartCode();
        endCode = transfer.getEndCode();
        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Formatting and re-parsing drops the milliseconds, so nowTime holds whole seconds.
            // isListFresh() later compares against this same whole-second form.
            nowTime = format.parse(format.format(new Date())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        imgBut_back = widget(R.id.imgBut_back);
        tv_home = widget(R.id.tv_home);
        tv_flight = widget(R.id.tv_flight);
        layout_days = widget(R.id.layout_days);
        layout_sort = widget(R.id.layout_sort);
        tv_before_day = widget(R.id.tv_before_day);
        tv_time = widget(R.id.tv_time);
        layout_time = widget(R.id.layout_time);
        tv_after_day = widget(R.id.tv_after_day);
        list_flight_list = widget(R.id.list_flight_list);
        img_prompt_logo = widget(R.id.img_prompt_logo);
        tv_prompt = widget(R.id.tv_prompt);
        but_refurbish = widget(R.id.but_refurbish);
        layout_start = widget(R.id.layout_start);
        layout_price = widget(R.id.layout_price);
        img_price = widget(R.id.img_price);
        img_start = widget(R.id.img_start);

        tv_start = widget(R.id.tv_start);
        tv_price = widget(R.id.tv_price);

        progressBar = widget(R.id.progressBar);
        text_normal = getColor(R.color.white);
        text_pressed = getColor(R.color.lights_black);
        flightVolleyTools = new FlightVolleyTools(this);
        // The flight list from a load comes back through getFlightData.
        flightVolleyTools.setDataInterface(this);
        flight = startCity + "-" + endCity;
        font_pressed = getColor(R.color.white);
        font_normal = getColor(R.color.black);
    }

    private void monitorEvent() {
        imgBut_back.setOnClickListener(this);
        tv_home.setOnClickListener(this);
        tv_flight.setOnClickListener(this);
        tv_before_day.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        layout_time.setOnClickListener(this);
        tv_after_day.setOnClickListener(this);
        but_refurbish.setOnClickListener(this);
        layout_start.setOnClickListener(this);
        layout_price.setOnClickListener(this);

        //保证加载完数据前不点击按钮
        tv_time.setClickable(false);
        layout_time.setClickable(false);
        tv_before_day.setClickable(false);
        tv_before_day.setTextColor(text_pressed);
        tv_after_day.setClickable(false);
        tv_after_day.setTextColor(text_pressed);
        // Only modes 1 and 2 start the first load; mode 2 also keeps the return date and marks the
        // title as the outbound leg.
        switch (positions) {
            case 1:
                tv_flight.setText(flight);
                tv_time.setText(now_time);
                getNetData();
                break;
            case 2:
                end_time = transfer.getEndTime();
                tv_flight.setText("去程：" + flight);
                tv_time.setText(now_time);
                getNetData();
                break;
        }
        list_flight_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On a stale list, isListFresh starts a reload and returns false, so the tap opens
                // nothing.
                if (isListFresh()) {
                    // The item is taken from the adapter, so the position matches whatever sort is
                    // currently shown.
                    flightResultData = flightAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(TAG, flightResultData);
                    skipIntent.putExtras(bundle);
                    switch (positions) {
                        case 1:
                            skipIntent.putExtra(POSITION, positions);
                            skipIntent.putExtra(LEAVE_TIME, now_time);
                            skipIntent.putExtra(LEAVE_CITY, flight);
                            skipPage(FlightTicketActivity.class);
                            break;
                        case 2:
                            // In mode 2, the departure code goes under CODE and the arrival code
                            // under the POSITION key, together with both dates and both cities.
                            skipIntent.putExtra(CODE, startCode);
                            skipIntent.putExtra(POSITION, endCode);
                            skipIntent.putExtra(LEAVE_TIME, now_time);
                            skipIntent.putExtra(RETURN_TIME, end_time);
                            skipIntent.putExtra(LEAVE_CITY, startCity);
                            skipIntent.putExtra(RETURN_CITY, endCity);
                            skipPage(SelectreturnPlaneActivity.class);
                            break;

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBut_back:
                application.delOneActivity(this);
                break;
            case R.id.tv_home:
                skipPage(MainActivity.class);
                break;
            case R.id.tv_before_day:
                selectTime(1);
                break;
            case R.id.tv_time:
            case R.id.layout_time:
                dateListener(1);
                break;
            case R.id.tv_after_day:
                selectTime(2);
                break;
            case R.id.but_refurbish:
                getNetData();
                break;
            case R.id.layout_price:
                // Ignored until the first result has created flightAdapter. Price and start
                // sorting share the header, so choosing price resets the start label and
                // isStartASC; the next start tap therefore begins ascending.
                if (!isFirst) {
                    tv_start.setTextColor(font_normal);
                    tv_price.setTextColor(font_pressed);
                    tv_start.setText(R.string.morning_to_night);
                    img_price.setImageResource(R.mipmap.train_price_pressed);
                    img_start.setImageResource(R.mipmap.train_start);
                    isStartASC = true;
                    // The key 3 is passed with the price control. The first tap sorts with true
                    // and shows low_to_high, the second sorts with false and shows high_to_low,
                    // and the flag flips each time.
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
                // Mirror of the price case, using key 1: resets the price side, then alternates
                // between morning_to_night and late_to_early.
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

    /**
     * 加减天数
     *
     * @param index 1为前一天，2为后一天
     */
    private void selectTime(int index) {
        // The calendar is loaded from the current departure date so the one-day shift below starts
        // from it.
        setCalendar(now_time);
        select_time = now_time;
        switch (index) {
            case 1:
                try {
                    // Both sides are formatted or parsed with the date-only pattern, so today's
                    // time of day drops out. A date equal to or before today shows a toast,
                    // returns, and starts no reload.
                    if (simpleDateFormat.parse(select_time).getTime() <= simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime()) {
                        showToast(R.string.select_time);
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
                    // Days ahead of today, rounded so a day an hour longer or shorter still counts
                    // as one. With getFlight_before_sell() of 30, a date 28 days ahead becomes 29,
                    // while a date 29 days ahead is blocked because 29 >= 29.
                    long days = Math.round((double) (simpleDateFormat.parse(select_time).getTime() - simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime()) / dayMillis);
                    if (days >= application.getFlight_before_sell() - 1) {
                        showToast(getString(R.string.select_ticket_time) + application.getFlight_before_sell() + getString(R.string.select_ticket_times));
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

        // now_time must be updated before getNetData, because onDataChanged reads it when building
        // the query.
        now_time = getDate(calendar);
        getNetData();
        // Round trip: when the return date falls before the new departure, it moves to departure
        // plus two days. For example, departure moved to day 10 with the return on day 9 gives a
        // return on day 12.
        if (positions == 2) {
            setCalendar(now_time);
            try {
                if (simpleDateFormat.parse(end_time).getTime() < simpleDateFormat.parse(getDate(calendar)).getTime()) {
                    calendar.add(Calendar.DATE, 2);
                    end_time = getDate(calendar);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 给类内的Calendar赋值
     *
     * @param date 需要赋值的String类型日期
     */
    private void setCalendar(String date) {
        // Splits "yyyy-MM-dd E" on "-". The third piece starts with the two-digit day followed by
        // the weekday, so only its first two characters are parsed; a part like "07 Mon" gives 7.
        String[] setTime = date.split("-");
        int year = Integer.parseInt(setTime[0]);
        int month = Integer.parseInt(setTime[1]);
        int day = Integer.parseInt(setTime[2].substring(0, 2));
        // Calendar months count from zero, hence month - 1. Only year, month and day are set, and
        // getDate shows only the date.
        calendar.set(year, month - 1, day);
    }

    /**
     * 打开日历进行日期选择
     */
    private void dateListener(int position) {
        // Only the "yyyy-MM-dd" part is sent to the calendar. The picked date comes back through
        // returnDay.
        skipIntent.putExtra("select_day", now_time.substring(0, 10));
        calendarActivity.setMonitorInterface(this);
        skipIntent.putExtra("position", position);
        skipPage(CalendarActivity.class);
    }

    /**
     * 页面跳转
     *
     * @param clazz 需要跳转页面的Class对象
     */
    private void skipPage(Class<?> clazz) {
        skipIntent.setClass(this, clazz);
        startActivity(skipIntent);
    }


    /**
     * 实现日历接口
     *
     * @param date     需要显示的日期
     */
    @Override
    public void returnDay(String date, int position) {
        // Compares the old departure date with the picked one to choose previous() or next(); an
        // equal date takes next().
        setCalendar(date);
        try {
            if (simpleDateFormat.parse(now_time).getTime() > simpleDateFormat.parse(getDate(calendar)).getTime()) {
                tv_time.previous();
            } else {
                tv_time.next();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tv_time.setText(getDate(calendar));
        now_time = getDate(calendar);
        if (positions == 2) {
            try {
                // Same return-date rule as in selectTime: a return before the new departure moves
                // to departure plus two days.
                if (simpleDateFormat.parse(end_time).getTime() < simpleDateFormat.parse(getDate(calendar)).getTime()) {
                    calendar.add(Calendar.DATE, 2);
                    end_time = getDate(calendar);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        getNetData();
    }

    /**
     * 链接网络加载数据
     */
    public void getNetData() {
        // Once a list exists, it is cleared and the sort header goes back to its defaults,
        // matching the order in which new data arrives.
        if (!isFirst && flightAdapter != null) {
            flightAdapter.clear();
            tv_start.setTextColor(font_normal);
            tv_price.setTextColor(font_pressed);
            tv_price.setText(R.string.low_to_high);
            tv_start.setText(R.string.morning_to_night);
            img_start.setImageResource(R.mipmap.train_start);
            img_price.setImageResource(R.mipmap.train_price_pressed);
            isStartASC = true;
            isPriceASC = true;
        }
        // When offline, the date controls stay in the state they were in before this call.
        if (MainApplication.isConnected) {
            progressBar.setVisibility(View.VISIBLE);
            // Date controls stay disabled until getFlightData or onErrorHappened re-enables them,
            // so the date cannot change during a load.
            tv_time.setClickable(false);
            layout_time.setClickable(false);
            tv_before_day.setClickable(false);
            tv_before_day.setTextColor(text_pressed);
            tv_after_day.setClickable(false);
            tv_after_day.setTextColor(text_pressed);
            img_prompt_logo.setVisibility(View.INVISIBLE);
            tv_prompt.setVisibility(View.INVISIBLE);
            but_refurbish.setVisibility(View.INVISIBLE);
            try {
                // The five-minute freshness window used by isListFresh starts from this moment.
                nowTime = format.parse(format.format(new Date())).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // First of the two requests: fetch the server time. Its reply is handled in
            // onDataChanged.
            networkHelper.sendGetRequest("http://data.service.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime", null);
        } else {
            // No connection: opens the network dialog and shows the no-network prompt with the
            // refresh button, which calls getNetData again.
            openNetwoekDialog.openNetWork();
            img_prompt_logo.setVisibility(View.VISIBLE);
            tv_prompt.setVisibility(View.VISIBLE);
            tv_prompt.setText(R.string.no_net);
            but_refurbish.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 时间格式转换
     *
     * @param calendar 需要显示日期的Calendar
     */
    private String getDate(Calendar calendar) {
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Data counts as fresh for up to 300,000 ms (five minutes) after the last load started; at
     * exactly five minutes it still passes. When older, it shows a toast, restamps nowTime,
     * reloads and returns false. A parse failure also returns false but starts no reload.
     */
    private boolean isListFresh() {
        try {
            if (format.parse(format.format(new Date())).getTime() - nowTime > 1000 * 60 * 5) {
                showToast(R.string.latest_data);
                nowTime = format.parse(format.format(new Date())).getTime();
                getNetData();
                return false;
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private float coordinateY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A vertical swipe between press and release of more than 100 pixels toggles the date and
        // sort bars: upward hides them, downward shows them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                coordinateY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentY = event.getY();
                if (currentY - coordinateY < -100) {
                    layout_days.setVisibility(View.GONE);
                    layout_sort.setVisibility(View.GONE);
                } else if (currentY - coordinateY > 100) {
                    layout_days.setVisibility(View.VISIBLE);
                    layout_sort.setVisibility(View.VISIBLE);
                }
                break;
        }
        // The event is always passed on, so list scrolling and clicks still work during a swipe.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back does what the back button does, and returning true keeps the default back
        // handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            application.delOneActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataChanged(JSONObject response, int position) {
        // Query values in order: service, action, upper-cased departure and arrival codes, the
        // date part of now_time, and user. getMap pairs them with MainUrl.Field_FLIGHT.
        String[] values = {"quna-flight-data-service", "findSpecialFlight",
                startCode.toUpperCase(), endCode.toUpperCase(),
                now_time.substring(0, 10), user};
        Map<String, String> map = StringChangeMap.getMap(MainUrl.Field_FLIGHT, values);

        try {
            // "ok" is compared as the string "true". A missing key makes get throw JSONException,
            // which is routed to onErrorHappened.
            if ("true".equals(response.get("ok").toString())) {
                // The server's time from "result" goes into the query as requestTime;
                // EncryUtils.filter_and_sorts then turns the whole map into the query string.
                map.put("requestTime", response.get("result").toString());
                String url = "http://data.service.example/quna-flight-data?" + EncryUtils.filter_and_sorts(map);
                System.out.println(url);
                flightVolleyTools.getFlightData(url, position, TAGS);
            } else {
                // A reply that is not ok ends the load here, and onErrorHappened re-enables the
                // date controls.
                onErrorHappened(null, position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onErrorHappened(null, position);
        }
    }


    @Override
    public void onErrorHappened(VolleyError error, int position) {
        // Any failed load shows the no-data prompt and refresh button, hides the progress bar, and
        // re-enables the date controls locked by getNetData.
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
    public void getFlightData(List<FlightResultData> resultData, boolean isSuccess) {
        // Re-enables the controls locked by getNetData, whatever the outcome.
        progressBar.setVisibility(View.GONE);
        tv_before_day.setClickable(true);
        tv_before_day.setTextColor(text_normal);
        tv_after_day.setClickable(true);
        tv_after_day.setTextColor(text_normal);
        tv_time.setClickable(true);
        layout_time.setClickable(true);
        // An empty list shows a prompt. The refresh button appears only when isSuccess is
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
        // The first result, even an empty one, creates the adapter and clears isFirst, which turns
        // sorting on. Later results replace the adapter's data together with the date part of
        // now_time.
        if (isFirst) {
            flightAdapter = new FlightAdapter(this, resultData, now_time.substring(0, 10));
            list_flight_list.setAdapter(flightAdapter);
            isFirst = false;
        } else {
            flightAdapter.setData(resultData, now_time.substring(0, 10));
        }
    }

    @Override
    public void getFlightOrder(FlightoOrderResult orderResult) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by TAGS, the tag used for both requests of a load.
        application.cancelNetRequest(TAGS);
    }
}
