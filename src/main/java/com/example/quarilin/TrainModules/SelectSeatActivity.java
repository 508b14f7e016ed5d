/*
 * Shows one train's route for a departure date and loads its seat availability, letting the user
 * shift the date a day back or forward or pick one on a calendar screen. A load starts in
 * getNetData, which asks the server for its time; onDataChanged uses that time to build the seat
 * query, and volleyTools delivers the result to getNetWorkData or onErrorHappened. While a request
 * is in flight the date controls are disabled and greyed, and both result callbacks re-enable
 * them. depDate is the shared state: every date change rewrites it, the calendar field and the
 * header, then reloads. isFirst marks whether the adapter exists yet, which decides between
 * creating it and updating it.
 */
package com.example.quarilin.TrainModules;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.Adapter.SelectSeatAdapter;
import com.example.quarilin.CommonTools.StringChangeMap;
import com.example.quarilin.CommonTools.TimeContrast;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.InterfaceTool.TrainDataInter;
import com.example.quarilin.InterfaceTool.TrainDayInter;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.BaseActivity;
import com.example.quarilin.Whither.MainApplication;
import com.example.quarilin.Whither.MainUrl;
import com.quarilin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择坐席
 */

public class SelectSeatActivity extends BaseActivity implements View.OnClickListener,TrainDayInter,TrainDataInter,
        VolleyDataInter{

    private ImageButton imgBut_back;
    private String TAG = "SelectSeatActivity";
    private TextView tv_train_type;
    private TextView tv_startCity;
    private TextView tv_startTime;
    private TextView tv_startDay;
    private TextView tv_endCity;
    private TextView tv_endTime;
    private TextView tv_endDay;
    private TextView tv_before_day;
    private TextView tv_after_day;
    private LinearLayout layout_time;
    private AutoTextView tv_time;
    private ListView list_train_seat;
    private TextView tv_prompt;
    private ImageView img_prompt_logo;
    private Button but_refurbish;
    private SelectSeatAdapter selectSeatAdapter;
    private int text_normal;
    private int text_pressed;
    private String Title = "Train";
    private ProgressBar progressBar;
    private NetworkHelper networkHelper;
    /**
     * Stays true until the first successful getNetWorkData builds the adapter; getNetData skips
     * clear() while it is true because selectSeatAdapter is still null.
     */
    private boolean isFirst = true;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; selectTime divides a date difference by it to get whole
     * days.
     */
    private long dayMillis = 86400000L;
    private TimeContrast timeContrast;
    // 外界传递的数据
    private String depDate;
    /**
     * Must hold from, to, startTime, endTime, trainCode and costTime; a missing key throws on
     * toString in initGetData. It is also handed to the adapter.
     */
    private HashMap<String, Object> hashMap;
    private String from;
    private String to;
    private String startTime;
    private String endTime;
    private String costTime;
    // 时间选择
    private SimpleDateFormat simpleDateFormat;
    private Calendar calendar;
    private SimpleDateFormat format;
    // 服务器查询字段
    private String trainCode;
    private TrainScheduleActivity trainScheduleActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_seat);
        // Widgets are looked up before the extras are read, and monitorEvent runs last because it
        // writes the extras into those widgets and starts the first load.
        invoking();
        // 识别控件
        initRecognition();
        // 获取外界传递的数据
        initGetData();
        // 监听事件
        monitorEvent();
    }

    /**
     * 识别控件
     */
    private void initRecognition() {
        imgBut_back = widget(R.id.imgBut_back);
        tv_train_type = widget(R.id.tv_train_type);
        tv_startCity = widget(R.id.tv_startCity);
        tv_startTime = widget(R.id.tv_startTime);
        tv_startDay = widget(R.id.tv_startDay);
        tv_endCity = widget(R.id.tv_endCity);
        tv_endTime = widget(R.id.tv_endTime);
        tv_endDay = widget(R.id.tv_endDay);
        tv_before_day = widget(R.id.tv_before_day);
        layout_time = widget(R.id.layout_time);
        tv_time = widget(R.id.tv_time);
        tv_after_day = widget(R.id.tv_after_day);
        list_train_seat = widget(R.id.list_train_seat);
        img_prompt_logo = widget(R.id.img_prompt_logo);
        tv_prompt = widget(R.id.tv_prompt);
        but_refurbish = widget(R.id.but_refurbish);
        text_normal = getColor(R.color.white);
        text_pressed = getColor(R.color.lights_black);
        progressBar = widget(R.id.progressBar);
        timeContrast = new TimeContrast();
    }

    /** 获取外界传递的数据 */
    private void initGetData() {
        depDate = intent.getStringExtra("depDate");
        hashMap = (HashMap<String, Object>) intent.getSerializableExtra(Title);
        from = hashMap.get("from").toString();
        to = hashMap.get("to").toString();
        startTime = hashMap.get("startTime").toString();
        endTime = hashMap.get("endTime").toString();
        trainCode = hashMap.get("trainCode").toString();
        costTime = hashMap.get("costTime").toString();
        // This is used only to register this activity as the date callback in dateListener.
        trainScheduleActivity = new TrainScheduleActivity();
        // Formatting and re-parsing new Date() with this pattern drops the time of day, giving
        // today's midnight for whole-day comparisons.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
        // Used only in noticeRefurbish to get the current time truncated to whole seconds.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        calendar = Calendar.getInstance();
        volleyTools.setOnNetWorkData(this);
        // The same TAG is passed to postVolleyData and to cancelNetRequest in onDestroy.
        networkHelper = new NetWorkData(application, TAG, 2);
    }

    private void monitorEvent() {
        tv_startCity.setText(from);
        tv_startTime.setText(startTime);
        tv_endCity.setText(to);
        tv_endTime.setText(endTime);
        tv_time.setText(depDate);
        tv_train_type.setText(trainCode);
        // 根据传递的数据设置显示时间
        setTime();
        list_train_seat = findViewById(R.id.list_train_seat);
        imgBut_back.setOnClickListener(this);
        tv_before_day.setOnClickListener(this);
        tv_after_day.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        layout_time.setOnClickListener(this);
        but_refurbish.setOnClickListener(this);
        // Date controls start disabled and greyed until the first load reports back through
        // getNetWorkData or onErrorHappened.
        tv_time.setClickable(false);
        layout_time.setClickable(false);
        tv_before_day.setClickable(false);
        // 前一天设置为暗色
        tv_before_day.setTextColor(text_pressed);
        tv_after_day.setClickable(false);
            tv_after_day.setTextColor(text_pressed);
        getNetData();
    }

    private void setTime(){
        // 出发日期
        tv_startDay.setText(timeContrast.transformationTime(depDate.substring(5,10)));
        // 到达时间
        tv_endDay.setText(timeContrast.endTime(depDate,startTime,costTime));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBut_back:
                application.delOneActivity(this);
                break;
            case R.id.tv_time:
                dateListener(1);
                break;
            case R.id.layout_time:
                dateListener(1);
                break;
            case R.id.tv_before_day:
                selectTime(1);
                break;
            case R.id.tv_after_day:
                selectTime(2);
                break;
            case R.id.but_refurbish:
                getNetData();
                break;
        }
    }

    /**
     * 选择时间
     * @param position 1 表示天数少一天，2 表示天数多一天
     */
    private void selectTime(int position){
        // The calendar must hold depDate before the one-day add, since a calendar pick may have
        // left it elsewhere.
        setCalendar(depDate);
        switch (position){
            case 1:
                long difference = 0;
                try {
                    // Midnight of depDate minus midnight today; zero or less means depDate is
                    // today or earlier, so the step back is refused. Example: three days ahead
                    // gives 3 × 86,400,000 > 0, so the date moves to two days ahead. If parsing
                    // throws, the check is skipped and the move still happens.
                    difference = simpleDateFormat.parse(depDate).getTime()
                            - (simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime());
                    if (difference <= 0){
                        showToast(R.string.select_time);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.add(Calendar.DATE, -1);
                tv_time.previous();
                tv_time.setText(getDate(calendar));
                depDate = getDate(calendar);
                break;
            case 2:
                long later = 0;
                try {
                    later = simpleDateFormat.parse(depDate).getTime()
                            - (simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime());
                    // Rounding absorbs a one-hour clock shift, e.g. a 23-hour gap counts as 1 day.
                    // With a presale window of 30, a step from day 28 is allowed but from day 29
                    // it is refused, so today through today+29 can be reached.
                    later = Math.round((double) later / dayMillis);
                    if (later >= application.getTrain_before_sell() - 1){
                        showToast(getString(R.string.select_ticket_time)
                                + application.getTrain_before_sell()
                                + getString(R.string.select_ticket_times));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.add(Calendar.DATE, +1);
                tv_time.next();
                tv_time.setText(getDate(calendar));
                depDate = getDate(calendar);
                break;
        }
        // After either step the arrival label is recomputed and seats reload for the new date.
        setTime();
        getNetData();
    }

    /** 将日历设置成指定日期 */
    private void setCalendar(String dayTime){
        // "yyyy-MM-dd E" splits into year, month and "dd E", so the day is the first two
        // characters of the third piece; month-1 converts to Calendar's zero-based months.
        String set_time[] = dayTime.split("-");
        int year = Integer.parseInt(set_time[0]);
        int month = Integer.parseInt(set_time[1]);
        int day = Integer.parseInt(set_time[2].substring(0,2));
        calendar.set(year, month-1, day);
    }

    /** 日期转换 */
    private  String getDate(Calendar calendar){
        return simpleDateFormat.format(calendar.getTime());
    }

    /** 监听日期 */
    private void dateListener(int type){
        // The calendar screen gets only the date part; the chosen day comes back through returnDay
        // because this activity is registered as the callback below.
        skipIntent.putExtra("selectDay",depDate.substring(0,10));
        trainScheduleActivity.setMonitorInterface(this);
        skipIntent.putExtra("position",type);
        skipPage(TrainScheduleActivity.class);
    }

    /** 界面跳转 */
    private void skipPage(Class<?> clazz){
        skipIntent.setClass(this,clazz);
        startActivity(skipIntent);
    }

    /** 获取网络数据 */
    public void getNetData(){
        if (!isFirst){
            // Old rows are dropped before reloading so a failed load does not leave the previous
            // date's seats on screen.
            selectSeatAdapter.clear();
        }
        if (MainApplication.isConnected){
            progressBar.setVisibility(View.VISIBLE);
            tv_before_day.setClickable(false);
            tv_before_day.setTextColor(text_pressed);
            tv_after_day.setClickable(false);
            tv_time.setClickable(false);
            layout_time.setClickable(false);
            tv_after_day.setTextColor(text_pressed);
            img_prompt_logo.setVisibility(View.INVISIBLE);
            tv_prompt.setVisibility(View.INVISIBLE);
            but_refurbish.setVisibility(View.INVISIBLE);
            // This first request only fetches server time; its response arrives in onDataChanged,
            // which sends the seat query.
            networkHelper.sendGetRequest("http://data.railbooking.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime",null);
            networkHelper.setVolleyDataInter(this);
        }else {
            // Offline, no request is sent and the controls keep their current state, with the
            // retry button offered instead.
            openNetwoekDialog.openNetWork();
            img_prompt_logo.setVisibility(View.VISIBLE);
            tv_prompt.setVisibility(View.VISIBLE);
            tv_prompt.setText(R.string.no_net);
            but_refurbish.setVisibility(View.VISIBLE);
        }
    }

    /** 接口返回值 */
    @Override
    public void returnDay(String dayTime) {
        // 设置日历时间
        setCalendar(dayTime);
        // 获取的时间比输入时间小
        try {
            // Picks the animation direction: an earlier pick than the current depDate slides back,
            // while a later or equal one slides forward.
            if ((simpleDateFormat.parse(depDate).getTime() - simpleDateFormat.parse(getDate(calendar)).getTime()) > 0){
                tv_time.previous();
            }else {
                tv_time.next();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_time.setText(getDate(calendar));
        depDate = getDate(calendar);
        setTime();
        getNetData();
    }

    /** 获取数据 */
    @Override
    public void getNetWorkData(List<HashMap<String, Object>> list,boolean isChanged) {
        // A finished load, empty or not, re-enables the date controls that getNetData disabled.
        progressBar.setVisibility(View.GONE);
        tv_before_day.setClickable(true);
        tv_before_day.setTextColor(text_normal);
        tv_after_day.setClickable(true);
        tv_after_day.setTextColor(text_normal);
        tv_time.setClickable(true);
        layout_time.setClickable(true);
        // An empty list with isChanged set only shows the no-seat text. Otherwise the retry button
        // appears too.
        if (list.isEmpty()){
            tv_prompt.setVisibility(View.VISIBLE);
            if (isChanged){
                tv_prompt.setText(R.string.no_seat_data);
            }else {
                tv_prompt.setText(R.string.no_seat_datas);
                but_refurbish.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is built once with this activity passed in; later loads only swap its list
        // and date.
        if (isFirst){
            selectSeatAdapter = new SelectSeatAdapter(this,list,hashMap,depDate,this);
            list_train_seat.setAdapter(selectSeatAdapter);
            isFirst = false;
        }else {
            selectSeatAdapter.setList(list,depDate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests tagged TAG are cancelled when the screen goes away.
        application.cancelNetRequest(TAG);
    }

    /** 重写物理返回键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed here and the activity is removed through the application, so the
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            application.delOneActivity(this);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /** 更新最新数据 */
    public void noticeRefurbish(){
        // Reloads seats and passes the adapter the current time truncated to seconds; it is set
        // right after the load starts, before the new list arrives, and needs the adapter to exist
        // already.
        showToast(R.string.latest_data);
        getNetData();
        try {
            selectSeatAdapter.setNowTime(format.parse(format.format(new Date())).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /** 接口数据返回 */
    @Override
    public void onDataChanged(JSONObject response,int position) {
        try {
            // A response whose ok is "true" carries the server time in result, which becomes the
            // requestTime field of the seat query; the fields are ordered by MainUrl.Field_QUERY,
            // then filtered and sorted by EncryUtils to form the query string.
            if ("true".equals(response.get("ok").toString())){
                String[] values = new String[]{"quna-train-data-service"
                        ,"findTrainInfo",user,from,to,depDate.substring(0,10),trainCode};
                Map<String,String> map = StringChangeMap.getMap(MainUrl.Field_QUERY,values);
                map.put("requestTime",response.get("result").toString());
                String url = "http://data.railbooking.example/quna-train-data?" + EncryUtils.filter_and_sorts(map);
                // position is passed through unchanged so the seat result reaches the same
                // callbacks.
                volleyTools.postVolleyData(url,position,depDate.substring(0,11),null,TAG);
            }else {
                // A response that is not ok, or one missing ok or result, takes the same error
                // display as a network failure.
                onErrorHappened(null,position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onErrorHappened(null,position);
        }
    }

    @Override
    public void onErrorHappened(VolleyError error,int position) {
        tv_prompt.setVisibility(View.VISIBLE);
        tv_prompt.setText(R.string.no_seat_datas);
        but_refurbish.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tv_before_day.setClickable(true);
        tv_before_day.setTextColor(text_normal);
        tv_after_day.setClickable(true);
        tv_after_day.setTextColor(text_normal);
        tv_time.setClickable(true);
        layout_time.setClickable(true);
    }

    /**
     * Required by TrainDataInter; this screen ignores passenger data.
     */
    @Override
    public void getPassengerMessage(TicketInformation information) {

    }
}
