/*
 * Runs the booking screen for a chosen one-way or round-trip flight. onCreate builds the
 * price-breakdown popup and the order-error dialog, reads the selected legs from the intent, and
 * loads stored passengers from the local database. Counts and prices for those passengers go into
 * static fields that feed a running total, and setDelay then setMail add the optional delay
 * insurance and mailing fee, which are held in static flags. Paying checks the contact form,
 * fetches the server time, checks the booking cutoff and sends the order through
 * FlightVolleyTools. A successful order requests a WeChat prepay order and opens the payment
 * screen, and a broadcast receiver re-reads passengers after they are edited on another screen.
 */
package com.example.quarilin.PlaneModules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.Adapter.AddPassengerAdapter;
import com.example.quarilin.CommonTools.BigWiperSwitch;
import com.example.quarilin.CommonTools.HintKeyBoard;
import com.example.quarilin.CommonTools.JudgingPosition;
import com.example.quarilin.CommonTools.SharedpreferencesTools;
import com.example.quarilin.DataEncapsulation.AllPassengeRInfo;
import com.example.quarilin.DataEncapsulation.FlightCabinList;
import com.example.quarilin.DataEncapsulation.FlightResultData;
import com.example.quarilin.DataEncapsulation.FlightSegmentList;
import com.example.quarilin.DataEncapsulation.FlightoOrderResult;
import com.example.quarilin.DataEncapsulation.ObtainOrderInfo;
import com.example.quarilin.DataEncapsulation.WXPayEntryData;
import com.example.quarilin.DemandModules.DemandActivity;
import com.example.quarilin.InterfaceTool.FlightDataInter;
import com.example.quarilin.InterfaceTool.TicktWindowInter;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.InterfaceTool.WeChatInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.TrainModules.SeatConversion;
import com.example.quarilin.TrainModules.TicketWindow;
import com.example.quarilin.VolleyTools.FlightVolleyTools;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.BaseActivity;
import com.example.quarilin.Whither.MainApplication;
import com.example.quarilin.Whither.MainUrl;
import com.example.quarilin.Whither.WebViewBrowser;
import com.quarilin.R;
import com.quarilin.wxapi.GetWeChatOrder;
import com.quarilin.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the callback target for FlightVolleyTools
 * (order result), NetWorkData (server time), GetWeChatOrder (prepay result) and TicketWindow
 * (repeat-purchase choice). Many fields are static so that the static methods getData, setDelay,
 * setMail, refreshHeight and renovateData, and the broadcast receiver, can reach them. Those
 * fields hold the state of the most recently created instance.
 */
public class FlightTicketActivity extends BaseActivity implements View.OnClickListener,FlightDataInter,VolleyDataInter,WeChatInter,TicktWindowInter {
    /**
     * Passenger rows built by getData, one map per stored passenger with the keys type, name,
     * credentials, credentialsId, credentials_number, birth, insurance and perseid. The adapter,
     * getPassengerInfo and the nine-passenger limit in onClick all read this same list.
     */
    private static List<HashMap<String, Object>> list_data = null;
    private ImageButton imgBut_back;
    private Button but_message, but_pay, but_add_passenger;
    private TextView tv_delayExplanation, tv_instructions, tv_detailed, tv_leaveDay,
    tv_leaveAirline, tv_leaveStartTime, tv_leaveEndTime, tv_leaveStartAirfield, tv_leaveEndAirfield, tv_leaveCompany,
    tv_leaveFlightModel, tv_leaveAircraft, tv_leaveShapeFlight, tv_leaveDiscount, tv_leavePrice, tv_leaveOilPrice,
    tv_leaveMeal, tv_returnDay, tv_returnAirline,
    tv_returnStartTime, tv_returnEndTime, tv_returnStartAirfield, tv_returnEndAirfield, tv_returnCompany, tv_returnFlightModel, tv_returnAircraft, tv_returnShapeFlight,
    tv_returnDiscount, tv_returnPrice, tv_returnOilPrice, tv_returnMeal, tv_errMsg, tv_delayPrice, tv_mailPrice;
    /**
     * Except for tv_total, which is on the main screen, these live in the popup layout inflated by
     * showAllPrice. They are static because the static getData and setMail write to them.
     */
    private static TextView tv_total, tv_leave_ticket_price, tv_leave_children_ticket, tv_leave_cost_of_oil, tv_leave_body_ticket,
    tv_children_cost_of_oil, tv_children_cost_of_oils, tv_return_children_ticket, tv_return_body_ticket, tv_return_ticket_price,
    tv_return_cost_of_oil, tv_traffic_price;
    private NetworkImageView img_leaveImg, img_returnImg;
    private AlertDialog dialogOrderError;
    private LinearLayout layout_delay, layout_delays, layout_mail, layout_mails, layout_address, layout_return, layout_add, layout_aircraftPrice, layout_window_return;
    /**
     * Popup lines for the mailing fee and the delay-insurance cost, filled by getData.
     */
    private static TextView tv_delay, tv_mail;
    private EditText edtTxt_content_name, edtTxt_mobile_phone, edtTxt_mobile_phones, edtTxt_sureAddress;
    private static ListView list_passenger;
    private BigWiperSwitch switch_delay, switch_mail;
    private FlightResultData flightResultData, resultData;
    private FlightSegmentList segmentList, returnSegmentList;
    private FlightCabinList cabinList, returnCabinList;
    private TicketWindow ticketWindow;
    private FlightVolleyTools flightVolleyTools;
    private static AddPassengerAdapter addPassengerAdapter;
    /**
     * positions is 1 for a one-way trip and 2 when the return leg is shown, and it also multiplies
     * the per-leg insurance quantities. adultTicket is reset and recounted on each getData call,
     * and it must be above zero before finishOrder lets an order go out.
     */
    private static int positions, adultTicket = 0;
    /**
     * allPrice is the amount actually charged, after delay insurance and mailing are added.
     * totalOrderPrice is the fare, fee and accident-insurance sum before those two extras. The
     * leave* values are per-person amounts for the outbound leg, and leaveFuelCharge is the
     * airport fee plus the fuel fee for one adult.
     */
    private static float allPrice, totalOrderPrice, leaveFuelCharge, leaveChildrenFuelCharge, leaveBabyPrice, leavePrice, leaveChildrenPrice;
    /**
     * Return-leg counterparts of the leave* amounts. dataProcess assigns them only when positions
     * is 2.
     */
    private static float returnFuelCharge, returnChildrenFuelCharge, returnBabyPrice, returnPrice, returnChildrenPrice;
    private NetworkHelper networkHelper;
    private String[] value, values;
    /**
     * Option flags kept as strings. isMail "1" means tickets are mailed and an address is
     * required, and "2" means no mailing. isDelay "1" adds delay insurance and "2" drops it.
     * Because they are static they outlive the instance, so onDestroy puts these defaults back.
     */
    private static String isMail = "2", isDelay = "1";
    private Calendar calendar;
    private SimpleDateFormat format, dateFormat, simpleDateFormat;
    private String leaveTime, returnTime;
    /**
     * Booking cutoff in milliseconds, computed in placeOrder from the application's
     * minutes-before-departure setting.
     */
    private long leadMillis;
    /**
     * True while the price popup is showing. The popup's dismiss listener clears it, so it stays
     * correct however the popup closes.
     */
    private boolean isShow = false;
    private static Activity activity;
    private ResultComparator comparator;
    private static DatebaseTools datebaseTools;
    /**
     * Intent extra keys for the data passed in by the previous screen. TAG also keys the passenger
     * object handed to AddPassengerActivity, and TAGS tags network requests so that onDestroy can
     * cancel them.
     */
    private final String Comma = ",",   TAG = "FLIGHT",CODE = "CODE", POSITION = "POSITION",LEAVE_TIME = "TIME",LEAVE_CITY = "CITY";
    private final String RETURN_TIME = "RETURN_TIME",RETURN_CITY = "RETURN_CITY",TAGS = "FlightTicketActivity",TAG_WX = "PayEntryData";
    private PopupWindow popupWindow;
    private WindowManager.LayoutParams layoutParams;
    private static List<AllPassengeRInfo> allPassengeRInfos;
    private AllPassengeRInfo allPassengeRInfo;
    /**
     * orderID comes from a successful order. serverTime and index (below) are kept so that a
     * repeat purchase confirmed in TicketWindow can resend the same request.
     */
    private String orderID, leaveAirline, serverTime;
    private int index;
    private View parentView, price_view, view_line;
    private WXPayEntryData wxPayEntryData;
    private static MainApplication mainApplication;
    /**
     * Set once an order succeeds. After that, pressing pay shows ticketWindow's dialog instead of
     * ordering at once, and returnResult decides what happens next.
     */
    private boolean isPurchased = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Making the root view focusable and giving it focus keeps focus on the root rather than
        // on the first input field when the screen opens.
        parentView = getView(R.layout.activity_plane_flight_ticket);
        parentView.setFocusable(true);
        parentView.requestFocus();
        parentView.setFocusableInTouchMode(true);
        setContentView(parentView);
        // Set first because returnTapePrice and setMail resolve their strings through this static
        // reference.
        activity = this;
        invoking();//调用方法
        // The order of these calls matters. showAllPrice and orderError must run before
        // dataProcess, because getData writes to popup TextViews and getFlightOrder writes to
        // tv_errMsg. mainApplication must also be set before dataProcess, since getData reads the
        // insurance and freight prices from it.
        showAllPrice();//调用价格详细说明方法
        orderError();//订单错误说明
        mainApplication = application;//实例化
        initRecognition();//识别控件
        dataProcess();//数据处理
        monitorEvent();//监听事件
    }

    //调用识别方法
    private void initRecognition(){
        but_message = widget(R.id.but_message);
        tv_instructions = widget(R.id.tv_instructions);
        tv_delayExplanation = widget(R.id.tv_delayExplanation);
        layout_delay = widget(R.id.layout_delay);
        switch_delay = widget(R.id.switch_delay);
        switch_mail = widget(R.id.switch_mail);
        layout_address = widget(R.id.layout_address);
        layout_mail = widget(R.id.layout_mail);
        edtTxt_sureAddress = widget(R.id.edtTxt_sureAddress);
        imgBut_back = widget(R.id.imgBut_back);
        tv_leaveDay = widget(R.id.tv_leaveDay);
        tv_leaveAirline = widget(R.id.tv_leaveAirline);
        img_leaveImg = widget(R.id.img_leaveImg);
        tv_leaveStartTime = widget(R.id.tv_leaveStartTime);
        tv_leaveEndTime = widget(R.id.tv_leaveEndTime);
        tv_leaveStartAirfield = widget(R.id.tv_leaveStartAirfield);
        tv_leaveEndAirfield = widget(R.id.tv_leaveEndAirfield);
        tv_leaveCompany = widget(R.id.tv_leaveCompany);
        tv_leaveFlightModel = widget(R.id.tv_leaveFlightModel);
        tv_leaveAircraft = widget(R.id.tv_leaveAircraft);
        tv_leaveShapeFlight = widget(R.id.tv_leaveShapeFlight);
        tv_leaveDiscount = widget(R.id.tv_leaveDiscount);
        tv_leavePrice = widget(R.id.tv_leavePrice);
        tv_leaveOilPrice = widget(R.id.tv_leaveOilPrice);
        tv_leaveMeal = widget(R.id.tv_leaveMeal);
        layout_add = widget(R.id.layout_add);
        tv_returnDay = widget(R.id.tv_returnDay);
        tv_returnAirline = widget(R.id.tv_returnAirline);
        img_returnImg = widget(R.id.img_returnImg);
        tv_returnStartTime = widget(R.id.tv_returnStartTime);
        tv_returnEndTime = widget(R.id.tv_returnEndTime);
        tv_returnStartAirfield = widget(R.id.tv_returnStartAirfield);
        tv_returnEndAirfield = widget(R.id.tv_returnEndAirfield);
        tv_returnCompany = widget(R.id.tv_returnCompany);
        tv_returnFlightModel = widget(R.id.tv_returnFlightModel);
        tv_returnAircraft = widget(R.id.tv_returnAircraft);
        tv_returnShapeFlight = widget(R.id.tv_returnShapeFlight);
        tv_returnDiscount = widget(R.id.tv_returnDiscount);
        tv_returnPrice = widget(R.id.tv_returnPrice);
        tv_returnOilPrice = widget(R.id.tv_returnOilPrice);
        tv_returnMeal = widget(R.id.tv_returnMeal);
        tv_total = widget(R.id.tv_total);
        tv_detailed = widget(R.id.tv_detailed);
        list_passenger = widget(R.id.list_passenger);
        layout_return = widget(R.id.layout_return);
        edtTxt_content_name = widget(R.id.edtTxt_content_name);
        edtTxt_mobile_phone = widget(R.id.edtTxt_mobile_phone);
        edtTxt_mobile_phones = widget(R.id.edtTxt_mobile_phones);
        tv_delayPrice = widget(R.id.tv_delayPrice);
        tv_mailPrice = widget(R.id.tv_mailPrice);
        but_pay = widget(R.id.but_pay);
        but_add_passenger = widget(R.id.but_add_passenger);
        view_line = widget(R.id.view_line);
        // FlightVolleyTools reports order results to getFlightOrder, NetWorkData reports the
        // server-time response to onDataChanged or onErrorHappened, and TicketWindow reports the
        // user's choice to returnResult.
        flightVolleyTools = new FlightVolleyTools(this);
        flightVolleyTools.setDataInterface(this);
        // Parses the departure date and time in placeOrder: the date part of leaveTime, a
        // separator character, and the segment's HH:mm.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Used only to compare departure and arrival clock times in isSameDay.
        format = new SimpleDateFormat("HH:mm");
        // Formats the result of getNextDay back into the yyyy-MM-dd form used in the flight
        // string.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        networkHelper = new NetWorkData(application,TAGS,2);
        networkHelper.setVolleyDataInter(this);
        ticketWindow = new TicketWindow(this);
        ticketWindow.setCallBack(this);



    }

    //数据处理
    private void dataProcess(){
        // A missing extra defaults to 1, so the screen behaves as one-way unless the caller passes
        // 2.
        positions = intent.getIntExtra(POSITION, 1);//位置
        leaveTime = intent.getStringExtra(LEAVE_TIME);
        // The first ten characters of leaveTime are taken as the date. The same slicing appears in
        // placeOrder, getFlightInfo and returnData, so leaveTime must start with a yyyy-MM-dd
        // date.
        comparator = new ResultComparator(leaveTime.substring(0, 10));

        // Prefills the contact fields from saved preferences. A stored value of "empty" leaves the
        // field as it is. placeOrder and getAddress save new values back.
        if(!"empty".equals(SharedpreferencesTools.getMobileNumber(this))){
            edtTxt_mobile_phone.setText(SharedpreferencesTools.getMobileNumber(this));
        }
        if(!"empty".equals(SharedpreferencesTools.getMobiles(this))){
            edtTxt_mobile_phones.setText(SharedpreferencesTools.getMobiles(this));
        }
        if(!"empty".equals(SharedpreferencesTools.getContentName(this))){
            edtTxt_content_name.setText(SharedpreferencesTools.getContentName(this));
        }
        if(!"empty".equals(SharedpreferencesTools.getAddress(this))){
            edtTxt_sureAddress.setText(SharedpreferencesTools.getAddress(this));
        }

        //判断去程
        flightResultData = (FlightResultData) intent.getSerializableExtra(TAG);
        // Only the first cabin and the first segment of the selected result are used. An empty
        // list would throw here.
        cabinList = flightResultData.getCabinList().get(0);
        segmentList = flightResultData.getSegmentList().get(0);
        // Drops the first five characters, the year and its dash, so only the month, day and
        // anything after them are shown.
        tv_leaveDay.setText(leaveTime.substring(5, leaveTime.length()));
        leaveAirline = intent.getStringExtra(LEAVE_CITY);
        tv_leaveAirline.setText(leaveAirline);
        // The airline logo is chosen from the first two characters of the flight number.
        String url = "http://static.airticket.example/flight/icon/" + segmentList.getFlight_no().substring(0, 2) + ".gif";
        img_leaveImg.setImageUrl(url, application.getImageLoader());
        comparator.setNowTime(leaveTime.substring(0, 10));
        tv_leaveStartTime.setText(segmentList.getDep_time());
        tv_leaveEndTime.setText(segmentList.getArr_time());
        tv_leaveStartAirfield.setText(segmentList.getDep_airport());
        tv_leaveEndAirfield.setText(segmentList.getArr_airport());
        tv_leaveCompany.setText(segmentList.getCompany());
        tv_leaveFlightModel.setText(segmentList.getFlight_no());
        tv_leaveAircraft.setText(segmentList.getPlane_no());

        // Shows the unit price next to each option switch. Switching delay on here matches the
        // isDelay default of "1".
        tv_delayPrice.setText("(" + getString(R.string.price) + application.getDelay_ins_price() + ")");
        tv_mailPrice.setText("(" + getString(R.string.price) + application.getFlight_freight() + ")");
        switch_delay.setChecked(true);
        // A codeshare number of "0" or null hides the label. The equals check comes first, so a
        // null value does not throw before it reaches the null test.
        if ("0".equals(segmentList.getShare_flight_no()) || segmentList.getShare_flight_no() == null) {
            tv_leaveShapeFlight.setVisibility(View.GONE);
        } else {
            tv_leaveShapeFlight.setVisibility(View.VISIBLE);
            tv_leaveShapeFlight.setText(getString(R.string.shape_flight) + segmentList.getShare_flight_no());
        }
        // Float.valueOf throws NumberFormatException for a non-numeric fee or fare, so these
        // segment values must be numeric strings.
        tv_leaveDiscount.setText(priceDiscount(segmentList.getOrigin_price(), cabinList.getFare()));
        leaveFuelCharge =  Float.valueOf(segmentList.getAirport_fee())+Float.valueOf(segmentList.getFuel_fee());
        leaveChildrenFuelCharge = Float.valueOf(segmentList.getChild_fuel_fee());
        leavePrice = Float.valueOf(cabinList.getFare());
        // Child and infant fares are derived from origin_price, not from the cabin fare. See
        // getChildPrice and getBabyPrice for the rounding.
        leaveChildrenPrice = getChildPrice(Float.valueOf(segmentList.getOrigin_price()));
        leaveBabyPrice = getBabyPrice(Float.valueOf(segmentList.getOrigin_price()));
        tv_leavePrice.setText(getString(R.string.price) + cabinList.getFare());
        tv_leaveOilPrice.setText(getString(R.string.price) +  leaveFuelCharge);
        if ("1".equals(segmentList.getMeal())) {
            tv_leaveMeal.setText(R.string.meal);
        } else {
            tv_leaveMeal.setText(R.string.no_meal);
        }

        //判断回程
        switch (positions) {
            case 2:
                layout_return.setVisibility(View.VISIBLE);
                resultData = (FlightResultData) intent.getSerializableExtra(CODE);
                returnCabinList = resultData.getCabinList().get(0);
                returnSegmentList = resultData.getSegmentList().get(0);

                returnTime = intent.getStringExtra(RETURN_TIME) ;
                // Same slicing as the outbound leg: the year is dropped for display, and the first
                // ten characters serve as the date.
                tv_returnDay.setText(returnTime.substring(5,returnTime.length()));
                tv_returnAirline.setText(intent.getStringExtra(RETURN_CITY));
                String returnUrl = "http://static.airticket.example/flight/icon/"+returnSegmentList.getFlight_no().substring(0,2)+".gif";
                img_returnImg.setImageUrl(returnUrl,application.getImageLoader());
                // This overwrites the date set for the outbound leg, so on a round trip the
                // comparator ends up holding the return date.
                comparator.setNowTime(returnTime.substring(0,10));
                tv_returnStartTime.setText(returnSegmentList.getDep_time());
                tv_returnEndTime.setText(returnSegmentList.getArr_time());
                tv_returnStartAirfield.setText(returnSegmentList.getDep_airport());
                tv_returnEndAirfield.setText(returnSegmentList.getArr_airport());
                tv_returnCompany.setText(returnSegmentList.getCompany());
                tv_returnFlightModel.setText(returnSegmentList.getFlight_no());
                tv_returnAircraft.setText(returnSegmentList.getPlane_no());
                if("0".equals(returnSegmentList.getShare_flight_no()) || returnSegmentList.getShare_flight_no() == null){
                    tv_returnShapeFlight.setVisibility(View.GONE);
                }else{
                    tv_returnShapeFlight.setVisibility(View.VISIBLE);
                    tv_returnShapeFlight.setText(getString(R.string.shape_flight) + returnSegmentList.getShare_flight_no());
                }
                tv_returnDiscount.setText(priceDiscount(returnSegmentList.getOrigin_price(),returnCabinList.getFare()));
                returnPrice = Float.valueOf(returnCabinList.getFare());
                returnBabyPrice = getBabyPrice(Float.valueOf(returnSegmentList.getOrigin_price()));
                returnChildrenPrice = getChildPrice(Float.valueOf(returnSegmentList.getOrigin_price()));
                returnFuelCharge = Float.valueOf(returnSegmentList.getAirport_fee())+Float.valueOf(returnSegmentList.getFuel_fee());
                returnChildrenFuelCharge = Float.valueOf(returnSegmentList.getChild_fuel_fee());
                tv_returnPrice.setText(getString(R.string.price) + returnCabinList.getFare());
                tv_returnOilPrice.setText(getString(R.string.price)+returnFuelCharge);
                if("1".equals(returnSegmentList.getMeal())){
                    tv_returnMeal.setText(R.string.meal);
                }else{
                    tv_returnMeal.setText(R.string.no_meal);
                }

                break;
            default:
                layout_return.setVisibility(View.GONE);
                break;
        }


        //再次行程
        datebaseTools = new DatebaseTools(this);// 实例化数据库
        list_data = getData();

        addPassengerAdapter = new AddPassengerAdapter(this, list_data);
        list_passenger.setAdapter(addPassengerAdapter);
        // Resizes the ListView to the height of all its rows, because its height is set explicitly
        // rather than scrolled.
        refreshHeight();
    }

    //处理折扣
    private String priceDiscount(String originPrice, String price){
        String label;
        float number = Float.parseFloat(price)/Float.parseFloat(originPrice)*10;
        if(number >= 10){
            label = "经济舱全价:";
        }else{
            // Rounds half-up to one decimal, so 6.45 becomes 6.5 and 7.34 becomes 7.3.
            float rounded = new BigDecimal(number).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
            label = "经济舱"+rounded+"折:";
        }
        return label;
    }

    /**
     * Routes every listed view to onClick. Tapping a passenger row opens AddPassengerActivity in
     * edit mode ("revise" 2), carrying that row's data.
     */
    private void monitorEvent(){
        but_message.setOnClickListener(this);
        tv_instructions.setOnClickListener(this);
        tv_delayExplanation.setOnClickListener(this);
        layout_delay.setOnClickListener(this);
        but_pay.setOnClickListener(this);
        tv_detailed.setOnClickListener(this);
        imgBut_back.setOnClickListener(this);
        layout_mail.setOnClickListener(this);
        layout_add.setOnClickListener(this);
        but_add_passenger.setOnClickListener(this);

        list_passenger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Every one of these keys must hold a non-null value, since toString is called on
                // each, and perseid must be an Integer for the cast to succeed.
                HashMap<String, Object> map = (HashMap<String, Object>) list_passenger.getItemAtPosition(position);
                allPassengeRInfo = new AllPassengeRInfo(
                        map.get("type").toString(),
                        map.get("name").toString(),
                        map.get("credentials").toString(),
                        map.get("credentialsId").toString(),
                        map.get("credentials_number").toString(),
                        map.get("birth").toString(),
                        map.get("insurance").toString(),
                        (Integer) map.get("perseid")
                );
                Bundle bundles = new Bundle();
                bundles.putSerializable(TAG, allPassengeRInfo);
                skipIntent.putExtra("revise", 2);
                skipIntent.putExtras(bundles);
                skipPage(AddPassengerActivity.class);
            }
        });
    }

    //收到广播后刷新乘机人数据
    public static void renovateData() {
        addPassengerAdapter.clearList();
        list_data.addAll(getData());
        addPassengerAdapter.notifyDataSetChanged();
        refreshHeight();
    }


    //乘机人数增加列表动态变化
    public static void refreshHeight() {
        // Measures each row unconstrained and adds up the heights, then adds the dividers between
        // rows. Example: three rows of 120 px with a 2 px divider give 360 + 2*2 = 364 px.
        int totalHeight = 0, len = addPassengerAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = addPassengerAdapter.getView(i, null, list_passenger);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list_passenger.getLayoutParams();
        params.height = totalHeight + (list_passenger.getDividerHeight() * (list_passenger.getCount() - 1));
        list_passenger.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back leaves through the application's activity list rather than finish(), the same
            // path used by onKeyDown.
            case R.id.imgBut_back://返回，销毁当前Activity
                application.delOneActivity(this);
                break;
            case R.id.but_message://行程单
                skipIntent.putExtra("url", application.getFlight_rule_url());
                skipIntent.putExtra("position", "other");
                skipIntent.putExtra("isShow", true);
                skipPage(WebViewBrowser.class);
                break;
            case R.id.tv_detailed://价格详细
                // Tapping the price link toggles the popup. Before showing it, the return, mailing
                // and delay sections are shown or hidden to match positions, isMail and isDelay.
                if (isShow == true) {
                    popupWindow.dismiss();
                } else {
                    if (positions == 1) {
                        layout_window_return.setVisibility(View.GONE);
                    } else {
                        layout_window_return.setVisibility(View.VISIBLE);
                    }
                    if (isMail.equals("1")) {
                        layout_mails.setVisibility(View.VISIBLE);
                    } else {
                        layout_mails.setVisibility(View.GONE);
                    }
                    if (isDelay.equals("1")) {
                        layout_delays.setVisibility(View.VISIBLE);
                    } else {
                        layout_delays.setVisibility(View.GONE);
                    }
                    // Dims the screen behind the popup. The dismiss listener in showAllPrice
                    // restores alpha to 1.
                    layoutParams.alpha = 0.6f;
                    getWindow().setAttributes(layoutParams);
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    isShow = true;
                }
                break;
            case R.id.but_pay://支付
                finishOrder();
                break;
            case R.id.layout_aircraftPrice:
                popupWindow.dismiss();
                break;
            case R.id.but_add_passenger:
            case R.id.layout_add://新增乘机人
                skipIntent.putExtra("revise",1);
                // At most nine passengers. With nine rows already in the list, the add screen is
                // not opened.
                if (list_data.size() < 9) {
                    skipPage(AddPassengerActivity.class);
                } else {
                    showToast(R.string.add_upper_limits);
                }
                break;
            case R.id.layout_delay://延误险
                // Toggles delay insurance and syncs the switch. The total is then recomputed from
                // totalOrderPrice, so fares and passenger counts are not reread.
                if (isDelay.equals("1")) {
                    isDelay = "2";
                    switch_delay.setChecked(false);
                } else if (isDelay.equals("2")) {
                    isDelay = "1";
                    switch_delay.setChecked(true);
                }
                setDelay(totalOrderPrice,positions,list_data.size());
                break;
            case R.id.layout_mail://邮寄
                // Toggling mailing also shows or hides the address field and its divider.
                // finishOrder asks for an address only while isMail is "1".
                if (isMail.equals("1")) {
                    layout_address.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                    isMail = "2";
                    switch_mail.setChecked(false);
                } else if (isMail.equals("2")) {
                    layout_address.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    isMail = "1";
                    switch_mail.setChecked(true);
                }

                // Recomputes from totalOrderPrice, so mailing and delay insurance are each added
                // at most once, whatever the order of toggling.
                setDelay(totalOrderPrice,positions,list_data.size());
                break;
            case R.id.tv_instructions://保险说明
                skipIntent.putExtra("url", application.getFlight_ins_rule_url());
                skipIntent.putExtra("position", "other");
                skipIntent.putExtra("isShow", true);
                skipPage(WebViewBrowser.class);
                break;
            case R.id.tv_delayExplanation://延误险说明
                skipIntent.putExtra("url", application.getFlight_delay_ins_rule_url());
                skipIntent.putExtra("position", "other");
                skipIntent.putExtra("isShow", true);
                skipPage(WebViewBrowser.class);
                break;
        }
    }

    //立即支付
    private void finishOrder() {
        // The checks run in this order and stop at the first failure: network, at least one
        // passenger, a contact name of two or more characters, a main phone of at least 11
        // characters, a backup phone of at least 11 characters if one is entered, an address when
        // mailing, and at least one adult ticket.
        if (MainApplication.isConnected != true) {
            openNetwoekDialog.openNetWork();//判断网络是否连接，是否开启设置网络
        } else if (list_data.isEmpty()) {//判断是否有乘机人
            showToast(R.string.train_add_one_passenger);
        } else if(TextUtils.isEmpty(edtTxt_content_name.getText().toString()) || edtTxt_content_name.getText().toString().length() < 2){//判断邮寄信息是否正确
            setStyle(R.string.error_name,edtTxt_content_name);
        }else if(TextUtils.isEmpty(edtTxt_mobile_phone.getText().toString()) || edtTxt_mobile_phone.length() < 11){
            setStyle(R.string.mobile_phone,edtTxt_mobile_phone);
        }else if(!TextUtils.isEmpty(edtTxt_mobile_phones.getText().toString()) && edtTxt_mobile_phones.length() <11){
            setStyle(R.string.mobile_phone,edtTxt_mobile_phones);
        }else if(isMail.equals("1") && TextUtils.isEmpty(edtTxt_sureAddress.getText().toString())){
            setStyle(R.string.mail,edtTxt_sureAddress);
        }else if(adultTicket <=0){
            showToast(R.string.alone_pay);
        }else{
            // Only fetches the server time. The order is placed from onDataChanged once that time
            // arrives, and a network error only shows a toast.
            networkHelper.sendGetRequest("http://data.airticket.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime", null);//获取服务器时间
        }
    }

    //返回错误提示
    private void setStyle(int title,EditText edt){
        // Shows the message, then empties and focuses the field that failed so it can be typed
        // again.
        showToast(title);
        edt.setText("");
        edt.setFocusable(true);
        edt.requestFocus();
    }

    //回调服务器时间
    @Override
    public void onDataChanged(JSONObject response,int position) {
        // Goes on to placeOrder only when the response's "ok" field reads "true". The "result"
        // string must be a millisecond timestamp, because placeOrder parses it with
        // Long.parseLong. A malformed JSON response is only logged.
        try {
            if("true".equals(response.get("ok").toString())){
                placeOrder(response.get("result").toString(),position);
            }else{
                showToast(R.string.place_an_order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorHappened(VolleyError error,int position) {
        showToast(R.string.place_an_order);
    }


    //下单
    private void placeOrder(String netTime,int index){
        SharedpreferencesTools.saveMobileNumber(this,edtTxt_mobile_phone.getText().toString());
        SharedpreferencesTools.saveContentName(this,edtTxt_content_name.getText().toString());
        SharedpreferencesTools.saveMobiles(this,edtTxt_mobile_phones.getText().toString());
        // Positional fields: action, contact, flight string, passenger string, service name,
        // charged total, trip type, user, a code with a "100" prefix, and the address string.
        // FlightVolleyTools receives both arrays together.
        value = new String[]{"saveOrder", getPassengerMes(false),getFlightInfo(false), getPassengerInfo(false), "quna-flight-order-service",String.valueOf(allPrice),
                String.valueOf(positions),user,"100"+ code,getAddress(false)};

        values = new String[]{"saveOrder", getPassengerMes(true),getFlightInfo(true), getPassengerInfo(true), "quna-flight-order-service",String.valueOf(allPrice),
                String.valueOf(positions),user,"100"+ code,getAddress(true)};

        try {
            // The first eleven characters of leaveTime plus the departure time must match
            // "yyyy-MM-dd HH:mm", so the eleventh character has to be the space in that pattern.
            long departureTime = simpleDateFormat.parse(leaveTime.substring(0, 11)+segmentList.getDep_time()).getTime();//起飞时间
            long nowTime = Long.parseLong(netTime); //系统时间
            // Example: a setting of 120 minutes gives 7,200,000 ms, so departure must be more than
            // two hours after the server time, or the order is refused with a toast.
            leadMillis = application.getFlight_before_booking() * 60L * 1000L;
            if (departureTime - nowTime > leadMillis) {
                // After one order has already succeeded, the time and index are stored and the
                // user is asked first. returnResult resends the same arrays if they confirm.
                if(isPurchased){
                    this.index = index;
                    //从服务器获取的最新时间
                    this.serverTime = netTime;
                    ticketWindow.showDialog();
                }else{
                    flightVolleyTools.placeOrder(MainUrl.Field_FLIGHT_ORDER,value,values,netTime,index,TAGS);
                    // The progress indicator stays up until getFlightOrder hides it on failure, or
                    // returnData hides it after the prepay order.
                    showProgress(parentView);
                }
            } else {
                showToast(getString(R.string.train_set_out) + application.getFlight_before_booking() + getString(R.string.train_set_outs));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    //跳转页面
    private void skipPage(Class<?> clas) {
        skipIntent.setClass(this, clas);
        startActivity(skipIntent);
    }



    //获取乘机人息
    private static List<HashMap<String, Object>> getData() {
        // Reads every stored passenger, counts adults, infants and insurance units, fills the
        // popup's price lines and computes totalOrderPrice. It then calls setDelay, which sets
        // allPrice and tv_total. Every static view and price it touches must already be set, so it
        // can run only after showAllPrice and the fare parsing in dataProcess.
        List<HashMap<String, Object>> list = new ArrayList();
        allPassengeRInfos = datebaseTools.getAllPassengerInfo();
        int insurance = 0,babyNumber = 0;//保险，婴儿人数
        adultTicket = 0;
        for (AllPassengeRInfo data : allPassengeRInfos) {
            HashMap<String, Object> map = new HashMap();
            map.put("type", data.getType());
            map.put("name", data.getName());
            map.put("credentials", data.getCredentials());
            map.put("credentialsId", data.getCredentialsId());
            map.put("credentials_number", data.getCredentials_number());
            map.put("birth", data.getBirth());
            map.put("insurance", data.getInsurance());
            map.put("perseid", data.getPerseid());
            //判断
            if ("成人票".equals(data.getType())) {
                adultTicket++;
            } else if ("婴儿票".equals(data.getType())) {
                babyNumber++;
            }

            //保险
            insurance += JudgingPosition.getNumber(data.getInsurance());

            list.add(map);
        }

        // Example: five passengers with two adults and one infant give 5 - 2 - 1 = 2 children.
        int childrenNumber = list.size() - adultTicket - babyNumber;//儿童数量
        //去程
        tv_leave_ticket_price.setText(returnTapePrice(leavePrice,adultTicket,true));
        tv_leave_body_ticket.setText(returnTapePrice(leaveBabyPrice,babyNumber,true));
        tv_leave_cost_of_oil.setText(returnTapePrice(leaveFuelCharge,adultTicket,true));
        tv_leave_children_ticket.setText(returnTapePrice(leaveChildrenPrice,childrenNumber,true));
        tv_children_cost_of_oil.setText(returnTapePrice(leaveChildrenFuelCharge,childrenNumber,true));

        //回程
        tv_return_ticket_price.setText(returnTapePrice(returnPrice,adultTicket,true));
        tv_return_body_ticket.setText(returnTapePrice(returnBabyPrice,babyNumber,true));
        tv_return_cost_of_oil.setText(returnTapePrice(returnFuelCharge,adultTicket,true));
        tv_return_children_ticket.setText(returnTapePrice(returnChildrenPrice,childrenNumber,true));
        tv_children_cost_of_oils.setText(returnTapePrice(returnChildrenFuelCharge,childrenNumber,true));

        //邮寄,延误险
        tv_mail.setText(returnTapePrice(mainApplication.getFlight_freight(),1,false));
        // Delay insurance is counted per passenger per leg, infants included. Accident insurance
        // is counted per insured unit per leg.
        tv_delay.setText(returnTapePrice(mainApplication.getDelay_ins_price(),list.size() * positions,false));
        tv_traffic_price.setText(returnTapePrice(mainApplication.getIns_price(),positions * insurance,false));

        //返回总价格
        if (positions == 1) {
            totalOrderPrice = leavePrice * adultTicket + leaveChildrenPrice * childrenNumber + leaveFuelCharge * adultTicket
                    + leaveChildrenFuelCharge * childrenNumber + leaveBabyPrice * babyNumber + mainApplication.getIns_price() * insurance;
        }else{
            totalOrderPrice  = leavePrice * adultTicket + leaveChildrenPrice * childrenNumber + leaveFuelCharge * adultTicket
                    + leaveChildrenFuelCharge * childrenNumber + returnFuelCharge * adultTicket + returnChildrenFuelCharge*childrenNumber
                    +returnPrice * adultTicket + returnChildrenPrice * childrenNumber + returnBabyPrice * babyNumber + leaveBabyPrice * babyNumber
                    + mainApplication.getIns_price()* insurance * positions;
        }
        // Passes the passenger count so that setDelay can charge delay insurance for each
        // traveller on each leg.
        setDelay(totalOrderPrice,positions,list.size());//设置延误险
        return list;
    }

    //设置总价格格式
    private static String returnTapePrice(float price,int number,boolean perPerson){
        if(perPerson){
            return activity.getString(R.string.price) + price + "  x"+number +activity.getString(R.string.people);
        }else{
            return activity.getString(R.string.price) + price + "  x" + number + activity.getString(R.string.share);
        }
    }


    //设置延误险的总价格
    private static void setDelay(float price, float number,float people) {
        if (isDelay.equals("1")) {
            allPrice = mainApplication.getDelay_ins_price() * number * people + price;
        } else {
            allPrice = price;
        }
        setMail(allPrice);
    }

    /**
     * 设置邮寄费用
     *
     * @param price
     */
    private static void setMail(float price) {
        // The freight is added once per order, whatever the passenger count. This is the last step
        // in setting allPrice, the value that is sent and paid.
        if (isMail.equals("1")) {
            allPrice = mainApplication.getFlight_freight() + price;
        } else {
            allPrice = price;
        }
        tv_total.setText(activity.getString(R.string.price) + allPrice);
    }

 /*设置详细价格
    */

    private void showAllPrice() {
        // Builds the price popup once. The transparent background drawable together with
        // setOutsideTouchable lets a touch outside the popup dismiss it, and that runs the dismiss
        // listener below.
        popupWindow = new PopupWindow();
        price_view = getView(R.layout.flight_all_price_message);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(price_view);
        popupWindow.setAnimationStyle(R.style.Animationpopup);
        //价格单
        tv_mail = getWidget(price_view, R.id.tv_mail);
        tv_delay = getWidget(price_view, R.id.tv_delay);
        layout_mails = getWidget(price_view, R.id.layout_mails);
        layout_delays = getWidget(price_view, R.id.layout_delays);
        layout_window_return = getWidget(price_view, R.id.layout_return);
        layout_aircraftPrice = getWidget(price_view, R.id.layout_aircraftPrice);
        tv_traffic_price = getWidget(price_view,R.id.tv_traffic_price);
        //去程
        tv_leave_cost_of_oil = getWidget(price_view, R.id.tv_leave_cost_of_oil);
        tv_leave_ticket_price = getWidget(price_view, R.id.tv_leave_ticket_price);
        tv_leave_children_ticket = getWidget(price_view, R.id.tv_leave_children_ticket);
        tv_leave_body_ticket = getWidget(price_view, R.id.tv_leave_body_ticket);
        //回程
        tv_return_children_ticket = getWidget(price_view, R.id.tv_return_children_ticket);
        tv_return_body_ticket = getWidget(price_view, R.id.tv_return_body_ticket);
        tv_return_ticket_price = getWidget(price_view, R.id.tv_return_ticket_price);
        tv_return_cost_of_oil = getWidget(price_view, R.id.tv_return_cost_of_oil);
        tv_children_cost_of_oil = getWidget(price_view, R.id.tv_children_cost_of_oil);
        tv_children_cost_of_oils = getWidget(price_view, R.id.tv_children_cost_of_oils);


        // The same window attributes object is changed to dim the screen on show and restore it on
        // dismiss.
        layoutParams = getWindow().getAttributes();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = false;
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        layout_aircraftPrice.setOnClickListener(this);
    }

    //获取航班信息
    private String getFlightInfo(boolean isEncode) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(segmentList.getDep_code()).append(Comma);
        stringBuffer.append(segmentList.getArr_code()).append(Comma);
        stringBuffer.append(segmentList.getFlight_no()).append(Comma);
        stringBuffer.append(leaveTime.substring(0, 10)).append("T").append(segmentList.getDep_time()).append(Comma);
        // The arrival date is the departure date unless the arrival clock time is earlier than
        // departure. Example: departing 23:10 and arriving 01:20 uses the next day's date for the
        // arrival.
        if(isSameDay(segmentList))
            stringBuffer.append(leaveTime.substring(0, 10)).append("T").append(segmentList.getArr_time()).append(Comma);
        else
            stringBuffer.append(getNextDay(leaveTime.substring(0,10))).append("T").append(segmentList.getArr_time()).append(Comma);
        stringBuffer.append(cabinList.getCabin()).append(Comma);
        if(isEncode){
            stringBuffer.append(EncryUtils.ranscodChar(segmentList.getPlane_no())).append(Comma);
        }else{
            stringBuffer.append(segmentList.getPlane_no()).append(Comma);
        }
        stringBuffer.append(segmentList.getStop()).append(Comma);
            stringBuffer.append(segmentList.getShare_flight_no()).append(Comma);//共享航空公司航空公司编号
            stringBuffer.append(segmentList.getMeal()).append(Comma);
            stringBuffer.append(cabinList.getFare()).append(Comma);
            // This sends the computed child fare, not a value from the server.
            stringBuffer.append(leaveChildrenPrice).append(Comma);
            stringBuffer.append(segmentList.getAirport_fee()).append(Comma);//机场建设费，去程，单人
            stringBuffer.append(segmentList.getFuel_fee()).append(Comma);  //燃油费，，去程，单人

        // Only a trip type of 2 appends a return leg. For any other value the string holds just
        // the outbound leg.
        switch (positions) {
            case 2:
                stringBuffer.append("|");
                stringBuffer.append(returnSegmentList.getDep_code()).append(Comma);//出发机场
                stringBuffer.append(returnSegmentList.getArr_code()).append(Comma);//到达机场
                stringBuffer.append(returnSegmentList.getFlight_no()).append(Comma);//航班号
                stringBuffer.append(returnTime.substring(0,10)).append("T").append(returnSegmentList.getDep_time()).append(Comma);//起飞时间，T，起飞时间
                if(isSameDay(returnSegmentList))
                    stringBuffer.append(returnTime.substring(0,10)).append("T").append(returnSegmentList.getArr_time()).append(Comma);//到达时间，T，到达时间；
                else
                    stringBuffer.append(getNextDay(returnTime.substring(0,10))).append("T").append(returnSegmentList.getArr_time()).append(Comma);

                stringBuffer.append(returnCabinList.getCabin()).append(Comma);//舱位代码
                if(isEncode){
                    stringBuffer.append(EncryUtils.ranscodChar(returnSegmentList.getPlane_no())).append(Comma);//航机型号
                }else{
                    stringBuffer.append(returnSegmentList.getPlane_no()).append(Comma);//航机型号
                }
                stringBuffer.append(returnSegmentList.getStop()).append(Comma);//是否经停
                stringBuffer.append(returnSegmentList.getShare_flight_no()).append(Comma);//共享航空公司航空公司编号

                stringBuffer.append(returnSegmentList.getMeal()).append(Comma);//是否提供餐食
                stringBuffer.append(returnCabinList.getFare()).append(Comma);//票面价，元/单人
                stringBuffer.append(returnChildrenPrice).append(Comma);
                stringBuffer.append(returnSegmentList.getAirport_fee()).append(Comma);//机场建设费，回程，单人
                stringBuffer.append(returnSegmentList.getFuel_fee()).append(Comma);  //燃油费，回程，单人
                break;
        }
        return stringBuffer.toString();
    }

    //获取邮寄乘机人信息
    private String getPassengerMes(boolean isEncode) {
        StringBuffer stringBuffer = new StringBuffer();
        if(isEncode){
            stringBuffer.append(EncryUtils.ranscodChar(edtTxt_content_name.getText().toString())).append(Comma);//联系人
        }else{
            stringBuffer.append(edtTxt_content_name.getText().toString()).append(Comma);//联系人
        }

        stringBuffer.append(edtTxt_mobile_phone.getText().toString()).append(Comma);//联系人电话
        stringBuffer.append(edtTxt_mobile_phones.getText().toString()).append(Comma);//联系人电话备份
        return stringBuffer.toString();
    }

    //获取儿童票价
    private static float getChildPrice(float price) {
        // Half the price, rounded up to a multiple of ten. Example: 615 becomes 620, and 600 stays
        // 600.
        return new BigDecimal(price/2).setScale(-1, BigDecimal.ROUND_UP).floatValue();//儿童票价,向上取整到十位
    }

    //获取婴儿票价
    private static float getBabyPrice(float price) {
        // A tenth of the price, rounded up to a multiple of ten. Example: 1230 gives 123, which
        // becomes 130.
        return new BigDecimal(price/10).setScale(-1, BigDecimal.ROUND_UP).floatValue();//婴儿票价,向上取整到十位
    }


    //获取乘机人信息
    private String getPassengerInfo(boolean isEncode) {
        StringBuffer stringBuffer = new StringBuffer();
        String name, type, credentialsId, credentials_number, birth, insurance;
        int length = list_data.size();//行
        for (int i = 0; i < length; i++) {
            HashMap<String, Object> map = list_data.get(i);
            name = map.get("name").toString();
            type = SeatConversion.getPassengerType(map.get("type").toString());
            //判断证件类型
            credentialsId = map.get("credentialsId").toString();
            credentials_number = map.get("credentials_number").toString();
            birth = map.get("birth").toString();
            //保险信息
            insurance = String.valueOf(JudgingPosition.getNumber(map.get("insurance").toString()));

            //乘机人姓名
            if (name != null && name.trim().length() != 0) {
                if(isEncode){
                    stringBuffer.append(EncryUtils.ranscodChar(name)).append(Comma);
                }else{
                    stringBuffer.append(name).append(Comma);
                }
            }

            //乘机人票型
            if (type != null && !"".equals(type)) {
                stringBuffer.append(type).append(Comma);
                // Type "1" writes the credential type and number, then two empty fields. Types "2"
                // and "3" write two empty fields, then the birth date and one more empty field.
                if (type.equals("1")) {//成人票
                    if (credentialsId != null && credentialsId.trim().length() != 0) {
                        stringBuffer.append(credentialsId).append(Comma);//证件类型
                    }
                    if (credentials_number != null && credentials_number.trim().length() != 0) {
                        stringBuffer.append(credentials_number).append(Comma);//证件号码
                    }
                    stringBuffer.append("").append(Comma).append("").append(Comma);
                } else if (type.equals("2") || type.equals("3")) {
                    stringBuffer.append("").append(Comma).append("").append(Comma);
                    if (birth != null && birth.trim().length() != 0) {
                        stringBuffer.append(birth).append(Comma).append("").append(Comma);
                    }
                }
            }

            //保险
            if (insurance != null && insurance.trim().length() != 0) {
                stringBuffer.append(insurance).append(Comma);
            }

            // Every passenger carries the same delay flag, "1" or "0", from the screen-wide
            // switch.
            if (isDelay.equals("1")) {
                stringBuffer.append("1").append("|");
            } else if (isDelay.equals("2")) {
                stringBuffer.append("0").append("|");
            }
        }

        // Removes the trailing "|", so "A,...,1|B,...,0|" becomes "A,...,1|B,...,0". An empty
        // passenger list gives an empty string.
        if (stringBuffer.length() > 0)
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString();
    }

    //获取地址
    private String getAddress(boolean isEncode) {
        StringBuffer stringBuffer = new StringBuffer();
        if (isMail.equals("1")) {
            SharedpreferencesTools.saveAddress(this,edtTxt_sureAddress.getText().toString());
            if(isEncode){
                stringBuffer.append(isMail).append(Comma).append(EncryUtils.ranscodChar(edtTxt_sureAddress.getText().toString()));
            }else{
                stringBuffer.append(isMail).append(Comma).append(edtTxt_sureAddress.getText().toString());
            }

        } else {
            stringBuffer.append(isMail).append(Comma).append("");
        }
        return stringBuffer.toString();
    }

    @Override
    public void returnResult(boolean isOrder) {
        if(isOrder){
            showProgress(parentView);
            flightVolleyTools.placeOrder(MainUrl.Field_FLIGHT_ORDER, value,values, serverTime, index,TAGS);
        }else{
            //跳转至需求界面
            skipPage(DemandActivity.class);
        }
    }

    @Override
    public void getFlightData(List<FlightResultData> resultData,boolean isSuccess) {

    }


    @Override
    public void getFlightOrder(FlightoOrderResult orderResult) {
        if ("OK".equals(orderResult.getStatus())) {
            orderID = orderResult.getOrderCode();
            isPurchased = true;
            GetWeChatOrder getWeChatOrder = new GetWeChatOrder(this);
            getWeChatOrder.setCallBack(this);
            // The payment amount is sent in hundredths, rounded as the pay screen rounds it. For
            // example, 16.3 becomes 1630.
            int price = Math.round(allPrice * 100);
            String[] parameter = new String[]{String.valueOf(price), "flight", orderID};
            getWeChatOrder.execute(parameter);


        } else if ("FAIL".equals(orderResult.getStatus())) {
            hideProgress();
            tv_errMsg.setText(orderResult.getErrMsg());
            dialogOrderError.show();
        } else {
            hideProgress();
            showToast(R.string.place_an_order);
        }
    }

    @Override
    public void returnData(String weChatOrder) {
        hideProgress();
        //订单实体类，进入数据库
        ObtainOrderInfo orderInfo = new ObtainOrderInfo(leaveAirline, "", segmentList.getFlight_no(),
                leaveTime.substring(0, 11) + segmentList.getDep_time(), String.valueOf(allPrice),
                "1", "flight", orderID, SharedpreferencesTools.getMobileNumber(this), null,positions,weChatOrder);
        dataMosaic(orderID, String.valueOf(allPrice), SharedpreferencesTools.getMobileNumber(this), weChatOrder);
        datebaseTools.saveFlightOrderInfo(orderInfo);
    }

    /**
     * Packs the payment data under TAG_WX on the shared skipIntent and opens WXPayEntryActivity.
     */
    private void dataMosaic(String orderID, String orderPrice, String mobile,String weChatOrder) {
        wxPayEntryData = new WXPayEntryData("other", orderID, orderPrice, mobile, "flight",weChatOrder);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG_WX, wxPayEntryData);
        skipIntent.putExtras(bundle);
        skipPage(WXPayEntryActivity.class);
    }

    /*订单错误处理*/
    private void orderError(){
        dialogOrderError = new AlertDialog.Builder(this).create();
        View viewOrderError = getLayoutInflater().inflate(R.layout.activity_flight_order_error, null);
        Button but_cancel = viewOrderError.findViewById(R.id.but_cancel);
        tv_errMsg = viewOrderError.findViewById(R.id.tv_errMsg);
        dialogOrderError.setCanceledOnTouchOutside(false);
        dialogOrderError.setView(viewOrderError);
        but_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOrderError.dismiss();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isShow == true) {
                        popupWindow.dismiss();
                    } else {
                        application.delOneActivity(this);
                    }
                    handled = true;
                    break;
                }
        }
        return handled || super.onKeyDown(keyCode, event);
    }




        /*判断机场时间是否正确，是否需要添加一天*/
    public boolean isSameDay(FlightSegmentList segmentList){
        boolean sameDay = false;
        try {
            long start = format.parse(segmentList.getDep_time()).getTime();
            long end = format.parse(segmentList.getArr_time()).getTime();
            if(end - start >= 0){
                sameDay = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sameDay;
    }

    /*获取下一天的日期*/
    private String getNextDay(String date){
        calendar = Calendar.getInstance();
        String[] setTime = date.split("-");
        int year = Integer.parseInt(setTime[0]);
        int month = Integer.parseInt(setTime[1]);
        int day = Integer.parseInt(setTime[2].substring(0, 2));
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DATE, 1);//把日期往后增加一天
        return dateFormat.format(calendar.getTime());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.cancelNetRequest(TAGS);
        isMail = "2";
        isDelay = "1";
    }

    /*收回软键盘*/
    private float coordinateY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                coordinateY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float endY = event.getY();
                if ((endY - coordinateY) < -80) {//向上关闭
                    HintKeyBoard.hintkey(this);
                } else if ((endY - coordinateY) > 80){//向下关闭
                    HintKeyBoard.hintkey(this);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Refreshes the passenger list whenever its broadcast arrives. It relies on the static adapter
     * and list, so a screen must have been created before the broadcast.
     */
    public static class ReceiveBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
           renovateData();
        }
    }
}
