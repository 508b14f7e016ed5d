/*
 * Booking screen for one train ticket order: it shows the train details passed in the launching
 * intent, lists the passengers stored in the local database, works out ticket, insurance and
 * optional mail charges, and then places the order. A pay tap validates the form and fetches the
 * server time; onDataChanged checks the departure lead time and places the order through
 * volleyTools; getPassengerMessage then requests a WeChat order, and returnData opens the payment
 * screen. The passenger list, counts, totals and mail flag are static so that the static
 * ReceiveData broadcast receiver can refresh them through renovateData. In onCreate,
 * showPopupWindow must run before setPageData, because getData writes into the popup's text views.
 */
package com.example.quarilin.TrainModules;

import android.app.Activity;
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
import com.example.Encryption.EncryUtils;
import com.example.quarilin.Adapter.AddShowFareAdapter;
import com.example.quarilin.CommonTools.BigWiperSwitch;
import com.example.quarilin.CommonTools.DesityUtil;
import com.example.quarilin.CommonTools.HintKeyBoard;
import com.example.quarilin.CommonTools.JudgingPosition;
import com.example.quarilin.CommonTools.SharedpreferencesTools;
import com.example.quarilin.CommonTools.TimeContrast;
import com.example.quarilin.DataEncapsulation.OrderInformation;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.DataEncapsulation.TrainPassengeRInfo;
import com.example.quarilin.DataEncapsulation.WXPayEntryData;
import com.example.quarilin.DemandModules.DemandActivity;
import com.example.quarilin.InterfaceTool.TicktWindowInter;
import com.example.quarilin.InterfaceTool.TrainDataInter;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.InterfaceTool.WeChatInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.BaseActivity;
import com.example.quarilin.Whither.MainApplication;
import com.example.quarilin.Whither.MainUrl;
import com.example.quarilin.Whither.WebViewBrowser;
import com.quarilin.R;
import com.quarilin.wxapi.GetWeChatOrder;
import com.quarilin.wxapi.WXPayEntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainPurchaseAcitivity extends BaseActivity implements View.OnClickListener, TrainDataInter, VolleyDataInter,
		WeChatInter, TicktWindowInter {
	private final String TITLE = "DATA";// 传递乘车人数据的键
	private final String Train = "Train";// 列车标题
	private final String Comma = ",";// 逗号
	private final String TAG = "TrainPurchaseAcitivity";// 网络请求标签
	/**
	 * Ticket price as a string from the launching intent; getData parses it with Float.parseFloat,
	 * so it must hold a number.
	 */
	private static String price;// 票价
	private HashMap<String, Object> hashMap;// 抓取列车相关信息
	private String depDate;// 出发日期
	private String startTime;// 起始时间
	private String endTime;// 结束时间
	private String from;// 起始城市
	private String to;// 结束城市
	private String trainCode;// 车次
	private String costTime;// 历时
	/**
	 * Number of passengers in the list, recomputed by each getData call; the child count sent with
	 * the order is ticketNumber minus adultTicket.
	 */
	private static int ticketNumber;// 票张数
	private String seat;// 座位
	/**
	 * Count of passengers whose type is the adult ticket type; reset and recounted by getData, and
	 * at least one is required before paying.
	 */
	private static int adultTicket = 0;// 成人票
	private static TextView tv_ticket_price;// 票价
	private static TextView tv_traffic_price;// 保险
	private static TextView tv_mail;// 快递
	private static LinearLayout layout_mails;// 快递费用布局
	private PopupWindow popupWindow;// 声明PopupWindow对象
	private boolean isShow = false;// 判断PopupWindow显示状态
	private WindowManager.LayoutParams layoutParams;// 背景透明度
	private View parentView;// 在底部显示
	private ImageButton imgBut_back;// 后退按钮
	private LinearLayout layout_mail;// 快递布局
	private LinearLayout layout_address;// 地址布局
	private LinearLayout layout_add;// 添加乘车人布局
	private BigWiperSwitch switch_mail;// 邮寄开关
	private EditText edtTxt_content_name;// 联系人
	private EditText edtTxt_mobile_phone;// 手机号码
	private TextView tv_detailed;// 金额明细
	private Button but_pay;// 立即支付
	private Button but_message;// 票价说明
	private TextView tv_train_type;// 车次类型
	private TextView tv_startDate;// 出发日期
	private TextView tv_endDate;// 到达日期
	private TextView tv_startCity;// 起始城市
	private TextView tv_endCity;// 到达城市
	private TextView tv_startTime;// 起始时间
	private TextView tv_endTime;// 结束时间
	private TextView tv_traffic;// 保险
	private TextView tv_price;// 票价
	private TextView tv_seat;// 座位
	private static TextView tv_total;// 合计金额
	private static ListView list_passenger;// 乘机人列表
	/**
	 * The list the adapter was built with; renovateData refills this same object in place instead
	 * of replacing it.
	 */
	private static List<HashMap<String, Object>> list_data = null;// 列表自定义数据集合
	private static List<TrainPassengeRInfo> trainPassengeRInfos;// 查询乘机人信息列表数据
	private static AddShowFareAdapter addShowFareAdapter;// 添加乘机人适配器
	private static DatebaseTools datebaseTools = null;// 数据库辅助对象
	private TrainPassengeRInfo trainPassengeRInfo;// 封装乘机人数据
	private View view_line;// 水平线
	private TextView tv_explanation;// 邮寄说明
	/**
	 * Mail flag: "1" means the tickets are mailed and the freight is added to the total, "2" means
	 * no mailing; any other value matches neither branch of the mail toggle.
	 */
	private static String isMail = "2";// 判别是否邮寄
	private TimeContrast timeContrast;
	private TextView tv_mailPrice;
	private NetworkHelper networkHelper;// 网络请求类对象
	private String[] values;// 订单参数
	private static MainApplication mainApplication;
	private TextView but_addPassenger;// 添加乘车人按钮
	private SimpleDateFormat simpleDateFormat;
	private EditText edtTxt_sureAddress;// 详细收货地址
	/**
	 * Ticket plus insurance cost for all passengers, without freight; setMail adds freight to it
	 * when mailing is on.
	 */
	private static float amount;// 金额
	/**
	 * Server time kept from the time response so that returnResult can place the order later with
	 * the same timestamp.
	 */
	private String serverTime;// 服务器返回的当前时间
	/**
	 * Request identifier kept with serverTime for the deferred order in returnResult.
	 */
	private int index;// 请求标识
	private TicketWindow ticketWindow;// 提交订单窗口
	private TicketInformation ticketInformation;// 封装返回的订单信息
	private WXPayEntryData wxPayEntryData;// 封装需要支付的信息
	private final String TAG_WX = "PayEntryData";// 传递支付数据的键
	/**
	 * Minimum gap in milliseconds between the server time and departure, from a setting given in
	 * minutes.
	 */
	private long leadMillis;
	/**
	 * Set after an order succeeds; from then on a pay tap shows the ticket window instead of
	 * ordering at once.
	 */
	private boolean isPurchased = false;
	/**
	 * Order total sent to the server and shown in tv_total: amount, plus freight when isMail is
	 * "1".
	 */
	private static float allPrice = 0;
	/**
	 * Static reference so the static methods can call getString.
	 */
	private static Activity activity;

	// 启动页面做初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getView(R.layout.activity_train_purchase_acitivity);
		setContentView(parentView);
		// Assigned before the steps below because getData, reached from setPageData, uses it for
		// string lookups.
		activity = this;
		invoking();
		mainApplication = application;
		// Creates the popup and its text views before setPageData, since getData writes prices
		// into those views.
		showPopupWindow();
		initRecognition();
		setPageData();
		monitorEvent();
	}

	// 添加乘机人的广播
	public static class ReceiveData extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads passengers from the database and recomputes all totals; it works only while
			// the activity's static views and adapter are set.
			renovateData();
		}
	}

	// 变量初始化
	private void initRecognition() {
		switch_mail = widget(R.id.switch_mail);
		tv_explanation = widget(R.id.tv_explanation);
		switch_mail.setFocusable(false);
		layout_address = widget(R.id.layout_address);
		layout_mail = widget(R.id.layout_mail);
		edtTxt_sureAddress = widget(R.id.edtTxt_sureAddress);
		imgBut_back = widget(R.id.imgBut_back);
		but_message = widget(R.id.but_message);
		layout_add = widget(R.id.layout_add);
		tv_train_type = widget(R.id.tv_train_type);
		tv_startCity = widget(R.id.tv_startCity);
		tv_endCity = widget(R.id.tv_endCity);
		tv_startTime = widget(R.id.tv_startTime);
		tv_endTime = widget(R.id.tv_endTime);
		tv_startDate = widget(R.id.tv_startDate);
		tv_endDate = widget(R.id.tv_endDate);
		tv_seat = widget(R.id.tv_seat);
		tv_traffic = widget(R.id.tv_traffic);
		tv_price = widget(R.id.tv_price);
		but_addPassenger = widget(R.id.but_addPassenger);
		list_passenger = widget(R.id.list_passenger);
		edtTxt_content_name = widget(R.id.edtTxt_content_name);
		edtTxt_mobile_phone = widget(R.id.edtTxt_mobile_phone);
		tv_total = widget(R.id.tv_total);
		tv_detailed = widget(R.id.tv_detailed);
		but_pay = widget(R.id.but_pay);
		but_message = widget(R.id.but_message);
		view_line = widget(R.id.view_line);
		tv_mailPrice = widget(R.id.tv_mailPrice);
		timeContrast = new TimeContrast();
		datebaseTools = new DatebaseTools(this);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Requests sent through this helper carry TAG, which onDestroy uses to cancel them.
		networkHelper = new NetWorkData(application, TAG, 3);
		layoutParams = getWindow().getAttributes();
		// The ticket window reports the user's choice back through returnResult.
		ticketWindow = new TicketWindow(this);
		ticketWindow.setCallBack(this);
	}

	// 给控件设置数据
	private void setPageData() {
		depDate = intent.getStringExtra("depDate");
		seat = intent.getStringExtra("seat");
		price = intent.getStringExtra("price");
		// The Train extra must be a map with the from, to, startTime, endTime, trainCode and
		// costTime keys; a missing key throws on toString.
		hashMap = (HashMap<String, Object>) intent.getSerializableExtra(Train);
		from = hashMap.get("from").toString();
		to = hashMap.get("to").toString();
		startTime = hashMap.get("startTime").toString();
		endTime = hashMap.get("endTime").toString();
		trainCode = hashMap.get("trainCode").toString();
		costTime = hashMap.get("costTime").toString();
		tv_traffic.setText(getString(R.string.price) + mainApplication.getTrain_ins_price() + "/人");
		tv_startCity.setText(from);
		tv_endCity.setText(to);
		tv_startTime.setText(startTime);
		tv_endTime.setText(endTime);
		// depDate begins with a date in yyyy-MM-dd form (splicingTime parses it that way), so
		// characters 5 to 10 are the month and day.
		tv_startDate.setText(timeContrast.transformationTime(depDate.substring(5, 10)));
		tv_endDate.setText(timeContrast.endTime(depDate, startTime, costTime));
		tv_seat.setText(seat);
		tv_price.setText(getString(R.string.price) + price);
		tv_train_type.setText(trainCode);
		tv_mailPrice.setText("(" + getString(R.string.price) + application.getFreight() + ")");
		// The stored-value helpers return "empty" when nothing was saved, so fields are prefilled
		// only with real earlier input.
		if (!"empty".equals(SharedpreferencesTools.getMobileNumber(this))) {
			edtTxt_mobile_phone.setText(SharedpreferencesTools.getMobileNumber(this));
		}
		if (!"empty".equals(SharedpreferencesTools.getContentName(this))) {
			edtTxt_content_name.setText(SharedpreferencesTools.getContentName(this));
		}
		if (!"empty".equals(SharedpreferencesTools.getAddress(this))) {
			edtTxt_sureAddress.setText(SharedpreferencesTools.getAddress(this));
		}
		// getData loads the passengers and also fills the popup prices and the total as a side
		// effect.
		list_data = getData();
		addShowFareAdapter = new AddShowFareAdapter(this, list_data);
	}

	// 设置监听事件
	private void monitorEvent() {
		layout_mail.setOnClickListener(this);
		tv_explanation.setOnClickListener(this);
		but_message.setOnClickListener(this);
		imgBut_back.setOnClickListener(this);
		layout_add.setOnClickListener(this);
		but_addPassenger.setOnClickListener(this);
		tv_detailed.setOnClickListener(this);
		but_pay.setOnClickListener(this);
		volleyTools.setOnNetWorkData(this);
		// The adapter is attached before refreshHeight, which measures its rows.
		list_passenger.setAdapter(addShowFareAdapter);
		refreshHeight();
		// 查询乘机人
		list_passenger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped row is rebuilt into a passenger object and sent to AddFareActivity with
				// position 2, while the add path sends position 1 without a passenger.
				HashMap hashMap = (HashMap) list_passenger.getItemAtPosition(position);
				trainPassengeRInfo = new TrainPassengeRInfo(hashMap.get("type").toString(), hashMap.get("name")
						.toString(), hashMap.get("credentials").toString(), hashMap.get("credentials_number")
						.toString(), hashMap.get("sex").toString(), hashMap.get("birth").toString(), (Integer) hashMap
						.get("perseid"));
				skipIntent.putExtra("position", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable(TITLE, trainPassengeRInfo);
				skipIntent.putExtras(bundle);
				skipPage(AddFareActivity.class);
			}
		});
	}

	// 更新数据
	public static void renovateData() {
		// Clears the adapter's rows and then refills list_data; routing every list change through
		// here keeps the counts and totals in step with the rows.
		addShowFareAdapter.clearList();
		// getData() also recalculates the ticket count, amount and the displayed totals, so every
		// change to the passenger list goes through this method.
		list_data.addAll(getData());
		addShowFareAdapter.notifyDataSetChanged();
		refreshHeight();
	}

	// 重新计算ListView高度
	public static void refreshHeight() {
		// Sizes the ListView to show every row at once: each row is measured unconstrained and the
		// dividers between rows are added. Example: three rows of 100 px with a 2 px divider give
		// 300 + 2 × 2 = 304 px.
		int totalHeight = 0;
		int len = addShowFareAdapter.getCount();
		// addShowFareAdapter.getCount()返回数据项的数目
		for (int i = 0; i < len; i++) {
			// 获取listView的每一个item
			View listItem = addShowFareAdapter.getView(i, null, list_passenger);
			listItem.measure(0, 0);
			// 获取item的高度-getMeasuredHeight 获取的是视图测量的高度
			totalHeight += listItem.getMeasuredHeight();
		}
		// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度
		ViewGroup.LayoutParams params = list_passenger.getLayoutParams();
		params.height = totalHeight + (list_passenger.getDividerHeight() * (list_passenger.getCount() - 1));
		list_passenger.setLayoutParams(params);
	}

	// 获取乘机人数据
	private static List<HashMap<String, Object>> getData() {
		// Builds one map per stored passenger with the keys the adapter, the item click and
		// getPassengerInfo read, counting adult tickets along the way.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		trainPassengeRInfos = datebaseTools.getTrainPassenger();
		adultTicket = 0;
		// 转换数据
		for (TrainPassengeRInfo data : trainPassengeRInfos) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", data.getType());
			map.put("name", data.getName());
			map.put("credentials", data.getCredentials());
			map.put("credentials_number", data.getCredentials_number());
			map.put("sex", data.getSex());
			map.put("birth", data.getBirth());
			map.put("perseid", data.getPerseid());
			if ("成人票".equals(data.getType())) {
				adultTicket++;
			}
			list.add(map);
		}
		if (list.isEmpty()) {
			ticketNumber = 0;
		} else {
			ticketNumber = list.size();
		}
		// Example: price "50.5", insurance 20 and two passengers give 2 × 20 + 50.5 × 2 = 141.
		amount = ticketNumber * mainApplication.getTrain_ins_price() + Float.parseFloat(price) * ticketNumber;
		tv_ticket_price.setText(activity.getString(R.string.price) + price + "x" + ticketNumber);
		tv_traffic_price.setText(activity.getString(R.string.price) + mainApplication.getTrain_ins_price() + "x"
				+ ticketNumber);
		tv_mail.setText(activity.getString(R.string.price) + mainApplication.getFreight());
		// The total is recomputed here, so mail fee and passenger changes both go through setMail.
		setMail(amount);
		return list;
	}

	// 快递邮寄
	private static void setMail(float price) {
		// Example: amount 141 and freight 10 give 151 when mailing is on and 141 when it is off.
		if (isMail.equals("1")) {
			allPrice = mainApplication.getFreight() + price;
		} else {
			allPrice = price;
		}
		tv_total.setText(activity.getString(R.string.price) + allPrice);
	}

	// 监听事件
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBut_back:
			// Back button closes the screen through the application's activity list.
			application.delOneActivity(this);
			break;
		case R.id.layout_add:// 添加乘车人
		case R.id.but_addPassenger:// 添加乘车人
			skipIntent.putExtra("position", 1);
			// A new passenger may be added only while the list is below the application's maximum;
			// otherwise a toast states the limit.
			if (list_data.size() < mainApplication.getMax_passenger()) {
				skipPage(AddFareActivity.class);
			} else {
				showToast(getString(R.string.add_upper_limit) + mainApplication.getMax_passenger()
						+ getString(R.string.add_upper_limit_people));
			}
			break;
		case R.id.layout_mail:
			// Toggles mailing, showing or hiding the address field and switch to match, then
			// recomputes the total from the stored amount.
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
			setMail(amount);
			break;
		case R.id.tv_explanation:// 保险说明
			skipIntent.putExtra("url", application.getTrain_ins_rule_url());
			skipIntent.putExtra("position", "other");
			skipIntent.putExtra("isShow", true);
			skipPage(WebViewBrowser.class);
			break;
		case R.id.but_message:// 票价说明
			skipIntent.putExtra("url", application.getRule_url());
			skipIntent.putExtra("position", "other");
			skipIntent.putExtra("isShow", true);
			skipPage(WebViewBrowser.class);
			break;
		case R.id.tv_detailed:// 费用详情
			// Second tap closes the breakdown; otherwise the window is dimmed to 0.7 alpha and the
			// popup shown, with the freight row only when mailing.
			if (isShow) {
				popupWindow.dismiss();
				isShow = false;
				break;
			}
			layoutParams.alpha = 0.7f;
			getWindow().setAttributes(layoutParams);
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, DesityUtil.transformPx(this, 50),
					DesityUtil.transformPx(this, 50));
			isShow = true;
			if (isMail.equals("1")) {
				layout_mails.setVisibility(View.VISIBLE);
			} else {
				layout_mails.setVisibility(View.GONE);
			}
			break;
		case R.id.but_pay:// 立即支付
			getTime();
			break;
		}
	}

	// 校验输入后请求服务器时间
	private void getTime() {
		// Checks run in order and stop at the first failure: network, at least one passenger, at
		// least one adult, contact name, phone of 11 or more characters, and an address when
		// mailing. Only then is the server time requested, and its reply arrives in onDataChanged.
		if (!MainApplication.isConnected) {
			openNetwoekDialog.openNetWork();
		} else if (list_data.isEmpty()) {
			showToast(R.string.passenger_information);
		} else if (adultTicket <= 0) {
			showToast(R.string.alone_pays);
		} else if (TextUtils.isEmpty(edtTxt_content_name.getText().toString())) {
			setStyle(R.string.error_name, edtTxt_content_name);
		} else {
			// The name is saved once it is present, even if the phone check below then fails.
			SharedpreferencesTools.saveContentName(this, edtTxt_content_name.getText().toString());
			if (TextUtils.isEmpty(edtTxt_mobile_phone.getText().toString())
					|| edtTxt_mobile_phone.length() < 11) {
				setStyle(R.string.mobile_phone, edtTxt_mobile_phone);
			} else {
				SharedpreferencesTools.saveMobileNumber(this, edtTxt_mobile_phone.getText().toString());
				if (isMail.equals("1") && TextUtils.isEmpty(edtTxt_sureAddress.getText().toString())) {
					setStyle(R.string.mail, edtTxt_sureAddress);
				} else {
					networkHelper.setVolleyDataInter(this);
					networkHelper
							.sendGetRequest("http://data.rail-booking.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime", null);
				}
			}
		}
	}

	/**
	 * Shows the message, clears the offending field and moves focus to it.
	 */
	private void setStyle(int title, EditText edtTxt) {
		showToast(title);
		edtTxt.setText("");
		edtTxt.setFocusable(true);
		edtTxt.requestFocus();
	}

	// 请求成功返回数据
	@Override
	public void onDataChanged(JSONObject data, int position) {
		try {
			// Only a reply whose ok field is "true" leads to an order; any other reply shows the
			// order failure toast.
			if ("true".equals(data.get("ok").toString())) {
				// Order parameters are positional, so their order must match what payTrainTicket
				// sends; the child count is ticketNumber minus adultTicket.
				values = new String[] { "quna-train-order-service", "insertOrder", trainCode,
						SeatConversion.getSeatNumber(seat), from, to, splicingTime(startTime),
						splicingEndTimes(endTime), price, String.valueOf(adultTicket), String.valueOf(allPrice),
						edtTxt_content_name.getText().toString(), edtTxt_mobile_phone.getText().toString(), user,
						null, code, String.valueOf(ticketNumber - adultTicket), null, null, null, null, null,
						null, null };
				// Departure is the date part of depDate joined with the start time, parsed as
				// yyyy-MM-dd HH:mm; a parse failure is caught below and nothing is ordered.
				long trainTime = simpleDateFormat.parse(splicingTime(startTime)).getTime();
				long nowTime = Long.parseLong(data.get("result").toString());
				// Example: a setting of 30 minutes gives 30 × 60 × 1000 = 1,800,000 ms, so
				// departure must be more than 30 minutes after the server time.
				leadMillis = application.getTrain_before_booking() * 60L * 1000L;
				if (trainTime - nowTime > leadMillis) {
					// After one successful order, the ticket window asks first, and the request
					// identifier and server time are kept for returnResult.
					if (isPurchased) {
						index = position;
						serverTime = data.get("result").toString();
						ticketWindow.showDialog();
					} else {
						showProgress(parentView);
						// Both plain and encoded passenger and address strings are sent; the reply
						// arrives in getPassengerMessage.
						volleyTools.payTrainTicket(MainUrl.Field_ORDER, values, getPassengerInfo(false),
								getPassengerInfo(true), data.get("result").toString(), position,
								TAG, getAddress(false), getAddress(true));
					}
				} else {
					showToast(getString(R.string.train_set_out)
							+ application.getTrain_before_booking()
							+ getString(R.string.train_set_outs));
				}
			} else {
				showToast(R.string.place_an_order);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorHappened(VolleyError volleyError, int position) {
		showToast(R.string.place_an_order);
	}

	// 页面跳转
	private void skipPage(Class<?> clazz) {
		skipIntent.setClass(this, clazz);
		startActivity(skipIntent);
	}

	// 返回订单结果
	@Override
	public void returnResult(boolean isOrder) {
		// A true choice places the order with the saved server time and identifier; false opens
		// DemandActivity instead.
		if (isOrder) {
			showProgress(parentView);
			volleyTools.payTrainTicket(MainUrl.Field_ORDER, values, getPassengerInfo(false), getPassengerInfo(true),
					serverTime, index, TAG, getAddress(false), getAddress(true));
		} else {
			skipPage(DemandActivity.class);
		}
	}

	// 显示弹出窗口
	private void showPopupWindow() {
		popupWindow = new PopupWindow();
		View pop_view = getView(R.layout.train_ticket_price_list);
		// 设置PopupWindow的宽和高
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow的背景以及各项属性
		ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setTouchable(true);
		// With outside touches allowed and a background set, a tap outside dismisses the popup,
		// which fires the listener below.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(pop_view);
		tv_ticket_price = getWidget(pop_view, R.id.tv_ticket_price);
		tv_traffic_price = getWidget(pop_view, R.id.tv_traffic_price);
		tv_mail = getWidget(pop_view, R.id.tv_mail);
		layout_mails = getWidget(pop_view, R.id.layout_mails);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// A tap outside dismisses the breakdown too, so isShow follows every dismissal.
				isShow = false;
				layoutParams.alpha = 1f;
				getWindow().setAttributes(layoutParams);
			}
		});
	}

	// 拼接时间
	private String splicingTime(String time) {
		StringBuffer stringBuffer = new StringBuffer();
		// The first 11 characters of depDate (the date and the space after it) are joined with the
		// time, giving the yyyy-MM-dd HH:mm form the parser needs.
		return stringBuffer.append(depDate.substring(0, 11)).append(time).toString();
	}

	// 拼接结束时间
	private String splicingEndTimes(String time) {
		StringBuffer stringBuffer = new StringBuffer();
		// The arrival date comes from the departure date, start time and duration, then a space
		// and the arrival time are added.
		return stringBuffer.append(timeContrast.endTimes(depDate, startTime, costTime)).append(" ").append(time)
				.toString();
	}

	// 获取乘机人信息
	private String getPassengerInfo(boolean isEncode) {
		// Each passenger becomes comma-separated fields ended by "|": type code, name, credential
		// code, credential number (or birth when empty), insurance price, sex code and birth.
		// Empty fields are skipped, apart from insurance, so the field count can differ between
		// passengers. Only the name differs in the encoded form.
		StringBuffer stringBuffer = new StringBuffer();
		String type;
		String name;
		String credentials;
		String credentials_number;
		String sex;
		String birth;
		HashMap<String, Object> map;
		for (int i = 0, length = list_data.size(); i < length; i++) {
			map = list_data.get(i);
			type = SeatConversion.getPassengerType(map.get("type").toString());
			name = map.get("name").toString();
			credentials = String.valueOf(JudgingPosition.judgingPosition(this, map.get("credentials").toString()));
			credentials_number = map.get("credentials_number").toString();
			sex = SeatConversion.getPassengerSex(map.get("sex").toString());
			birth = map.get("birth").toString();
			if (type != null && type.trim().length() != 0) {
				stringBuffer.append(type).append(Comma);
			}
			if (name != null && name.trim().length() != 0) {
				if (isEncode) {
					stringBuffer.append(EncryUtils.ranscodChar(name)).append(Comma);
				} else {
					stringBuffer.append(name).append(Comma);
				}
			}
			if (credentials != null && credentials.trim().length() != 0) {
				stringBuffer.append(credentials).append(Comma);
			}
			if (credentials_number != null && credentials_number.trim().length() != 0) {
				stringBuffer.append(credentials_number).append(Comma);
			} else {
				stringBuffer.append(birth).append(Comma);
			}
			stringBuffer.append(application.getTrain_ins_price()).append(Comma);
			if (sex != null && sex.trim().length() != 0) {
				stringBuffer.append(sex).append(Comma);
			}
			if (birth != null && birth.trim().length() != 0) {
				stringBuffer.append(birth).append(Comma);
			}
			stringBuffer.append("|");
		}
		// Drops the trailing comma and "|" of the last passenger. Example: "t,n,c,123,20,s,b,|"
		// becomes "t,n,c,123,20,s,b".
		if (stringBuffer.length() > 0) {
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		}
		return stringBuffer.toString();
	}

	// 获取收货地址
	private String getAddress(boolean isEncode) {
		StringBuffer stringBuffer = new StringBuffer();
		// With mailing on, the address is saved for next time and "name,address,phone," is
		// returned (the encoded form transforms name and address); without mailing the result is
		// an empty string.
		if (isMail.equals("1")) {
			SharedpreferencesTools.saveAddress(this, edtTxt_sureAddress.getText().toString());
			if (isEncode) {
				stringBuffer.append(EncryUtils.ranscodChar(edtTxt_content_name.getText().toString()));
				stringBuffer.append(",").append(EncryUtils.ranscodChar(edtTxt_sureAddress.getText().toString()));
				stringBuffer.append(",").append(edtTxt_mobile_phone.getText().toString()).append(",").append("");
			} else {
				stringBuffer.append(edtTxt_content_name.getText().toString()).append(",");
				stringBuffer.append(edtTxt_sureAddress.getText().toString()).append(",");
				stringBuffer.append(edtTxt_mobile_phone.getText().toString()).append(",").append("");
			}
		} else {
			stringBuffer.append("");
		}
		return stringBuffer.toString();
	}

	// 下订单
	@Override
	public void getPassengerMessage(TicketInformation information) {
		// The progress shown by the pay path is hidden on every order reply, success or not.
		hideProgress();
		if ("true".equals(information.getOk())) {
			ticketInformation = information;
			isPurchased = true;
			GetWeChatOrder getWeChatOrder = new GetWeChatOrder(this);
			getWeChatOrder.setCallBack(this);
			// The amount is converted to cents, rounded. For example, "16.3" becomes 1630.
			int price = Math.round(Float.parseFloat(information.getResult().getAmount()) * 100);
			// The WeChat order result comes back through returnData.
			String[] parameter = { String.valueOf(price), "train", information.getResult().getId() };
			getWeChatOrder.execute(parameter);
		} else {
			showToast(R.string.place_an_order);
		}
	}

	// 此页面不处理该回调
	@Override
	public void getNetWorkData(List<HashMap<String, Object>> lists, boolean isChanged) {
	}

	// 获取微信订单号
	@Override
	public void returnData(String weChatOrder) {
		// Needs ticketInformation, set in getPassengerMessage before the WeChat order request
		// starts.
		OrderInformation orderInfor = ticketInformation.getResult();
		dataMosaic(orderInfor.getId(), orderInfor.getAmount(), orderInfor.getContact_phone(), weChatOrder);
		datebaseTools.saveTrainOrderInfo(ticketInformation,weChatOrder);
	}

	// 数据拼接
	private void dataMosaic(String orderID, String orderPrice, String mobile, String weChatOrder) {
		// Wraps the order id, amount, contact phone and WeChat order for the payment screen under
		// TAG_WX.
		wxPayEntryData = new WXPayEntryData("other", orderID, orderPrice, mobile, "train", weChatOrder);
		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG_WX, wxPayEntryData);
		skipIntent.putExtras(bundle);
		skipPage(WXPayEntryActivity.class);
	}

	// Activity返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open price breakdown; only a second press closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isShow) {
				popupWindow.dismiss();
				isShow = false;
			} else {
				application.delOneActivity(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Activity关闭
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests tagged TAG so their replies no longer reach this screen.
		application.cancelNetRequest(TAG);
		// isMail is static and survives this instance, so it is reset to the no-mail default for
		// the next booking.
		isMail = "2";
	}

	private float coordinateY;

	// 上下滑动时隐藏软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A vertical swipe of more than 80 px in either direction hides the soft keyboard.
		// Example: down at y 500 and up at 400 gives -100, which hides it. The event is always
		// passed on.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			coordinateY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float y = ev.getY();
			if (y - coordinateY < -80) {
				HintKeyBoard.hintkey(this);
			} else if (y - coordinateY > 80) {
				HintKeyBoard.hintkey(this);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
