/*
 * Collects a train search (departure and arrival city, travel date, train type and seat class),
 * packs it into a TrainDataTransfer and opens SelectTrainActivity with it. onCreate builds the
 * widgets, sets the default date and cities from saved preferences, and creates the type and seat
 * dialogs once, so later taps only show them. The type dialog's click handler uses the seat
 * adapter created afterwards in showTrainSeat; this works because that handler only runs on a
 * later tap. The city and date pickers are separate activities that report back through returnCity
 * and returnDay, which rewrite the same fields the search reads. On the first run a server time
 * request is sent, and its reply drives a settings request in onDataChanged.
 */
package com.example.quarilin.TrainModules;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.Adapter.CalendarAdapter;
import com.example.quarilin.Adapter.TrainSeatAdapter;
import com.example.quarilin.Adapter.TrainTypeAdapter;
import com.example.quarilin.CityList.CityActivity;
import com.example.quarilin.CommonTools.SharedpreferencesTools;
import com.example.quarilin.DataEncapsulation.TrainDataTransfer;
import com.example.quarilin.InterfaceTool.SelectCityInter;
import com.example.quarilin.InterfaceTool.TrainDayInter;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.BaseActivity;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.MainApplication;
import com.quarilin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索车次主页面
 */

public class TrainActivity extends BaseActivity implements View.OnClickListener,
        TrainDayInter,SelectCityInter, VolleyDataInter {

	private ImageButton imgBut_back, imaBut_home;// 返回，主页面
	private LinearLayout layout_startCity, layout_endCity;// 出发地，目的地父节点

	private TextView tv_start, tv_end, tv_date_time, tv_train_type,
			tv_train_seat;// 出发城市，终点城市，选择时间，车票类型，座位类型
	private ImageView img_skip;// 城市切换
	private Button but_search;// 搜索车次

	private SimpleDateFormat simpleDateFormat;// 格式化时间格式
	/**
	 * time holds the date as formatted by simpleDateFormat, with the weekday appended; only its
	 * first 10 characters are shown or handed to the calendar, while the full string goes into the
	 * search.
	 */
	private String time, trainType, trainSeat;// 选择时间，火车类型，座位种类
	private AlertDialog dialog_type, dialog_seat;// 对话框类型，座位
	private ListView list_train_type, list_train_seat;// 用于显示类别，座位种类
	private TrainTypeAdapter trainTypeAdapter;// 火车票源类别
	private TrainSeatAdapter trainSeatAdapter;// 座位适配器
	private ImageButton imgBtn_close_type, imgBtn_close;// 退出选择列表
	private Calendar calendar;

	/**
	 * Indexes into the adapters' item lists; both start at 0, so the first type and first seat are
	 * preselected when the dialogs are built.
	 */
	private int trainTypeCode = 0, trainSeatCode = 0;// 存储票源类型、座位类型
	/**
	 * Bundle key under which the search parameters reach SelectTrainActivity.
	 */
	private String Title = "Train";
	private TrainScheduleActivity trainScheduleActivity;// 火车日历
	private CityActivity cityActivity;// 城市选择列表
	private NetworkHelper networkHelper;
	private final String TAG = "TrainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train);
		invoking();// 初始化组件
		initRecognition();// 实例化控件
		initMonitorEvent();// 事件监听，初始化变量
		showTrainType();// 显示车票类别
		showTrainSeat();// 显示座位类别

	}

	/**
	 * 实例化控件
	 */
	private void initRecognition() {
		// Only on the first run: asks the server for its time, and this activity receives the JSON
		// reply in onDataChanged.
		if(application.isFirst()){
			networkHelper = new NetWorkData(application, TAG, 1);
			String path = "http://data.railsvc.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime";
			networkHelper.sendGetRequest(path, null);
			networkHelper.setVolleyDataInter(this);
		}

		// Sets how many days ahead the calendar adapter treats as bookable, the same limit
		// TrainScheduleActivity enforces on taps.
		CalendarAdapter.totalDays = application.getTrain_before_sell();
		cityActivity=new CityActivity();
		// The E pattern appends the weekday name, which is why later code cuts dates to 10
		// characters and setCalendar reads only two day digits.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
		calendar = Calendar.getInstance();
		// Kept only to register the date callback in onClick; the schedule screen itself is
		// started by class through skipPage.
		trainScheduleActivity = new TrainScheduleActivity();
		imgBut_back = widget(R.id.imgBut_back);//退出车票查询
		imaBut_home = widget(R.id.imaBut_home);//退出到主页面
		layout_startCity = widget(R.id.layout_startCity);//出发地父节点
		layout_endCity = widget(R.id.layout_endCity);//目的地父节点
		tv_start = widget(R.id.tv_start);//起点
		img_skip = widget(R.id.img_skip);//交换地点
		tv_end = widget(R.id.tv_end);//目的地
		tv_date_time = widget(R.id.tv_date_time);//时间选定
		tv_train_type = widget(R.id.tv_train_type);//车票类别
		tv_train_seat = widget(R.id.tv_train_seat);//车票座位
		but_search = widget(R.id.but_search);//搜索车票
	}

	/**
	 * 设置变量参数，变量监听 ，初始化变量
	 */

	private void initMonitorEvent() {
		imgBut_back.setOnClickListener(this);
		imaBut_home.setOnClickListener(this);
		layout_startCity.setOnClickListener(this);
		layout_endCity.setOnClickListener(this);
		tv_date_time.setOnClickListener(this);
		img_skip.setOnClickListener(this);
		tv_train_seat.setOnClickListener(this);
		tv_train_type.setOnClickListener(this);
		but_search.setOnClickListener(this);
		
		// Default travel date is today plus advance_sale_days minus one: with 3 it is two days
		// ahead, with 1 it stays today. setCalendar first moves the calendar to today by parsing
		// the formatted string back.
		time = simpleDateFormat.format(new Date());
		setCalendar(time);
		calendar.add(Calendar.DAY_OF_MONTH,
				application.getAdvance_sale_days() - 1);
		time = getDate(calendar);
		
		tv_date_time.setText(time.substring(0, 10));
		// A stored current location takes priority over the last chosen start city and also
		// overwrites it in storage; without one, the saved start city is shown.
		if (SharedpreferencesTools.getLocation(this) != null) {
			tv_start.setText(SharedpreferencesTools.getLocation(this));
			SharedpreferencesTools.saveTrainStartCity(this,
					SharedpreferencesTools.getLocation(this));
		} else {
			tv_start.setText(SharedpreferencesTools.getTrainStartCity(this));
		}
		// The end city is filled only when one was saved earlier.
		if (SharedpreferencesTools.getTrainEndCity(this) != null) {
			tv_end.setText(SharedpreferencesTools.getTrainEndCity(this));
		}
	}


	private void showTrainSeat() {
		// 动态加载
		dialog_seat = new AlertDialog.Builder(this).create();
		View view_seat = getView(R.layout.train_select_train_seat);
		dialog_seat.setView(view_seat);
		dialog_seat.setCanceledOnTouchOutside(true);

		TextView tv_train = getWidget(view_seat, R.id.tv_train);
		imgBtn_close = getWidget(view_seat,
				R.id.imgBtn_close_type);
		list_train_seat = getWidget(view_seat, R.id.list_train_seat);
		tv_train.setText(R.string.train_seat);
		trainSeatAdapter = new TrainSeatAdapter(this);
		list_train_seat.setAdapter(trainSeatAdapter);
		// Picks the seat list by train type index, the same call the type dialog makes with the
		// chosen type's position.
		trainSeatAdapter.setSelectType(trainSeatCode);
		trainSeat = trainSeatAdapter.getItem(trainSeatCode);
		tv_train_seat.setText(trainSeat);// 将类别显示添加
		list_train_seat
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Records the tapped row as selected, then shows its label and closes the
						// dialog.
						trainSeatAdapter.setSaveSelect(position);
						trainSeat = trainSeatAdapter.getItem(position);
						tv_train_seat.setText(trainSeat);
						dialog_seat.dismiss();
					}
				});

		imgBtn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_seat.dismiss();
			}
		});
	}

	private void showTrainType() {
		// 动态加载车票类型列表
		dialog_type = new AlertDialog.Builder(this).create();
		// Reuses the seat dialog layout and its ids; only the title text and the adapter differ.
		View view_type = getView(R.layout.train_select_train_seat);
		dialog_type.setView(view_type);
		dialog_type.setCanceledOnTouchOutside(true);
		TextView tv_train = getWidget(view_type, R.id.tv_train);
		imgBtn_close_type = getWidget(view_type,
				R.id.imgBtn_close_type);
		list_train_type = getWidget(view_type, R.id.list_train_seat);

		tv_train.setText(R.string.train_type);
		trainTypeAdapter = new TrainTypeAdapter(this);
		list_train_type.setAdapter(trainTypeAdapter);

		trainTypeAdapter.setSaveSelect(trainTypeCode);// 判断设置是否选中
		trainType = trainTypeAdapter.getItem(trainTypeCode);
		tv_train_type.setText(trainType);// 将类别显示添加

		// 添加监听对象
		list_train_type
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Changing the train type switches the seat adapter to that type's list
						// and resets the seat to its first entry, so a seat label from the
						// previous type is not kept.
						trainTypeAdapter.setSaveSelect(position);
						trainType = trainTypeAdapter.getItem(position);
						trainSeatAdapter.setSelectType(position);
						tv_train_type.setText(trainType);
						trainSeat = trainSeatAdapter.getItem(0);
						tv_train_seat.setText(trainSeat);
						dialog_type.dismiss();
					}
				});
		imgBtn_close_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_type.dismiss();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBut_back:
			// Closing goes through the application, which removes this activity from its list.
			application.delOneActivity(this);
			break;

		case R.id.tv_train_type:
			dialog_type.show();
			break;
		case R.id.imaBut_home:
			skipPage(MainActivity.class);
			break;
		case R.id.layout_startCity:
			// Codes 5 and 6 come back in returnCity to tell which field the chosen city fills.
			cityListener(5, tv_start);
			break;
		case R.id.img_skip://地点切换
			// Swaps the two city labels and saves both, so the next launch shows the swapped pair.
			String startCity = tv_start.getText().toString();
			String endCity = tv_end.getText().toString();
			tv_start.setText(endCity);
			tv_end.setText(startCity);
			SharedpreferencesTools.saveTrainStartCity(TrainActivity.this,
					endCity);
			SharedpreferencesTools
					.saveTrainEndCity(TrainActivity.this, startCity);
			break;
		case R.id.layout_endCity:
			cityListener(6, tv_end);
			break;
		case R.id.tv_date_time:// 日历
			// callBack is static in TrainScheduleActivity, so registering on this separate
			// instance reaches the screen that skipPage starts.
			trainScheduleActivity.setMonitorInterface(this);
			// Passes the date without its weekday; position 1 is handed on to every MyCalendar.
			skipIntent.putExtra("selectDay", time.substring(0, 10));
			skipIntent.putExtra("position", 1);
			skipPage(TrainScheduleActivity.class);
			break;
		case R.id.tv_train_seat:
			dialog_seat.show();
			break;
		case R.id.but_search:// 搜索车票
			// Offline, or with the same start and end city, the search stops here and no intent is
			// built.
			if (!MainApplication.isConnected) {
				openNetwoekDialog.openNetWork();
				break;
			}
			if(tv_start.getText().toString().equals(tv_end.getText().toString())){
				showToast(R.string.different);
				break;
			}
			// SeatConversion turns the seat and type labels into codes; the fourth argument is
			// left null.
			TrainDataTransfer trainDataTransfer = new TrainDataTransfer(
					tv_start.getText().toString(), tv_end.getText().toString(),
					time, null,
					SeatConversion.getSeatNumber(trainSeat),
					SeatConversion.getTrainType(trainType));
			Bundle bundle = new Bundle();
			bundle.putSerializable(Title, trainDataTransfer);
			skipIntent.putExtras(bundle);
			skipPage(SelectTrainActivity.class);
			break;
		}
	}

	private void cityListener(int position, TextView textView) {
		if (MainApplication.isdownload) {
			showToast(R.string.download_city);
		} else {
			cityActivity.setOnCitySelectData(this);
			skipIntent.putExtra("type", getString(R.string.validate_train));
			skipIntent.putExtra("position",position);
			skipIntent.putExtra("city", textView.getText().toString());
			skipPage(CityActivity.class);
		}
	}

	private void skipPage(Class<?> clazz) {
		skipIntent.setClass(this, clazz);
		startActivity(skipIntent);
	}

	/**
	 * date arrives as yyyy-MM-dd; setCalendar and getDate rebuild time with the weekday, while the
	 * label shows date as given.
	 */
	@Override
	public void returnDay(String date) {
		setCalendar(date);
		time = getDate(calendar);
		tv_date_time.setText(date);
	}

	@Override
	public void returnCity(String city,String code,int position) {
		// Any position other than 5 or 6 is ignored.
		switch (position) {
		case 5:
			tv_start.setText(city);
			SharedpreferencesTools.saveTrainStartCity(TrainActivity.this, city);
			break;
		case 6:
			tv_end.setText(city);
			SharedpreferencesTools.saveTrainEndCity(TrainActivity.this, city);
			break;
		}

	}

	private String getDate(Calendar calendar) {
		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * Accepts yyyy-MM-dd with or without the weekday: for a day part like "05 Mon", substring(0,
	 * 2) keeps "05", giving 5. The month is lowered by one because Calendar months start at 0; the
	 * time of day is left unchanged.
	 */
	private void setCalendar(String date) {
		String[] set_time = date.split("-");
		int year = Integer.parseInt(set_time[0]);
		int month = Integer.parseInt(set_time[1]);
		int day = Integer.parseInt(set_time[2].substring(0, 2));
		calendar.set(year, month - 1, day);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and closes the activity through the application instead of the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& ( event.getAction() == KeyEvent.ACTION_DOWN)) {
			application.delOneActivity(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onDataChanged(JSONObject response, int position) {
		try {
			// Continues only when "ok" reads "true"; the server time in "result" becomes
			// requestTime, and the map goes through EncryUtils.filter_and_sorts before
			// settingTools sends it. A missing key throws JSONException, which is only printed.
			if("true".equals(response.get("ok").toString())){
				Map<String, String> trainMap = new HashMap<String, String>();
				trainMap.put("service", "quna-train-setting-service");
				trainMap.put("action", "findSettingSimple");
				trainMap.put("username", user);
				trainMap.put("requestTime",response.get("result").toString());
				settingTools.getSetParameter(EncryUtils
						 .filter_and_sorts(trainMap),1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed time request is ignored, so no settings request follows it.
	 */
	@Override
	public void onErrorHappened(VolleyError error, int position) {
		
	}
}
