/*
 * Shows the payment screen for one train or flight order passed in through the intent, lets the
 * user pick one of four payment methods, and handles the WeChat payment result. At start a
 * server-time request (tag 1) is sent, and its reply chains into the order-detail request (tag 2).
 * Both replies return through onDataChanged and fill the trip rows. WeChat payment sends a pay
 * request with a known or newly fetched order string; onResp then queries the order state in
 * GetPrepayIdTask and shows the result dialog. The other methods build a web URL for
 * WebViewBrowser, and the flags isPay, isRun, isError and accountPaid link the callbacks, the
 * 8-second runnable and the back key.
 */
package com.quarilin.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.DataEncapsulation.FlightDatas;
import com.example.quarilin.DataEncapsulation.OrderInformation;
import com.example.quarilin.DataEncapsulation.SegmentsData;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.DataEncapsulation.WXPayEntryData;
import com.example.quarilin.DemandModules.DemandActivity;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.InterfaceTool.WeChatInter;
import com.example.quarilin.ServiceClass.UpdateOrderState;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.BaseActivity;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.WebViewBrowser;
import com.quarilin.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own WeChat event handler, click listener, WeChatInter callback and Volley
 * callback, so every registration below points back to this instance.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, WeChatInter ,VolleyDataInter{

	/** 环境数据 */
	private Context context;
	/** 父试图 */
	private View parentView;
	/** 微信对象 */
	private IWXAPI iwxapi;
	/** 返回按钮 */
	private ImageButton imgBut_back;
	/** 返回首页按钮 */
	private ImageButton imgBut_home;
	/** 订单号 */
	private TextView tv_orderNumber;
	/** 订单价格 */
	private TextView tv_orderPrice;
	/** 微信 */
	private RadioButton radBut_weChat;
	/** 支付宝 */
	private RadioButton radBut_AliPay;
	/** 电话支付 */
	private RadioButton radBut_Telephone;
	/** 银联支付 */
	private RadioButton radBut_Bank;
	/** 微信布局 */
	private LinearLayout layout_weChat;
	/** 支付宝布局 */
	private LinearLayout layout_aliPay;
	/** 电话支付布局 */
	private LinearLayout layout_Telephone;
	/** 银联支付布局 */
	private LinearLayout layout_Bank;
	/** 去返乘车布局 */
	private LinearLayout layout_backCity;
	/** 去返线 */
	private LinearLayout layout_backLine;
	/** 去返logo */
	private ImageView img_backLogo;
	/** 去返车次 */
	private TextView tv_backCity;
	/** 返程时间 */
	private LinearLayout layout_backTime;
	/** 时间线 */
	private LinearLayout layout_backTimeLine;
	/** 返程时间 */
	private TextView tv_backTime;
	/** 图片 */
	private ImageView img_logo;
	/** 车次 */
	private TextView tv_city;
	/** 时间 */
	private TextView tv_time;
	/** 日志标签及数据键 */
	private final String TAG = "PayEntryData";
	/** 微信订单 */
	private String weChatOrder;
	/** 微信支付数据对象 */
	private WXPayEntryData wxPayEntryData;
	/** 开始的页面 */
	private int indexs;
	/** 位置 */
	private String position;
	/** 订单Id */
	private String orderId;
	/** 订单价钱 */
	private String orderPrice;
	/** 电话号码 */
	private String mobile;
	/** 获取DialLog的提示语句 */
	private TextView tv_content;
	/** 确认按钮 */
	private Button but_ok;
	/** 支付Pop */
	private AlertDialog payWayDialog;
	/** Pop视图 */
	private View payWayView;
	/**
	 * Compared against "train" and "flight" throughout to pick the logo, the request URLs, the
	 * payment links and the local status code.
	 */
	private String type;
	/** 支付按钮 */
	private Button but_pay;
	/** 支付标志 */
	private boolean isPay = false;
	/** 支付成功 */
	private boolean accountPaid = false;
	/**
	 * Created on the main thread in initRecognition and used only to post the payment timeout
	 * runnable.
	 */
	private Handler handler;
	// getNetWorkData
	private NetworkHelper networkHelper;

	/** 为了过滤分割符号=和& */
	private final String SEPARATE = "=";
	/**
	 * SEPARATE and AND join the key=value pairs that dataMosaic appends to the payment URL.
	 */
	private final String AND = "&";
	/**  支付是否报错 */
	private boolean isError = false;
	/** 运行标志 */
	private boolean isRun = false;
	/** DBTOOls */
	private DatebaseTools datebaseTools;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getView(R.layout.global_pay_way);
		setContentView(parentView);
		context = this;
		invoking();
		// The result dialog is built before initRecognition, because handleIntent there may
		// already deliver a pay result to onResp, which writes into tv_content and shows
		// payWayDialog.
		createDialog();
		initRecognition();
		monitorEvent();
	}
	/**
	 * 初始化控件
	 */
	private void initRecognition() {
		iwxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
		iwxapi.registerApp("WECHAT_APP_ID");
		// Any WeChat response carried by the launching intent is dispatched here to onReq or
		// onResp.
		iwxapi.handleIntent(getIntent(), this);
		handler = new Handler();
		imgBut_back = widget(R.id.imgBut_back);
		imgBut_home = widget(R.id.imgBut_home);
		tv_orderNumber = widget(R.id.tv_orderNumber);
		tv_orderPrice = widget(R.id.tv_orderPrice);
		radBut_weChat = widget(R.id.radBut_weChat);
		radBut_AliPay = widget(R.id.radBut_AliPay);
		radBut_Telephone = widget(R.id.radBut_Telephone);
		radBut_Bank = widget(R.id.radBut_Bank);
		layout_weChat = widget(R.id.layout_weChat);
		layout_aliPay = widget(R.id.layout_aliPay);
		layout_Telephone = widget(R.id.layout_Telephone);
		layout_Bank = widget(R.id.layout_Bank);
		layout_backCity = widget(R.id.layout_backCity);
		layout_backLine = widget(R.id.layout_backLine);
		img_backLogo = widget(R.id.img_backLogo);
		tv_backCity = widget(R.id.tv_backCity);
		layout_backTime = widget(R.id.layout_backTime);
		layout_backTimeLine = widget(R.id.layout_backTimeLine);
		tv_backTime = widget(R.id.tv_backTime);
		img_logo = widget(R.id.img_logo);
		tv_city = widget(R.id.tv_city);
		tv_time = widget(R.id.tv_time);
		but_pay = widget(R.id.but_pay);
		/** 获取数据 */
		wxPayEntryData = (WXPayEntryData) intent.getSerializableExtra(TAG);
		// Defaults to 0 and is later used as the request code when the Alipay page is started for
		// a result.
		indexs = intent.getIntExtra("index", 0);
		position = wxPayEntryData.getPosition();
		orderId = wxPayEntryData.getOrderId();
		orderPrice = wxPayEntryData.getOrderPrice();
		mobile = wxPayEntryData.getMobile();
		type = wxPayEntryData.getType();
		weChatOrder = wxPayEntryData.getWeChatOrder();
		tv_orderNumber.setText(orderId);
		tv_orderPrice.setText(getString(R.string.price)+orderPrice);
		datebaseTools = new DatebaseTools(this);
	}
	/**
	 * 监听事件
	 */
	private void monitorEvent() {
		// Back, home, the four radio buttons, their rows and the pay button all go to onClick; the
		// method then asks for server time, whose reply tagged 1 starts the order lookup.
		imgBut_back.setOnClickListener(this);
		imgBut_home.setOnClickListener(this);
		radBut_weChat.setOnClickListener(this);
		radBut_AliPay.setOnClickListener(this);
		radBut_Telephone.setOnClickListener(this);
		radBut_Bank.setOnClickListener(this);
		layout_weChat.setOnClickListener(this);
		layout_aliPay.setOnClickListener(this);
		layout_Telephone.setOnClickListener(this);
		layout_Bank.setOnClickListener(this);
		but_pay.setOnClickListener(this);

		// 判断机票还是火车
		if ("train".equals(type)) {
			img_logo.setImageResource(R.mipmap.railroad);
		} else if ("flight".equals(type)) {
			img_logo.setImageResource(R.mipmap.airplane);
		}
		/** 获取服务器的时间 */
		getNetData("http://data.ticketing.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime", 1);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When WeChat returns to this running activity, the new intent replaces the stored one and
		// its response reaches onResp.
		setIntent(intent);
		iwxapi.handleIntent(intent, this);
	}
	/**
	 * Each call makes a new NetWorkData carrying the position tag, which comes back to
	 * onDataChanged so the two replies can be told apart.
	 */
	private void getNetData(String url, int position) {
		networkHelper = new NetWorkData(application, TAG, position);
		networkHelper.setVolleyDataInter(this);
		networkHelper.sendGetRequest(url, null);
	}

	/**
	 * Takes the server time from the tag-1 reply as requestTime; train orders send the id as "id",
	 * flight orders as "orderId", and the map is turned into the query string by
	 * EncryUtils.filter_and_sorts.
	 */
	private void getOrderStatus(String requestTime) {
		String requestURL = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "findOrder");
		map.put("phone", mobile);
		map.put("requestTime", requestTime);
		map.put("username", user);
		if (type.equals("train")) {
			map.put("service", "quna-train-order-service");
			map.put("id", orderId);
			requestURL = "https://data.ticketing.example/quna-train-order?" + EncryUtils.filter_and_sorts(map);
		} else if (type.equals("flight")) {
			map.put("service", "quna-flight-order-service");
			map.put("orderId", orderId);
			requestURL = "https://data.ticketing.example/quna-flight-order?" + EncryUtils.filter_and_sorts(map);
		}
		getNetData(requestURL, 2);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBut_back:
			application.delOneActivity(this);
			break;
		case R.id.but_ok:
			if (payWayDialog.isShowing()) {
				payWayDialog.dismiss();
			}
			break;
		case R.id.imgBut_home:
			skipPage(MainActivity.class);
			break;
		case R.id.but_pay:
			/**点击确认按钮跳转首页*/
			if(accountPaid){
				skipPage(MainActivity.class);
				break;
			}
			if (radBut_weChat.isChecked()) {
				/**显示Progress*/
				showProgress(parentView);
				// A value other than the text "null" is sent straight to WeChat without fetching a
				// new order string.
				if(!"null".equals(weChatOrder)){
					isPay = true;
					sendPayReq(weChatOrder);
					break;
				}
				// Converts the price to cents, rounding: "12.34" gives 1234; an orderPrice that is
				// not a number throws NumberFormatException here.
				int price = Math.round(Float.parseFloat(orderPrice)*100);
				/**提交商品价格*/
				String[] parameter = {String.valueOf(price),type,orderId};
				// This activity is registered as the callback; its WeChatInter method returnData
				// takes the resulting order string.
				GetWeChatOrder getWeChatOrder = new GetWeChatOrder(this);
				getWeChatOrder.setCallBack(this);
				getWeChatOrder.execute(parameter);
			} else if (radBut_AliPay.isChecked()) {
				// Index 1 is Alipay, 2 telephone and 3 bank; dataMosaic turns each into a payment
				// URL.
				dataMosaic(1);
			} else if (radBut_Telephone.isChecked()) {
				dataMosaic(2);
			} else if (radBut_Bank.isChecked()) {
				dataMosaic(3);
			}
			break;
		case R.id.layout_weChat:
		case R.id.radBut_weChat:
			// All four buttons are unchecked before one is checked, so they behave as a single
			// choice group.
			setClearSelect();
			radBut_weChat.setChecked(true);
			break;
		case R.id.layout_aliPay:
		case R.id.radBut_AliPay:
			setClearSelect();
			radBut_AliPay.setChecked(true);
			break;
		case R.id.layout_Telephone:
		case R.id.radBut_Telephone:
			setClearSelect();
			radBut_Telephone.setChecked(true);
			break;
		case R.id.layout_Bank:
		case R.id.radBut_Bank:
			setClearSelect();
			radBut_Bank.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 单选按钮
	 */
	public void setClearSelect() {
		radBut_weChat.setChecked(false);
		radBut_AliPay.setChecked(false);
		radBut_Telephone.setChecked(false);
		radBut_Bank.setChecked(false);
	}
	/**
	 * 数据拼装
	 */
	private void dataMosaic(int index) {
		StringBuffer stringBuffer = new StringBuffer();
		if ("train".equals(type) && index == 1) {
			stringBuffer.append("http://h5.payment.example/trainAlipay?").append("orderID").append(SEPARATE).append(orderId);
		} else {
			if ("train".equals(type)) {
				stringBuffer.append("http://h5.payment.example/doServlet?").append("payType").append(SEPARATE);
			} else if ("flight".equals(type)) {
				stringBuffer.append("http://h5.payment.example/doServlet?").append("payType").append(SEPARATE);
			}
			// Maps index to payType as 1→4, 2→2, 3→3; a flight order A1 of 100 by telephone gives
			// "...doServlet?payType=2&action=payType&orderCode=A1&totalAmt=100".
			switch (index) {
			case 1:
				stringBuffer.append("4").append(AND);
				break;
			case 2:
				stringBuffer.append("2").append(AND);
				break;
			case 3:
				stringBuffer.append("3").append(AND);
				break;
			}
			stringBuffer.append("action").append(SEPARATE).append("payType").append(AND);
			stringBuffer.append("orderCode").append(SEPARATE).append(orderId).append(AND);
			stringBuffer.append("totalAmt").append(SEPARATE).append(orderPrice);
		}
		// Extras are put on the shared intent object and travel with the next page started from
		// it.
		this.intent.putExtra("position", position);
		this.intent.putExtra("type", type);
		this.intent.putExtra("url", stringBuffer.toString());
		this.intent.putExtra("order_id", orderId);
		this.intent.putExtra("mobile", mobile);
		// Only Alipay is started for a result, with request code indexs, so that page's return
		// lands in onActivityResult.
		if (index == 1) {
			skipPage(WebViewBrowser.class, indexs);
		} else {
			skipPage(WebViewBrowser.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 just closes this screen; any other code, including the default 0, opens
		// DemandActivity with index 1 and then closes this screen.
		if (requestCode == 1) {
			application.delOneActivity(this);
		} else {
			/**需要跳转一个正在实施预定的页面定义为1*/
			this.intent.putExtra("index", 1);
			skipPage(DemandActivity.class);
			application.delOneActivity(this);
		}
	}

	private void skipPage(Class<?> clazz, int requestCode) {
		// Both skipPage overloads reuse this.intent, so earlier extras go along with the new
		// target class.
		this.intent.setClass(this, clazz);
		startActivityForResult(this.intent, requestCode);
	}

	private void skipPage(Class<?> clazz) {
		this.intent.setClass(this, clazz);
		startActivity(this.intent);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Clearing isRun stops the pending 8-second runnable from hiding the progress after a real
		// response has arrived.
		isRun = false;
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// ERR_OK and ERR_COMM both query the order state, but ERR_COMM sets isError so even a
			// SUCCESS state shows the unusual message; cancel and every other code show failure
			// without a query.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				isError = false;
				new GetPrepayIdTask().execute(orderId);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
			default:
				hideProgress();
				tv_content.setText(R.string.pay_fail);
				showDialog();
				accountPaid = false;
				break;
			case BaseResp.ErrCode.ERR_COMM:
				isError = true;
				new GetPrepayIdTask().execute(orderId);
				break;
			}
		}
	}

	@Override
	public void returnData(String weChatOrders) {
		// The text "null" means no order string was obtained, so the progress is hidden and no
		// payment starts.
		if(!weChatOrders.equals("null")){
			weChatOrder = weChatOrders;
			// The order string is stored in the local database under orderId.
			datebaseTools.updateWeChatOrder(orderId, weChatOrders);
			isPay = true;
			sendPayReq(weChatOrder);
		}else{
			hideProgress();
			isPay = false;
		}
	}
	/**
	 * Posts an order query to the WeChat orderquery endpoint in the background and parses the XML
	 * reply into a key/value map for onPostExecute.
	 */
	private class GetPrepayIdTask extends AsyncTask<String, Void, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... params) {
			String url = String.format("https://api.mch.weixin.qq.com/pay/orderquery");
			String entity = WeChatParameter.genQueryOrder(params[0]);
			byte[] buf = HttpUtil.httpPost(url, entity);
			String content = new String(buf);
			GetWeChatOrder getWeChatOrder = new GetWeChatOrder(context);
			Map<String, String> xml = getWeChatOrder.decodeXml(content);
			return xml;
		}
		@Override
		protected void onPostExecute(Map<String, String> result) {
			// Runs on the main thread; a SUCCESS trade_state marks the local order paid, with
			// status "1" for train and "2" for flight, and passes the transaction_id on to
			// UpdateOrderState.
			hideProgress();
			if ("SUCCESS".equals(result.get("trade_state"))) {
				if (type.equals("train")) {
					datebaseTools.updateStatus(orderId, "1", false);
				} else if (type.equals("flight")) {
					datebaseTools.updateStatus(orderId, "2", false);
				}
				UpdateOrderState.startActionUpdateOrderPay(context, orderId, type, result.get("transaction_id"), orderPrice);
				if (isError) {
					tv_content.setText(R.string.pay_unusual);
					accountPaid = false;
				} else {
					tv_content.setText(R.string.pay_success);
					but_pay.setText(R.string.Payment_completion);
					accountPaid = true;
				}
				showDialog();
			} else {
				tv_content.setText(R.string.pay_unusual);
				showDialog();
				accountPaid = false;
			}
			// Reset so the next pay response starts without the communication-error mark.
			isError = false;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	private void showDialog(){
		// Clearing isPay lets the back key close the screen again once a result is shown.
		isPay = false;
		payWayDialog.show();
	}

	private void createDialog(){
		payWayDialog = new AlertDialog.Builder(this).create();
		payWayView = getView(R.layout.activity_layout_pay_result);
		// The dialog can't be dismissed by touching outside; only but_ok, handled in onClick,
		// closes it.
		payWayDialog.setCanceledOnTouchOutside(false);
		payWayDialog.setView(payWayView);
		tv_content = getWidget(payWayView, R.id.tv_content);
		but_ok = getWidget(payWayView, R.id.but_ok);
		but_ok.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// While a payment is in progress the back press is consumed without leaving; in both
			// cases the key counts as handled.
			if(!isPay){
				application.delOneActivity(this);
			}
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	/**
	 * Fires 8 seconds after sendPayReq; if no onResp has come yet (isRun still true), it hides the
	 * progress and clears isPay so the back key works again.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(isRun){
				hideProgress();
				isPay = false;
			}
		}
	};
	private void sendPayReq(String prepayId) {
		iwxapi.registerApp("WECHAT_APP_ID");
		iwxapi.sendReq(WeChatParameter.genPayReq(prepayId));
		// Each call posts another runnable and never removes earlier ones; isRun is set after
		// posting, which is safe because both run on the main thread.
		handler.postDelayed(runnable, 8000);
		isRun = true;
	}
	@Override
	public void onDataChanged(JSONObject response, int position){
		switch (position) {
		case 1:
			try {
				// The "ok" field is compared as text; on "true" the "result" field, the server
				// time, starts the order lookup.
				if ("true".equals(response.get("ok").toString())) {
					getOrderStatus(response.get("result").toString());
				} else {
					showToast(R.string.url_error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// Train replies fill the time and "source—destination(train number)" rows.
			if (type.equals("train")) {
				TicketInformation information = JsonUtil.getObject(response.toString(), TicketInformation.class);
				if ("true".equals(information.getOk())) {
					OrderInformation order = information.getResult();
					tv_time.setText(order.getDep_datetime());
					tv_city.setText(order.getSrc() + "\u2014" + order.getDst() + "(" + order.getTrain_id() + ")");
				} else {
					showToast(R.string.url_error);
				}
			} else if (type.equals("flight")) {
				FlightDatas information = JsonUtil.getObject(response.toString(), FlightDatas.class);
				if ("true".equals(information.getOk())) {
					// At least one segment is needed because get(0) is called first; a second
					// segment, if present, is shown in the return rows, which otherwise keep their
					// layout visibility.
					SegmentsData data = information.getResult().getSegments().get(0);
					if (information.getResult().getSegments().size() > 1) {
						layout_backCity.setVisibility(View.VISIBLE);
						layout_backLine.setVisibility(View.VISIBLE);
						layout_backTime.setVisibility(View.VISIBLE);
						layout_backTimeLine.setVisibility(View.VISIBLE);
						SegmentsData backData = information.getResult().getSegments().get(1);
						img_backLogo.setImageResource(R.mipmap.airplane);
						tv_backCity.setText(backData.getDep_city_name() + "\u2014" + backData.getArr_city_name() + "("
								+ backData.getFlight_no() + ")");
						tv_backTime.setText(getTime(backData.getDep_datetime()));
					}
					tv_city.setText(data.getDep_city_name() + "\u2014" + data.getArr_city_name() + "(" + data.getFlight_no() + ")");
					tv_time.setText(getTime(data.getDep_datetime()));
				} else {
					showToast(R.string.url_error);
				}
			}
			break;
		}
	}
	/**
	 * Network errors cause no change on screen.
	 */
	@Override
	public void onErrorHappened(VolleyError error, int position) {
	}
	/**
	 * 把字母换成空格，并在第13位后加冒号
	 */
	private String getTime(String time) {
		// For example "1234-56-78T9012" becomes "1234-56-78 90:12": the T turns into a space, and
		// the colon is added only because a letter was seen before index 12.
		StringBuffer buffer = new StringBuffer();
		boolean isLetter = false;
		for (int i = 0; i < time.length(); i++) {
			if (Character.isLetter(time.charAt(i))) {
				buffer.append(" ");
				isLetter = true;
			} else if (time.length() > 12 && i == 12 && isLetter) {
				buffer.append(time.charAt(i) + ":");
			} else {
				buffer.append(time.charAt(i));
			}
		}
		return buffer.toString();
	}
}
