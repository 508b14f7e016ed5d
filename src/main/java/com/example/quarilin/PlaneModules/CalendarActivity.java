/*
 * Shows a vertical list of MyCalendar month views for picking a flight date. Three months are
 * built at start, and five more are added each time the user drags to the bottom and lifts the
 * finger. A tapped day is ignored if it is before today or at or past the application's pre-sale
 * limit. For a return date (position 3) it is also ignored if it is before start_day. An accepted
 * day is highlighted, reported through the static FlightDayInter callback, and the screen is
 * closed.
 */
package com.example.quarilin.PlaneModules;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.quarilin.CommonTools.DateCalculation;
import com.example.quarilin.CommonTools.MyCalendar;
import com.example.quarilin.InterfaceTool.FlightDayInter;
import com.example.quarilin.Whither.BaseActivity;
import com.quarilin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends BaseActivity implements MyCalendar.OnDaySelectListener {
	
	private Handler handler;
	private int backGroundColor,textColor;
	private LinearLayout.LayoutParams param;
	private DateCalculation dateCalculation;
	private Activity activity;
	private String select_inday,nowday;
	private int position;
	private SimpleDateFormat simpleDateFormat;
	private ImageButton imgBut_back;
	private LinearLayout linear_add_Calendar;
	private ScrollView scrollView;
	private MyCalendar myCalendar;
	/**时间间隔*/
	private long dayMillis;
	/**选择数据回调*/
	private static FlightDayInter callBack;
	private String start_day;
	/**
	 * Set to false when a return date before start_day is tapped; while it is false, the next
	 * accepted tap does not reset the previously highlighted day.
	 */
	private boolean isSelect=true;
	/**统计scrollview滑动次数*/
	private int index=0;
	/**等待时间*/
	private final int WAIT_TIME = 2000;
	private View parentView;
	/**加载了多少*/
	private int length =3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getView(R.layout.activity_date_selection);
		setContentView(parentView);
		invoking();
		activity=this;
		initRecognition();
	}
	
	private void initRecognition() {
		handler = new Handler();
		dateCalculation = new  DateCalculation();
		// A select_day of a single space means no day is preselected; position defaults to 1;
		// start_day is read only for position 3, where it is the earliest valid return date.
		select_inday = intent.getStringExtra("select_day");
		position = intent.getIntExtra("position", 1);
		if(position==3){
			start_day = intent.getStringExtra("start_day");
		}
		/** 设置时间差为一天*/
		dayMillis = 24*60*60*1000;
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		nowday = simpleDateFormat.format(new Date());
		
		imgBut_back = widget(R.id.imgBut_back);
		linear_add_Calendar = widget(R.id.linear_add_Calendar);
		scrollView = widget(R.id.scrollView);
		MyCalendar.setOnDaySelectListener(this);
		textColor = getColor(R.color.white);
		backGroundColor = getColor(R.color.blue);
		
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		MyCalendar.isCheck=true;
		// The first three months come from the first entries of DateCalculation's date list;
		// loadingData continues from index length.
		for (int i = 0; i < length; i++) {
			myCalendar = new MyCalendar(activity);
			myCalendar.setLayoutParams(param);
			myCalendar.setActivity(activity);
			Date date = null;
			try {
				date = simpleDateFormat.parse(dateCalculation.getDateList().get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (!" ".equals(select_inday)) {
				myCalendar.setInDay(select_inday);
			}
			myCalendar.setPosition(position);
			myCalendar.setTheDay(date);
			linear_add_Calendar.addView(myCalendar);
		}
		
		imgBut_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				application.delOneActivity(activity);
			}
		});
		
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_MOVE:
					
					// Move events are counted so that a plain tap with no drag never triggers
					// loading.
					index++;
					break;
				}
				
				if (event.getAction()==MotionEvent.ACTION_UP&&index>0) {
					index=0;
					View view = ((ScrollView)v).getChildAt(0);
					// The bottom is reached when the content child's height fits within the scroll
					// offset plus the visible height, and loading runs only while the date list
					// has entries beyond length.
					if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
						if (length<dateCalculation.getDateList().size()) {
							new loadingData().execute();
							showProgress(parentView);
						}
					}
				}
				
				return false;
			}
		});
	}
	@Override
	public void onDaySelectListener(View view,String date) {
		try {
			// With a pre-sale limit of 30, a date 29 days ahead gives a difference of 29 and is
			// accepted, while 30 days ahead is ignored.
			if (simpleDateFormat.parse(date).getTime()<simpleDateFormat.parse(nowday).getTime()) {
				return;
			}else{
				long time_difference = (simpleDateFormat.parse(date).getTime()-simpleDateFormat.parse(nowday).getTime())/dayMillis;
				if (time_difference>=application.getFlight_before_sell()){
					return;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Clears the highlight on the day held in MyCalendar.view, but only when a preselected day
		// was passed in.
		if (!" ".equals(select_inday)&&select_inday!=null&&isSelect) {
			MyCalendar.view.setBackgroundColor(Color.WHITE);
			((TextView)MyCalendar.view.findViewById(R.id.tv_calendar_day)).setTextColor(Color.BLACK);
			((TextView)MyCalendar.view.findViewById(R.id.tv_calendar_price)).setText("");
		}
		String dateDay = date.split("-")[2];
		// Drops the leading zero of one-digit days, so 07 is shown as 7.
		if (Integer.parseInt(dateDay) < 10) {
			dateDay = date.split("-")[2].replace("0", "");
		}
		TextView textDayView = view.findViewById(R.id.tv_calendar_day);
		TextView textPriceView = view.findViewById(R.id.tv_calendar_price);
		switch (position) {
		case 1:
		case 2:
			textPriceView.setText(R.string.set_out);
			isSelect = true;
			break;
		case 3:
			try {
				// A return date earlier than start_day returns without highlighting, reporting or
				// closing the screen.
				if (simpleDateFormat.parse(date).getTime()<simpleDateFormat.parse(start_day).getTime()) {
					isSelect=false;
					return;
				}else{
					textPriceView.setText(R.string.leave);
					isSelect = true;
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		view.setBackgroundColor(backGroundColor);
		textDayView.setTextColor(textColor);
		textDayView.setText(dateDay);
		// The yyyy-MM-dd string and the position are reported before the activity is removed.
		if (callBack!=null) {
			callBack.returnDay(date,position);
		}
		application.delOneActivity(activity);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed on ACTION_DOWN and closes the screen through the
			// application's activity list, the same as the on-screen back button.
			if (event.getAction()==KeyEvent.ACTION_DOWN) {
				application.delOneActivity(activity);
				returnValue=true;
			} else {
				returnValue=super.onKeyDown(keyCode, event);
			}
			break;

		default:
			returnValue=super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}
	/**设置回调监听*/
	public void setMonitorInterface(FlightDayInter listen){
		callBack = listen;
	}

	/**异步任务更新界面*/
	public class loadingData extends AsyncTask<String, Integer, List<View>>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<View> doInBackground(String... params) {
			List<View> views = new ArrayList<View>();
			// Builds the next five months at indices length to length+4; with length 3, that is
			// indices 3 to 7.
			for (int i = length; i <length+5; i++) {
				myCalendar = new MyCalendar(activity);
				myCalendar.setLayoutParams(param);
				myCalendar.setActivity(activity);
				Date date = null;
				try {
					date = simpleDateFormat.parse(dateCalculation.getDateList().get(i));
					System.out.println(i);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (!" ".equals(select_inday)) {
					myCalendar.setInDay(select_inday);
				}
				myCalendar.setPosition(position);
				myCalendar.setTheDay(date);
				views.add(myCalendar);
			}
			return views;
		}

		@Override
		protected void onPostExecute(List<View> result) {
			for (int i = 0; i < result.size(); i++) {
				linear_add_Calendar.addView(result.get(i));
			}
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			// The progress shown by the touch handler is hidden WAIT_TIME (2000 ms) after the new
			// months appear.
			handler.postDelayed(new CloseProgress(),WAIT_TIME);
			// length grows only after the views are added, so after the first load it is 8 and the
			// next load starts at index 8.
			length = length+5;
		}
	}
	
	private class CloseProgress implements Runnable{

		@Override
		public void run() {
			hideProgress();
		}
	}
}
