/*
 * Shows the trains between two stations for one departure date. The user can step the date back or
 * forward by a day, pick a date on a calendar page, and sort the list by departure time, travel
 * time or price. The search arguments arrive as a serialized TrainDataTransfer under the "Train"
 * key. Each load first asks the server for its time, onDataChanged then posts the train query, and
 * getNetWorkData or onErrorHappened ends the cycle by enabling the date controls again. While a
 * request runs, the day buttons and date header stay disabled. The first result creates the
 * TrainAdapter, later results replace its list, and sorting does nothing until that first result
 * has arrived.
 */
package com.example.quarilin.TrainModules;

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
import com.example.quarilin.Adapter.TrainAdapter;
import com.example.quarilin.CommonTools.StringChangeMap;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.DataEncapsulation.TrainDataTransfer;
import com.example.quarilin.InterfaceTool.TrainDataInter;
import com.example.quarilin.InterfaceTool.TrainDayInter;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 火车票选择
 */
public class SelectTrainActivity extends BaseActivity implements View.OnClickListener, TrainDayInter, TrainDataInter, VolleyDataInter {
    /**
     * 返回按钮
     */
    private ImageButton imgBut_back;
    /**
     * 首页
     */
    private TextView tv_home;
    /**
     * 火车票头部
     */
    private TextView tv_train;
    /**
     * 火车数量
     */
    private TextView tv_number;
    /**
     * 日期布局
     */
    private LinearLayout layout_days;
    /**
     * 排序布局
     */
    private LinearLayout layout_sort;
    /**
     * 上一天
     */
    private TextView tv_before_day;
    /**
     * TextView动画，用于显示日期
     */
    private AutoTextView tv_time;
    /**
     * 下一天
     */
    private TextView tv_after_day;
    /**
     * 列表
     */
    private ListView list_train_list;
    /**
     * 无网络或无对应数据时的图片
     */
    private ImageView img_prompt_logo;
    /**
     * 提示
     */
    private TextView tv_prompt;
    /**
     * 刷新
     */
    private Button but_refurbish;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 日历
     */
    private Calendar calendar;
    /**
     * 日期布局
     */
    private LinearLayout layout_time;
    /**
     * 从哪里出发
     */
    private String from;
    /**
     * 到哪里
     */
    private String to;
    /**
     * 日期
     */
    private String depDate;
    /**
     * 根据传递过来的车次代码
     */
    private String trainCode;
    /**
     * 座位类型
     */
    private String seatType;
    /**
     * 动车高铁
     */
    private String trainType;
    /**
     * 乘车时间是否升序
     */
    private boolean isCostASC = true;
    /**
     * 开始时间是否升序
     */
    private boolean isStartASC = true;
    /**
     * 价格是否升序按钮
     */
    private boolean isPriceASC = true;
    /**
     * 火车信息
     */
    private TrainAdapter trainAdapter;
    /**
     * 网络数据帮助类
     */
    private NetworkHelper networkHelper;
    /**
     * 开始时间
     */
    private LinearLayout layout_start;
    /**
     * 乘车时间
     */
    private LinearLayout layout_cost;
    /**
     * 价格
     */
    private LinearLayout layout_price;
    /**
     * 开始时间图片
     */
    private ImageView img_start;
    /**
     * 乘车时间图片
     */
    private ImageView img_costTime;
    /**
     * 价格
     */
    private ImageView img_price;
    /**
     * 开始时间文字
     */
    private TextView tv_start;
    /**
     * 乘车时间文字
     */
    private TextView tv_costTime;
    /**
     * 价格文字
     */
    private TextView tv_price;
    /**
     * 文字点击颜色
     */
    private int text_pressed;
    /**
     * 文字未点击颜色
     */
    private int text_normal;
    /**
     * 字体点击颜色
     */
    private int font_pressed;
    /**
     * 字体未点击颜色
     */
    private int font_normal;
    /**
     * 在选票页面需要显示的数据
     */
    private TrainDataTransfer trainDataTransfer;
    /**
     * 标记是否为第一次进入本页面
     */
    private boolean isFirst = true;
    /**
     * 键
     */
    private String Title = "Train";
    /**
     * 上次获取数据的时间，数据过旧时重新刷新
     */
    private long nowTime;
    /**
     * 时间类
     */
    private SimpleDateFormat format;
    /**
     * 日期选择页面
     */
    private TrainScheduleActivity trainScheduleActivity;
    /**
     * 日期格式（带星期）
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * 一天毫秒数
     */
    private long dayMillis = 86400000;

    private String TAG = "SelectTrainActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initRecognition binds the views that initGetData writes to, and
        // monitorEvent goes last because getNetData needs format and networkHelper to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_train);
        invoking();
        initRecognition();
        initGetData();
        monitorEvent();
    }

    /**
     * 控件
     */
    private void initRecognition() {
        imgBut_back = widget(R.id.imgBut_back);
        tv_home = widget(R.id.tv_home);
        tv_train = widget(R.id.tv_train);
        tv_number = widget(R.id.tv_number);
        tv_before_day = widget(R.id.tv_before_day);
        layout_time = widget(R.id.layout_time);
        tv_time = widget(R.id.tv_time);
        tv_after_day = widget(R.id.tv_after_day);
        list_train_list = widget(R.id.list_train_list);
        img_prompt_logo = widget(R.id.img_prompt_logo);
        tv_prompt = widget(R.id.tv_prompt);
        but_refurbish = widget(R.id.but_refurbish);
        layout_days = widget(R.id.layout_days);
        layout_sort = widget(R.id.layout_sort);
        layout_start = widget(R.id.layout_start);
        layout_cost = widget(R.id.layout_cost);
        layout_price = widget(R.id.layout_price);
        img_price = widget(R.id.img_price);
        img_start = widget(R.id.img_start);
        img_costTime = widget(R.id.img_costTime);
        tv_start = widget(R.id.tv_start);
        tv_costTime = widget(R.id.tv_costTime);
        tv_price = widget(R.id.tv_price);
        progressBar = widget(R.id.progressBar);
        // The text colours mark the day buttons as enabled or disabled, and the font colours mark
        // which of the three sort labels is active.
        text_normal = getColor(R.color.white);
        text_pressed = getColor(R.color.lights_black);
        font_pressed = getColor(R.color.white);
        font_normal = getColor(R.color.black);
    }

    /**
     * 从哪里到哪里出发时间和价格,获取数据
     */
    private void initGetData() {
        // The calling page must put a TrainDataTransfer under the "Train" key; if it is absent,
        // the getters below fail on a null.
        trainDataTransfer = (TrainDataTransfer) intent.getSerializableExtra(Title);
        from = trainDataTransfer.getFrom();
        to = trainDataTransfer.getTo();
        depDate = trainDataTransfer.getDepDate();
        trainCode = trainDataTransfer.getTrainCode();
        seatType = trainDataTransfer.getSeatType();
        trainType = trainDataTransfer.getTrainType();
        //回调接口用于获取网络数据
        volleyTools.setOnNetWorkData(this);
        tv_train.setText(from + "—" + to);
        tv_time.setText(depDate);
        trainScheduleActivity = new TrainScheduleActivity();
        // depDate is expected in this pattern, so depDate.substring(0, 10) is the plain yyyy-MM-dd
        // date and substring(0, 11) also keeps the space before the weekday.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Formatting and then parsing again drops the milliseconds, so nowTime holds whole
            // seconds, just like the checks in isListFresh.
            nowTime = format.parse(format.format(new Date())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar = Calendar.getInstance();
    }

    /**
     * 事件监听
     */
    private void monitorEvent() {
        imgBut_back.setOnClickListener(this);
        tv_home.setOnClickListener(this);
        tv_before_day.setOnClickListener(this);
        tv_after_day.setOnClickListener(this);
        layout_time.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        but_refurbish.setOnClickListener(this);
        layout_start.setOnClickListener(this);
        layout_cost.setOnClickListener(this);
        layout_price.setOnClickListener(this);
        // The date header and the day buttons stay disabled until the first load finishes or
        // fails.
        tv_time.setClickable(false);
        layout_time.setClickable(false);
        tv_before_day.setClickable(false);
        tv_before_day.setTextColor(text_pressed);
        tv_after_day.setClickable(false);
        tv_after_day.setTextColor(text_pressed);
        // Requests are tagged with TAG so that onDestroy can cancel them as a group.
        networkHelper = new NetWorkData(application, TAG, 1);
        getNetData();
        list_train_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the list is more than five minutes old, the click reloads the list instead of
                // opening the seat page.
                if(isListFresh()){
                    // The chosen train's map goes to SelectSeatActivity under the same "Train"
                    // key, together with the full depDate string.
                    HashMap<String, Object> map = (HashMap<String, Object>) trainAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Title, map);
                    skipIntent.putExtras(bundle);
                    skipIntent.putExtra("depDate", depDate);
                    skipIntent.setClass(SelectTrainActivity.this, SelectSeatActivity.class);
                    startActivity(skipIntent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The date text and its surrounding layout both open the calendar. The day buttons move
        // the date by one day, and each sort layout toggles its own direction.
        switch (view.getId()) {
            case R.id.imgBut_back://退出
                application.delOneActivity(this);
                break;
            case R.id.tv_time://截取指定日期所在车次列表
            case R.id.layout_time:
                dateListener(1);
                break;
            case R.id.tv_home://返回首页
                skipPage(MainActivity.class);
                break;
            case R.id.tv_before_day://前一天
                selectTime(1);
                break;
            case R.id.tv_after_day://后一天
                selectTime(2);
                break;
            case R.id.layout_price://按钮方式排序
                // Before the first result, trainAdapter is null, so sort clicks are ignored.
                if (!isFirst) {
                    tv_start.setTextColor(font_normal);
                    tv_price.setTextColor(font_pressed);
                    tv_costTime.setTextColor(font_normal);
                    tv_start.setText(R.string.morning_to_night);
                    tv_costTime.setText(R.string.short_to_long);
                    img_start.setImageResource(R.mipmap.train_start);
                    img_costTime.setImageResource(R.mipmap.train_time_consuming);
                    img_price.setImageResource(R.mipmap.train_price_pressed);
                    // Choosing price resets the other two flags, so their next click starts with
                    // the true direction again.
                    isStartASC = true;
                    isCostASC = true;
                    // The flag toggles on each click. The first click sorts with true and shows
                    // low-to-high, then the flag flips to false. The second click sorts with false
                    // and shows high-to-low, then the flag flips back to true.
                    if (isPriceASC) {
                        trainAdapter.priceSort(isPriceASC);
                        tv_price.setText(R.string.low_to_high);
                        isPriceASC = false;
                    } else {
                        trainAdapter.priceSort(isPriceASC);
                        tv_price.setText(R.string.high_to_low);
                        isPriceASC = true;
                    }
                }
                break;
            case R.id.layout_start://按钮方式排序
                if (!isFirst) {
                    tv_start.setTextColor(font_pressed);
                    tv_price.setTextColor(font_normal);
                    tv_costTime.setTextColor(font_normal);
                    tv_costTime.setText(R.string.short_to_long);
                    tv_price.setText(R.string.low_to_high);
                    img_start.setImageResource(R.mipmap.train_start_pressed);
                    img_price.setImageResource(R.mipmap.train_price);
                    img_costTime.setImageResource(R.mipmap.train_time_consuming);
                    isCostASC = true;
                    isPriceASC = true;
                    // The flag toggles the same way as price: true gives morning-to-night, and
                    // false gives late-to-early.
                    if (isStartASC) {
                        trainAdapter.startTimeSort(isStartASC);
                        tv_start.setText(R.string.morning_to_night);
                        isStartASC = false;
                    } else {
                        trainAdapter.startTimeSort(isStartASC);
                        tv_start.setText(R.string.late_to_early);
                        isStartASC = true;
                    }
                }
                break;
            case R.id.but_refurbish://刷新
                getNetData();
                break;
            case R.id.layout_cost://按钮方式排序
                if (!isFirst) {
                    tv_start.setTextColor(font_normal);
                    tv_price.setTextColor(font_normal);
                    tv_costTime.setTextColor(font_pressed);
                    tv_start.setText(R.string.morning_to_night);
                    tv_price.setText(R.string.low_to_high);
                    img_start.setImageResource(R.mipmap.train_start);
                    img_price.setImageResource(R.mipmap.train_price);
                    img_costTime.setImageResource(R.mipmap.train_time_consuming_pressed);
                    isStartASC = true;
                    isPriceASC = true;
                    // The flag toggles the same way: true gives short-to-long, and false gives
                    // long-to-short.
                    if (isCostASC) {
                        trainAdapter.costSort(isCostASC);
                        tv_costTime.setText(R.string.short_to_long);
                        isCostASC = false;
                    } else {
                        trainAdapter.costSort(isCostASC);
                        tv_costTime.setText(R.string.long_to_short);
                        isCostASC = true;
                    }
                }
                break;
        }
    }

    /**
     * 获取网络数据
     */
    public void getNetData() {
        tv_number.setText(R.string.getTrain);
        // On a reload, the old rows are cleared and the sort bar goes back to departure time,
        // morning to night. On the first load there is no adapter, so this step is skipped.
        if (!isFirst && trainAdapter != null) {
            trainAdapter.clear();
            tv_costTime.setTextColor(font_normal);
            tv_start.setTextColor(font_pressed);
            tv_price.setTextColor(font_normal);
            tv_price.setText(R.string.low_to_high);
            tv_start.setText(R.string.morning_to_night);
            tv_costTime.setText(R.string.short_to_long);
            img_start.setImageResource(R.mipmap.train_start_pressed);
            img_price.setImageResource(R.mipmap.train_price);
            img_costTime.setImageResource(R.mipmap.train_time_consuming);
            isCostASC = true;
            isStartASC = true;
            isPriceASC = true;
        }
        if (MainApplication.isConnected) {
            progressBar.setVisibility(View.VISIBLE);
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
                // Each request restarts the five-minute freshness window that isListFresh checks.
                nowTime = format.parse(format.format(new Date())).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            networkHelper.sendGetRequest("http://data.ticket.example/ticket-setting?service=ticket-setting-datetime-service&action=getLongSystemTime", null);
            // The server-time reply arrives in onDataChanged, which sends the actual train query.
            networkHelper.setVolleyDataInter(this);
        } else {
            // When offline, only the prompt and the refresh button are shown. The date controls
            // keep their current state.
            openNetwoekDialog.openNetWork();
            img_prompt_logo.setVisibility(View.VISIBLE);
            tv_prompt.setVisibility(View.VISIBLE);
            tv_prompt.setText(R.string.no_net);
            but_refurbish.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择日期
     *
     * @param position type 选取日期控件属于哪方 1 头部点击
     */
    private void dateListener(int position) {
        // The first ten characters are passed as the preselected day, and position 1 marks the
        // header as the source. The picked date comes back through returnDay.
        skipIntent.putExtra("selectDay", depDate.substring(0, 10));
        trainScheduleActivity.setMonitorInterface(this);
        skipIntent.putExtra("position", position);
        skipPage(TrainScheduleActivity.class);
    }

    /**
     * 页面跳转
     *
     * @param clazz
     */
    private void skipPage(Class<?> clazz) {
        skipIntent.setClass(this, clazz);
        startActivity(skipIntent);
    }

    /**
     * 增加或减少一天，取出相应日期的数据
     *
     * @param index 1 前一天 2 后一天
     */
    private void selectTime(int index) {
        // The calendar is synced to the current depDate before it is moved by a day.
        setCalendar(depDate);
        switch (index) {
            case 1:
                try {
                    // Today is formatted and then parsed again, which strips the time of day, so
                    // the comparison is per day. If depDate is today, the times are equal and the
                    // toast shows with no change.
                    if (simpleDateFormat.parse(depDate).getTime() <= simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime()) {
                        showToast(R.string.select_time);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.add(Calendar.DATE, -1);
                // The animation direction is set before the new text, so the date slides
                // backwards.
                tv_time.previous();
                tv_time.setText(getDate(calendar));
                depDate = getDate(calendar);
                getNetData();
                break;
            case 2:
                try {
                    // The day difference is rounded instead of truncated, so an hour lost or
                    // gained from daylight saving still counts as whole days. For example, if
                    // getTrain_before_sell is 30, stepping stops once days reaches 29, so the last
                    // reachable date is today plus 29 days.
                    long days = Math.round((double) (simpleDateFormat.parse(depDate).getTime() - simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime()) / dayMillis);
                    if (days >= application.getTrain_before_sell()-1) {
                        showToast(getString(R.string.select_ticket_time) + application.getTrain_before_sell() + getString(R.string.select_ticket_times));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.add(Calendar.DATE, 1);
                tv_time.next();
                tv_time.setText(getDate(calendar));
                depDate = getDate(calendar);
                getNetData();
                break;
        }
    }

    /**
     * 将日历转换为字符串
     *
     * @param calendar
     */
    private String getDate(Calendar calendar) {
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 返回用户选择日期
     *
     * @param currentDay
     */
    @Override
    public void returnDay(String currentDay) {
        // returnDay compares the old depDate with the picked day to choose the slide direction. A
        // positive difference means the new day is earlier.
        setCalendar(currentDay);
        long difference = 0;
        try {
            difference = simpleDateFormat.parse(depDate).getTime() - simpleDateFormat.parse(getDate(calendar)).getTime();
            if (difference > 0) {//新选日期在原来之前
                tv_time.previous();
            } else {//新选日期不早于原来日期
                tv_time.next();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_time.setText(getDate(calendar));
        depDate = getDate(calendar);
        getNetData();
    }

    /**
     * 设置日历数据
     *
     * @param currentDay
     */
    private void setCalendar(String currentDay) {
        //将时间拆分
        String[] set_time = currentDay.split("-");
        int year = Integer.parseInt(set_time[0]);
        int month = Integer.parseInt(set_time[1]);
        int day = Integer.parseInt(set_time[2].substring(0, 2));
        calendar.set(year, month - 1, day);
    }

    /**
     * 从网络请求中获取车次数据
     *
     * @param list 车次列表数据
     * @param isChanged 列表为空时选择的提示类型
     */
    @Override
    public void getNetWorkData(List<HashMap<String, Object>> list, boolean isChanged) {
        // A finished load always enables the day buttons and the date header again, whether or not
        // it returned rows.
        progressBar.setVisibility(View.GONE);
        tv_before_day.setClickable(true);
        tv_before_day.setTextColor(text_normal);
        tv_after_day.setClickable(true);
        tv_after_day.setTextColor(text_normal);
        tv_time.setClickable(true);
        layout_time.setClickable(true);
        if (list.isEmpty()) {
            tv_number.setText(R.string.wrong_data);
            tv_prompt.setVisibility(View.VISIBLE);
            // For an empty list, isChanged picks the message. True shows no_data with no retry.
            // False shows no_datas together with the refresh button.
            if (isChanged) {
                tv_prompt.setText(R.string.no_data);
            } else {
                tv_prompt.setText(R.string.no_datas);
                but_refurbish.setVisibility(View.VISIBLE);
            }
        } else {
            tv_number.setText(list.size() + getString(R.string.train));
        }
        // The first result creates and attaches the adapter and clears isFirst, which turns on
        // sorting and reload clearing. Later results only swap the adapter's list.
        if (isFirst) {
            trainAdapter = new TrainAdapter(this, list);
            list_train_list.setAdapter(trainAdapter);
            isFirst = false;
        } else {
            trainAdapter.setList(list);
        }
    }

    /**
     * 数据超过五分钟则重新刷新并返回 false，否则返回 true
     */
    private boolean isListFresh() {
        // When the data is older than 300000 ms, a new load starts and the method returns false. A
        // ParseException also leaves it false.
        boolean isOk=false;
        try {
            if (format.parse(format.format(new Date())).getTime() - nowTime > 300000) {
                showToast(R.string.latest_data);
                nowTime = format.parse(format.format(new Date())).getTime();
                getNetData();
            }else{
                isOk=true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * 手机 自带按键事件监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key removes this page through the application and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            application.delOneActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * coordinateY records the Y position of the last touch-down, used to measure the vertical
     * swipe on release.
     */
    private float coordinateY;

    /**
     * 隐藏和显示布局
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                coordinateY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentY = ev.getY();
                // A release more than 100 px above the touch-down hides the date and sort bars,
                // and one more than 100 px below shows them. The event still reaches super, so the
                // list keeps scrolling.
                if ((currentY - coordinateY) < -100) {
                    layout_days.setVisibility(View.GONE);
                    layout_sort.setVisibility(View.GONE);
                } else if ((currentY - coordinateY) > 100) {
                    layout_days.setVisibility(View.VISIBLE);
                    layout_sort.setVisibility(View.VISIBLE);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取系统时间后请求车次数据
     *
     * @param jsonObject
     * @param position
     */
    @Override
    public void onDataChanged(JSONObject jsonObject, int position) {
        try {
            // When "ok" is true, the values are paired with the MainUrl.Field_QUERY keys, the
            // server time is added as requestTime, and EncryUtils.filter_and_sorts builds the
            // query string.
            if ("true".equals(jsonObject.get("ok").toString())) {
                String[] values = {"quna-train-data-service", "findTrainInfo", user, from, to, depDate.substring(0, 10), trainCode, seatType, trainType};
                Map<String, String> map = StringChangeMap.getMap(MainUrl.Field_QUERY, values);
                map.put("requestTime", jsonObject.get("result").toString());
                String url = "http://data.ticket.example/ticket-data?" + EncryUtils.filter_and_sorts(map);
                volleyTools.postVolleyData(url, position, depDate.substring(0, 11), trainType, TAG);
            } else {
                // A false "ok", or a reply missing a field, goes to the same error path as a
                // network failure, with a null error.
                onErrorHappened(null, position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onErrorHappened(null, position);
        }
    }

    /**
     * 获取发生异常的错误信息
     *
     * @param volleyError
     */
    @Override
    public void onErrorHappened(VolleyError volleyError, int position) {
        // The error itself is never read. It resets the same controls as a successful load and
        // always offers refresh.
        tv_prompt.setVisibility(View.VISIBLE);
        tv_prompt.setText(R.string.no_datas);
        tv_number.setText(R.string.wrong_data);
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
     * 获取乘客列表
     *
     * @param ticketInformation
     */
    @Override
    public void getPassengerMessage(TicketInformation ticketInformation) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops pending replies from reaching the views of a destroyed page.
        application.cancelNetRequest(TAG);
    }
}
