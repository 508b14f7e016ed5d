/*
 * Shows the flight search page, with a one-way tab and a round-trip tab in a ViewPager, and turns
 * the chosen cities and dates into a FlightTransfer for SelectplaneActivity. onCreate runs a fixed
 * sequence: widget lookup, listeners, tab indicator sizing, tab labels, then the pager pages. The
 * page listener built last reads the indicator sizes computed before it. City and date pickers are
 * opened through the shared skipIntent with a "position" extra. Their answers come back through
 * returnCity and returnDay, which use that same position to choose the field to fill. Chosen city
 * names are saved to shared preferences so the next visit starts from them, and the static
 * calendar serves as scratch space for every date computation.
 */
package com.example.quarilin.PlaneModules;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.Adapter.CalendarAdapter;
import com.example.quarilin.Adapter.ViewpagerAdapter;
import com.example.quarilin.CityList.CityActivity;
import com.example.quarilin.CommonTools.GetBitmap;
import com.example.quarilin.CommonTools.SharedpreferencesTools;
import com.example.quarilin.DataEncapsulation.FlightTransfer;
import com.example.quarilin.InterfaceTool.FlightDayInter;
import com.example.quarilin.InterfaceTool.SelectCityInter;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.BaseActivity;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.MainApplication;
import com.quarilin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler and as the callback for the date picker (returnDay), the city list
 * (returnCity) and network replies (onDataChanged, onErrorHappened).
 */
public class PlaneActivity extends BaseActivity implements View.OnClickListener, FlightDayInter, SelectCityInter, VolleyDataInter{

    private ViewPager viewPager;
    private List<View> views = null;
    private ViewpagerAdapter viewpagerAdapter;

    private TextView tv_single;//单程标签
    private TextView tv_return;//往返标签
    private ImageView img_move;//移动图片
    private ImageButton imgBut_back;//返回
    private ImageButton imgBut_home;//回到主页面

    /**
     * Left margin in pixels that centres the indicator bitmap inside its half-screen slot; set by
     * imgAnimation.
     */
    private int offset = 0;
    /**
     * Width of the indicator bitmap in pixels; together with offset it gives the distance the
     * indicator travels per tab.
     */
    private int moveWidth;

    private int text_normal;
    private int text_pressed;
    /**
     * Tab the indicator currently sits under; onPageSelected animates from it and then updates it.
     */
    private int currIndex = 0;

    /*一下是单程相关控件*/
    private LinearLayout layout_single;//单程页面
    private LinearLayout layout_startCity;//出发城市
    private LinearLayout layout_endCity;//到达城市
    private LinearLayout layout_return;//往返页面

    private TextView tv_startCity;//单程出发城市
    private TextView tv_endCity;//单程到达城市
    private TextView tv_time;//时间

    private LinearLayout layout_returnStart;//返回程出发城市
    private LinearLayout layout_returnEnd;//返回程到达城市

    private TextView tv_return_startCity;//返程出发城市
    private TextView tv_return_endCity;//返程到达城市
    private TextView tv_return_startTime;//返程出发日期
    private TextView tv_return_endTime;//返程到达日期

    private ImageView img_skip;//调换城市
    private ImageView img_return_skip;//返程调换城市
    private Button but_search;//单程搜索
    private Button but_return_search;//返程搜索

    /**
     * The pattern "yyyy-MM-dd E" yields the date followed by the weekday name, so code that needs
     * only the date takes the first ten characters.
     */
    private static SimpleDateFormat simpleDateFormat;//日期格式
    /**
     * Static and shared: setCalendar overwrites its date and callers then add days to it, so every
     * date computation must begin with setCalendar.
     */
    private static Calendar calendar;//获取日历

    private CalendarActivity calendarActivity;
    private CityActivity cityActivity;

    private final String TAG = "FLIGHT";
    private final String POSITION = "POSITION";
    /**
     * The four codes stay null until a city is picked in the city list or a search passes
     * validation, which refreshes them from the database by city name.
     */
    private String startCode;//单程起始城市编码
    private String endCode;//单程结束城市编码
    private String returnCode;//返程起始城市编码
    private String returnEndCode;//返程结束城市编码

    private DatebaseTools datebaseTools;

    private NetworkHelper networkHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plane);
        invoking();
        initRecognition();
        monitorEvent();
        imgAnimation();
        initTitle();
        viewpagerInit();
    }

    /**
     * 初始化控件
     * */
    private void initRecognition() {
        // The server time is requested only when the application reports a first flight visit;
        // onDataChanged then uses that time to ask for the flight settings.
        if(application.isFirstFlight()){
            networkHelper = new NetWorkData(application , TAG , 1);
            /**
             * 首先获取服务器时间
             * **/
            networkHelper.sendGetRequest("http://api.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime", null);
            networkHelper.setVolleyDataInter(this);
        }
        // The calendar adapter's static day count comes from the application's flight setting and
        // is set before any calendar page can open.
        CalendarAdapter.totalDays = application.getFlight_before_sell();
        calendarActivity = new CalendarActivity();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
        calendar = Calendar.getInstance();
        cityActivity = new CityActivity();

        viewPager = widget(R.id.viewpager);
        tv_single = widget(R.id.tv_single);
        tv_return = widget(R.id.tv_return);
        img_move = widget(R.id.img_move);
        imgBut_back = widget(R.id.imgBut_back);
        imgBut_home = widget(R.id.imgBut_home);

        text_normal = getColor(R.color.light_gray);
        text_pressed = getColor(R.color.blue);

        datebaseTools = new DatebaseTools(this);
    }

    /**
     * 监听事件
     * */
    private void monitorEvent(){
        imgBut_back.setOnClickListener(this);
        imgBut_home.setOnClickListener(this);
    }

    /**
     * 初始化移动条图片
     * */
    private void imgAnimation() {
        /**图片对象**/
        int resId = R.mipmap.plane_move;
        Bitmap bitmap = GetBitmap.readBitmap(this, resId);
        /**获取图片宽**/
        moveWidth = bitmap.getWidth();
        /**获取屏幕宽**/
        int actualWidth = getSreen.getMetrics().widthPixels;
        /**重新设置图片布局宽**/
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_move.getLayoutParams();
        // Each tab gets half the screen. Example: a 1080 px screen and a 200 px bitmap give a 540
        // px slot and an offset of (540 - 200) / 2 = 170.
        layoutParams.width = (actualWidth/2);
        img_move.setLayoutParams(layoutParams);
        /**图片默认偏移量**/
        offset = ( (actualWidth/2 - moveWidth) / 2);
        /**初始化偏移量**/
        Matrix matrix = new Matrix();
        // The shift is applied through the image matrix, so the indicator starts centred under the
        // first tab label.
        matrix.postTranslate(offset, 0);
        img_move.setImageMatrix(matrix);
    }

    /**
     * 监听标签
     * */
    private void initTitle(){
        tv_single.setOnClickListener(new textOnClickListener(0));
        tv_return.setOnClickListener(new textOnClickListener(1));
    }

    /**
     * 设置标签颜色
     * */
    private void changeColor(int position){
        // Positions other than 0 and 1 leave both colours unchanged.
        switch (position){
            case 0:
                tv_single.setTextColor(text_pressed);
                tv_return.setTextColor(text_normal);
                break;
            case 1:
                tv_single.setTextColor(text_normal);
                tv_return.setTextColor(text_pressed);
                break;
        }
    }

    /**
     * 加载布局
     * */
    private void viewpagerInit(){
        // Page index 0 is one-way and 1 is round trip, matching the indices used by changeColor
        // and textOnClickListener.
        layout_single = getView(R.layout.plane_one_way_flightl);
        layout_return = getView(R.layout.plane_round_trip_flight);

        views = new ArrayList< View >();
        views.add(layout_single);
        views.add(layout_return);
        viewpagerAdapter = new ViewpagerAdapter(views);
        viewPager.setAdapter(viewpagerAdapter);
        viewPager.setCurrentItem(0);
        changeColor(0);
        // The listener is constructed here, so its move distance uses the offset and moveWidth
        // already set by imgAnimation.
        viewPager.setOnPageChangeListener(new ViewpagerOnPageChangeListener());

        /*单程布局控件*/
        layout_startCity = getWidget(layout_single , R.id.layout_startCity);
        layout_endCity = getWidget(layout_single, R.id.layout_endCity);

        tv_startCity = getWidget(layout_single , R.id.tv_startCity);
        tv_endCity = getWidget(layout_single, R.id.tv_endCity);
        tv_time = getWidget(layout_single , R.id.tv_time);
        but_search = getWidget(layout_single, R.id.but_search);

        img_skip = getWidget(layout_single, R.id.img_skip);//调换

        layout_startCity.setOnClickListener(this);
        layout_endCity.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        img_skip.setOnClickListener(this);
        but_search.setOnClickListener(this);

        // A stored location wins over the last saved departure city and is also saved as that
        // city. The lookup runs up to three times, each reading the preference again.
        if(SharedpreferencesTools.getLocation(PlaneActivity.this) != null) {
            tv_startCity.setText(SharedpreferencesTools.getLocation(PlaneActivity.this));
            SharedpreferencesTools.saveFlightLeaveCity(PlaneActivity.this, SharedpreferencesTools.getLocation(PlaneActivity.this));
        }else{
            tv_startCity.setText(SharedpreferencesTools.getFlightLeaveCity(PlaneActivity.this));
        }
        if(SharedpreferencesTools.getFlightLeaveEndCity(PlaneActivity.this) != null) {
            tv_endCity.setText(SharedpreferencesTools.getFlightLeaveEndCity(PlaneActivity.this));
        }

        /*设置时间*/
        setCalendar(simpleDateFormat.format(new Date()));
        // The default departure is today plus the advance-sale days. For example, a setting of 1
        // shows tomorrow.
        calendar.add(Calendar.DATE, application.getFlight_advance_sale_days());
        tv_time.setText(getDate(calendar));

        //返程布局控件
        layout_returnStart = getWidget(layout_return, R.id.layout_returnStart);
        layout_returnEnd = getWidget(layout_return, R.id.layout_returnEnd);

        tv_return_startCity = getWidget(layout_return, R.id.tv_return_startCity);
        tv_return_endCity = getWidget(layout_return, R.id.tv_return_endCity);
        tv_return_startTime = getWidget(layout_return, R.id.tv_return_startTime);
        tv_return_endTime = getWidget(layout_return, R.id.tv_return_endTime);
        but_return_search = getWidget(layout_return, R.id.but_return_search);

        img_return_skip = getWidget(layout_return, R.id.img_return_skip);

        layout_returnStart.setOnClickListener(this);
        layout_returnEnd.setOnClickListener(this);
        tv_return_startTime.setOnClickListener(this);
        tv_return_endTime.setOnClickListener(this);
        img_return_skip.setOnClickListener(this);
        but_return_search.setOnClickListener(this);

        if(SharedpreferencesTools.getLocation(PlaneActivity.this) != null) {
            tv_return_startCity.setText(SharedpreferencesTools.getLocation(PlaneActivity.this));
            SharedpreferencesTools.saveFlightReturnCity(PlaneActivity.this, SharedpreferencesTools.getLocation(PlaneActivity.this));
        }else {
            tv_return_startCity.setText(SharedpreferencesTools.getFlightReturnCity(PlaneActivity.this));
        }
        if(SharedpreferencesTools.getFlightReturnEndCity(PlaneActivity.this) != null) {
            tv_return_endCity.setText(SharedpreferencesTools.getFlightReturnEndCity(PlaneActivity.this));
        }
        /**
         * 设置时间
         * */
        setCalendar(simpleDateFormat.format(new Date()));
        calendar.add(Calendar.DATE, application.getFlight_advance_sale_days());
        tv_return_startTime.setText(getDate(calendar));
        // The default return date is two days after the round-trip departure.
        calendar.add(Calendar.DATE, 2);
        tv_return_endTime.setText(getDate(calendar));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /*返回*/
            case R.id.imgBut_back:
                application.delOneActivity(this);
                break;
            /*出发时间*/
            case R.id.tv_time:
                // Position 1 tells the calendar page to answer through returnDay case 1, which
                // fills tv_time.
                dateListener(1, tv_time);
                break;
            /*回到主页*/
            case R.id.imgBut_home:
                skipPage(MainActivity.class);
                break;
            case R.id.layout_startCity:
                // City positions 1 to 4 map to the four cases of returnCity: one-way start,
                // one-way end, round-trip start and round-trip end.
                cityListener(1, tv_startCity);
                break;
            /*调换*/
            case R.id.img_skip:
                // The swap exchanges only the shown and saved city names, not startCode or
                // endCode. isInputValid brings the codes back in line with the names before a search.
                String startCity = tv_startCity.getText().toString();
                String endCity = tv_endCity.getText().toString();
                tv_startCity.setText(endCity);
                tv_endCity.setText(startCity);
                // Saving the swapped names keeps the preferences in the order shown, so the next
                // visit reopens the swapped route.
                SharedpreferencesTools.saveFlightLeaveCity(PlaneActivity.this, endCity);
                SharedpreferencesTools.saveFlightLeaveEndCity(PlaneActivity.this, startCity);
                break;
            case R.id.layout_endCity:
                cityListener(2, tv_endCity);
                break;
            /*单程航班搜索*/
            case R.id.but_search:
                // isInputValid returns true only when every check passed, so the search starts only on
                // valid input.
                if(isInputValid()) {
                    // One-way searches pass null as the last value, where the round trip passes
                    // its return date. The date strings still carry the weekday suffix.
                    FlightTransfer transfer = new FlightTransfer(
                            tv_startCity.getText().toString(),
                            tv_endCity.getText().toString(),
                            startCode,
                            endCode,
                            tv_time.getText().toString(),
                            null
                    );
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(TAG, transfer);
                    skipIntent.putExtras(bundle);
                    // POSITION marks the trip type for the next page: 1 for one-way, 2 for round
                    // trip. The transfer travels in the bundle under TAG.
                    skipIntent.putExtra(POSITION, 1);
                    skipPage(SelectplaneActivity.class);
                }
                break;
            case R.id.layout_returnStart:
                cityListener(3, tv_return_startCity);
                break;
            /*返程调换*/
            case R.id.img_return_skip:
                // Like the one-way swap, this exchanges only names. isReturnInputValid re-derives
                // returnCode and returnEndCode from the names before a search.
                String returnStartCity = tv_return_startCity.getText().toString();
                String returnEndCity = tv_return_endCity.getText().toString();
                tv_return_startCity.setText(returnEndCity);
                tv_return_endCity.setText(returnStartCity);
                SharedpreferencesTools.saveFlightReturnCity(PlaneActivity.this, returnEndCity);
                SharedpreferencesTools.saveFlightReturnEndCity(PlaneActivity.this, returnStartCity);
                break;
            case R.id.layout_returnEnd:
                cityListener(4, tv_return_endCity);
                break;
            /*返程出发时间*/
            case R.id.tv_return_startTime:
                dateListener(2, tv_return_startTime);
                break;
            /*返程结束时间*/
            case R.id.tv_return_endTime:
                calendarActivity.setMonitorInterface(this);
                skipIntent.putExtra("position", 3);
                // start_day gives the calendar page the chosen departure. substring(0, 10) drops
                // the weekday suffix, so the text must hold at least ten characters.
                skipIntent.putExtra("start_day", tv_return_startTime.getText().toString().substring(
                        0,10));
                skipIntent.putExtra("select_day", tv_return_endTime.getText().toString().substring(
                        0,10));
                skipPage(CalendarActivity.class);
                break;
            /*返程搜索*/
            case R.id.but_return_search:
                // The search opens only when every round-trip check passes.
                if(isReturnInputValid()){
                    FlightTransfer transfer = new FlightTransfer(
                            tv_return_startCity.getText().toString(),
                            tv_return_endCity.getText().toString(),
                            returnCode,
                            returnEndCode,
                            tv_return_startTime.getText().toString(),
                            tv_return_endTime.getText().toString()
                    );
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(TAG, transfer);
                    skipIntent.putExtras(bundle);
                    skipIntent.putExtra(POSITION, 2);
                    skipPage(SelectplaneActivity.class);
                }
                break;
        }
    }

    /**
     * 选择日期
     * */
    private void dateListener(int position, TextView textView){
        // Registers this activity through calendarActivity so the picked date returns to returnDay
        // with the same position.
        calendarActivity.setMonitorInterface(this);
        skipIntent.putExtra("position", position);
        skipIntent.putExtra("select_day", textView.getText().toString().substring(
                0,10));
        skipPage(CalendarActivity.class);
    }

    /**
     * 选择城市
     * */
    private void cityListener(int position , TextView textView){
        // While cities are still downloading, the toast is the only effect and no page opens.
        if(MainApplication.isdownload){
            showToast(R.string.download_city);
        }else{
            cityActivity.setOnCitySelectData(this);
            skipIntent.putExtra("type", getString(R.string.validate_flight));
            skipIntent.putExtra("position", position);
            // The current name is sent as "city", so the list opens knowing the existing choice.
            skipIntent.putExtra(
                    "city",
                    textView.getText().toString());
            skipPage(CityActivity.class);
        }
    }

    /**
     * 页面跳转
     * */
    private void skipPage(Class<?> clazz) {
        /**携带输入框值跳转到**/
        skipIntent.setClass(this, clazz);
        startActivity(skipIntent);
    }

    /**
     * 判断
     * */
    private boolean isInputValid(){
        // Checks run in order and stop at the first failure, which shows either the network dialog
        // or a single toast. The method returns true only when every check passes.
        boolean isValid = false;
        if (!MainApplication.isConnected) {
            openNetwoekDialog.openNetWork();
        } else if (TextUtils.isEmpty(tv_startCity.getText().toString())) {
            showToast(R.string.empty_start_text);
        } else if (TextUtils.isEmpty(tv_endCity.getText().toString())) {
            showToast(R.string.empty_end_text);
        } else if(tv_startCity.getText().toString().equals(tv_endCity.getText().toString())){
            showToast(R.string.different);
        } else if(TextUtils.isEmpty(tv_time.getText().toString())) {
           showToast(R.string.empty_time_text);
        } else {
            //获取起始城市编码
            if(startCode==null || "".equals(startCode)
                    || !datebaseTools.getCode(tv_startCity.getText().toString())
                            .equals(startCode)) {
                // Reached when startCode is null, empty, or differs from the code the database
                // gives for the shown name, as after a swap. The database code then replaces it.
                startCode = datebaseTools.getCode(tv_startCity.getText().toString());
            }
            if(endCode==null && "".equals(endCode)
                    || !datebaseTools.getCode(tv_endCity.getText().toString())
                    .equals(endCode)) {
                endCode = datebaseTools.getCode(tv_endCity.getText().toString());
            }
            isValid = true;
        }
        return isValid;
    }

    /**
     * 往返判断
     * */
    private boolean isReturnInputValid(){
        boolean isValid = false;
        if (!MainApplication.isConnected) {
            openNetwoekDialog.openNetWork();
        } else if (TextUtils.isEmpty(tv_return_startCity.getText().toString())) {
            showToast(R.string.empty_start_text);
        } else if (TextUtils.isEmpty(tv_return_endCity.getText().toString())) {
            showToast(R.string.empty_end_text);
        } else if(tv_return_startCity.getText().toString().equals(tv_return_endCity.getText().toString())){
            showToast(R.string.different);
        } else if(TextUtils.isEmpty(tv_return_startTime.getText().toString())) {
                showToast(R.string.empty_time_text);
        } else if(TextUtils.isEmpty(tv_return_endTime.getText().toString())) {
            showToast(R.string.empty_time_text);
        } else {
            //获取起始城市编码
            if(returnCode==null || "".equals(returnCode)
                    || !datebaseTools.getCode(tv_return_startCity.getText().toString())
                    .equals(returnCode)) {
                // Same refresh rule as the one-way start code, applied to the round-trip start
                // city.
                returnCode = datebaseTools.getCode(tv_return_startCity.getText().toString());
            }
            if(returnEndCode==null || "".equals(returnEndCode)
                    || !datebaseTools.getCode(tv_return_endCity.getText().toString())
                    .equals(returnEndCode)) {
                returnEndCode = datebaseTools.getCode(tv_return_endCity.getText().toString());
            }
            isValid = true;
        }
        return isValid;
    }

    /**
     * 获取日期
     * */
    @Override
    public void returnDay(String date, int position) {
        // The picked date is loaded into the shared calendar first, so each case formats that date
        // with its weekday.
        setCalendar(date);
        switch (position ) {
            case 1:
                /**单程**/
                tv_time.setText(getDate(calendar));
                break;
            case 2:
                /**往返**/
                tv_return_startTime.setText(getDate(calendar));
                // Picking a new departure resets the return date to two days later, replacing any
                // return date chosen before.
                calendar.add(Calendar.DATE, 2);
                tv_return_endTime.setText(getDate(calendar));
                break;
            case 3:
                // Position 3 comes from the return-date tap and changes only the return date.
                tv_return_endTime.setText(getDate(calendar));
                break;
        }
    }
    /**
     * Expects text that starts with yyyy-MM-dd. Splitting on '-' gives year, month and "dd E"; the
     * first two characters of the last piece are the day. Month minus one matches Calendar's
     * zero-based months. Malformed text throws.
     */
    private void setCalendar(String date){
        String[] setTime = date.split("-");
        int year = Integer.parseInt(setTime[0]);
        int month = Integer.parseInt(setTime[1]);
        int day = Integer.parseInt(setTime[2].substring(0,2));
        calendar.set(year, month-1 , day);
    }
    /**
     * 格式化日期
     * */
    private String getDate(Calendar calendar){
         return simpleDateFormat.format(calendar.getTime());
    }

    @Override
    public void returnCity(String city, String code, int position) {
        // The code from the list is stored directly, so a later search needs no database lookup
        // unless the name changes. Other positions are ignored.
        switch (position){
            case 1:
                startCode = code;
                tv_startCity.setText(city);
                SharedpreferencesTools.saveFlightLeaveCity(PlaneActivity.this, city);
                break;
            case 2:
                endCode = code;
                tv_endCity.setText(city);
                SharedpreferencesTools.saveFlightLeaveEndCity(PlaneActivity.this, city);
                break;
            case 3:
                returnCode = code;
                tv_return_startCity.setText(city);
                SharedpreferencesTools.saveFlightReturnCity(PlaneActivity.this, city);
                break;
            case 4:
                returnEndCode = code;
                tv_return_endCity.setText(city);
                SharedpreferencesTools.saveFlightReturnEndCity(PlaneActivity.this, city);
                break;
        }
    }

    @Override
    public void onDataChanged(JSONObject response , int position) {
        try {
            // Comparing the string form accepts both a boolean true and the text "true" in the
            // "ok" field.
            if("true".equals(response.get("ok").toString())){
                /**获取到服务器时间之后，获取配置信息**/
                Map<String , String> flightMap = new HashMap<>();
                flightMap.put("service" , "quna-flight-setting-service");
                flightMap.put("action" , "findSetting");
                flightMap.put("username", user);
                // The server time is sent as requestTime. The map goes through
                // EncryUtils.filter_and_sorts before settingTools receives it with position 2.
                flightMap.put("requestTime", response.get("result").toString());
                settingTools.getSetParameter(EncryUtils.filter_and_sorts(flightMap), 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorHappened(VolleyError error , int position) {

    }

    public class ViewpagerOnPageChangeListener implements ViewPager.OnPageChangeListener{
        /**
         * Computed once when the listener is built. With the 170 px offset and 200 px bitmap
         * above, 170 * 2 + 200 = 540, exactly one half-screen slot.
         */
        private int move = offset*2 + moveWidth;
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            /**平移动画**/
            Animation animation = new TranslateAnimation(move*currIndex, move*position, 0, 0);
            currIndex = position;
            /**结束后，停留在最后**/
            animation.setDuration(300);
            // Without fill-after, the indicator would jump back to its matrix position when the
            // animation ends.
            animation.setFillAfter(true);
            img_move.startAnimation(animation);
            changeColor(position);
        }
    }

    /**设置标签**/
    public class textOnClickListener implements View.OnClickListener{
        /**
         * Page index this label selects: 0 for one-way, 1 for round trip.
         */
        private int index = 0;
        public textOnClickListener(int index){
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            // Sets the colour immediately. Changing the page also fires onPageSelected, which
            // animates the indicator.
            changeColor(index);
            viewPager.setCurrentItem(index);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press so the activity closes only through delOneActivity, the same
        // path as imgBut_back.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            application.delOneActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
