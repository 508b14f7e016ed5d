/*
 * Shows a scrolling column of month calendars for picking a train departure day, and hands the
 * chosen day back through a static TrainDayInter callback. The months come from
 * dateCalculation.getTrainDateList(): the first two MyCalendar views are added in onCreate and the
 * rest are built by loadingData and appended in onPostExecute, after which MyCalendar.isCheck
 * becomes true. A tapped day inside the bookable window is highlighted, reported to the callback,
 * and the screen closes.
 */
package com.example.quarilin.TrainModules;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.quarilin.CommonTools.DateCalculation;
import com.example.quarilin.CommonTools.MyCalendar;
import com.example.quarilin.InterfaceTool.TrainDayInter;
import com.example.quarilin.Whither.BaseActivity;
import com.quarilin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择出发日期
 */

public class TrainScheduleActivity extends BaseActivity implements
		MyCalendar.OnDaySelectListener {

	private LinearLayout linear_add_Calendar;// 日历
	private LinearLayout.LayoutParams param;//日历父控件参数
	private int  textColor, backGroundColor;// 字体前景色,白色
	private Activity activity;

	private SimpleDateFormat simpleDateFormat;
	private ImageButton imgBut_back;// 返回按钮
	/**
	 * Milliseconds in one day, used to turn a time difference into whole days.
	 */
	private long dayMillis=86400000;

	/**
	 * Static so that TrainActivity can set it on a different instance before this one is launched;
	 * it keeps the last receiver registered.
	 */
	private static TrainDayInter callBack = null;
	// 返回选择的日期
	private String selectDay, nowDay;
	private  loadingData loadingData;
	private DateCalculation dateCalculation;
	private MyCalendar myCalendar;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_selection);
		invoking();// 加载控件
		activity = this;
		initRecognition();
	}

	private void initRecognition() {
		loadingData=new loadingData();
		dateCalculation = new DateCalculation();
		// A single space means no preselected day; position defaults to 1 when the extra is
		// absent.
		selectDay = intent.getStringExtra("selectDay");
		position=intent.getIntExtra("position",1);

		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		nowDay = simpleDateFormat.format(new Date());
		imgBut_back = widget(R.id.imgBut_back);

		linear_add_Calendar = widget(R.id.linear_add_Calendar);
		textColor = getColor(R.color.white);
		backGroundColor = getColor(R.color.blue);
		
		MyCalendar.setOnDaySelectListener(this);
		param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		// Stays false until the remaining months are added in onPostExecute.
		MyCalendar.isCheck=false;
		// 前两个月直接加载，其余月份在后台加载
		for (int i = 0; i < 2; i++) {
			myCalendar=new MyCalendar(activity);
			myCalendar.setLayoutParams(param);
			myCalendar.setActivity(activity);
			Date date = null;
			try {
				// On a parse failure the error is printed and date stays null.
				date = simpleDateFormat.parse(dateCalculation.getTrainDateList().get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (!" ".equals(selectDay)) {
				myCalendar.setInDay(selectDay);
			}
			myCalendar.setPosition(position);
			myCalendar.setTheDay(date);
			linear_add_Calendar.addView(myCalendar);
		}

		loadingData.execute();
		
		imgBut_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				application.delOneActivity(activity);
			}
		});
	}

	@Override
	public void onDaySelectListener(View view, String date) {
		try {
			// Taps on days before today are ignored.
			if (simpleDateFormat.parse(date).getTime() < simpleDateFormat.parse(
					nowDay).getTime()) {
				return;
			}
			// Rounding turns 23- or 25-hour days into whole days. A day exactly
			// getTrain_before_sell days ahead is rejected: with 30, the last accepted day is 29
			// days ahead. If parsing fails, both checks are skipped.
			long time_difference = Math.round((double) (simpleDateFormat.parse(date).getTime() - simpleDateFormat
					.parse(nowDay).getTime()) / dayMillis);
			if (time_difference >= application.getTrain_before_sell()) {
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Clears the highlight on myCalendar.view, the static MyCalendar.view: the selected day's
		// cell that CalendarAdapter published, in whichever month it is.
		if (!" ".equals(selectDay)) {
			if (selectDay != null) {
				myCalendar.view.setBackgroundColor(Color.WHITE);
				((TextView)  myCalendar.view.findViewById(R.id.tv_calendar_day))
						.setTextColor(Color.BLACK);
				((TextView)  myCalendar.view.findViewById(R.id.tv_calendar_price)).setText("");
			}
		}
		
		// Drops the leading zero for display, so "07" becomes "7"; days 10 and above keep their
		// text.
		String dateDay = date.split("-")[2];
		if (Integer.parseInt(dateDay) < 10) {
			dateDay = date.split("-")[2].replace("0", "");
		}
		TextView textDayView = view
				.findViewById(R.id.tv_calendar_day);
		((TextView) view.findViewById(R.id.tv_calendar_price)) .setText(R.string.set_out);
		view.setBackgroundColor(backGroundColor);
		textDayView.setTextColor(textColor);
		textDayView.setText(dateDay);
		// The day is reported only when a receiver was registered; the screen closes either way.
		if(callBack!=null){
			callBack.returnDay(date);
		}
		application.delOneActivity(activity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			application.delOneActivity(activity);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void setMonitorInterface(TrainDayInter trainDayInter) {
		callBack = trainDayInter;
	}
	
	/**
	 * Builds the MyCalendar views for every month after the first two, returning them so
	 * onPostExecute can add them to the layout in order.
	 */
	public class loadingData extends AsyncTask<String, Integer, List<View>>{

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<View> doInBackground(String... params) {
			List<View> views=new ArrayList<View>();
			// Starts at 2 because onCreate already added the first two months.
			for (int i = 2; i < dateCalculation.getTrainDateList().size(); i++) {
				myCalendar=new MyCalendar(activity);
				myCalendar.setLayoutParams(param);
				myCalendar.setActivity(activity);
				Date date = null;
				try {
					date = simpleDateFormat.parse(dateCalculation.getTrainDateList().get(i));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (!" ".equals(selectDay)) {
					myCalendar.setInDay(selectDay);
				}
				myCalendar.setPosition(position);
				myCalendar.setTheDay(date);
				views.add( myCalendar);
			}
			return views;
		}
		@Override
		protected void onPostExecute(List<View> views) {
			for (int i = 0; i < views.size(); i++) {
				linear_add_Calendar.addView(views.get(i));
			}
			MyCalendar.isCheck=true;
		}
	}
}
