/*
 * Binds a seven-column month grid. Each item is a string of the form year-month, a comma, and then
 * a day number, or a single space for an empty cell. A cell can be coloured as a weekend, labelled
 * as today, highlighted as the chosen day with a caption that depends on the constructor's
 * position argument, or greyed when it falls before today or at least totalDays days ahead. These
 * checks run in a fixed order, so later ones override earlier ones. The selected cell's view is
 * handed to MyCalendar through a static field.
 */
package com.example.quarilin.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.quarilin.CommonTools.MyCalendar;
import com.quarilin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
	private List<String> gridList;
	private LayoutInflater inflater;
	private String select_day;
	private int positions;
	private String nowday;
	private SimpleDateFormat simpleDateFormat;
	/**
	 * Milliseconds in one day, 24 × 60 × 60 × 1000. It is used to turn a date gap into whole days.
	 */
	private static long dayMillis;
	/**
	 * Shared by all instances and must be set before binding. At its default of 0, today and every
	 * later day get greyed.
	 */
	public static int totalDays;
	private int white;
	private int black;
	private int weekendColor;
	private int unclickColor;
	private int backgroundColor;
	private int nowTextColor;

	/**
	 * The position argument only chooses the caption under the selected day, from 1 to 5, with any
	 * other value treated like 1.
	 */
	public CalendarAdapter(Activity context, List<String> gridList, String select_day, int position) {
		this.inflater = context.getLayoutInflater();
		this.gridList = gridList;
		this.select_day = select_day;
		this.positions = position;
		this.nowday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		this.white = context.getResources().getColor(R.color.white);
		this.black = context.getResources().getColor(R.color.black);
		this.weekendColor = context.getResources().getColor(R.color.green);
		this.unclickColor = context.getResources().getColor(R.color.unclick);
		this.backgroundColor = context.getResources().getColor(R.color.blue);
		this.nowTextColor = context.getResources().getColor(R.color.deep_yellow);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dayMillis = 86400000;
	}

	@Override
	public int getCount() {
		return gridList == null ? 0 : gridList.size();
	}

	@Override
	public String getItem(int position) {
		return gridList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.plane_calendar_gridview_item, null);
			viewHolder.tv_calendar_day = convertView.findViewById(R.id.tv_calendar_day);
			viewHolder.tv_calendar_price = convertView.findViewById(R.id.tv_calendar_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// date[0] is the year-month part and date[1] is the day number or a single space.
		String[] date = getItem(position).split(",");
		viewHolder.tv_calendar_day.setText(date[1]);
		// A reused cell may have been the selected, today's, a weekend or a greyed one, so it
		// starts again from the layout's look.
		convertView.setBackgroundColor(white);
		viewHolder.tv_calendar_day.setTextColor(black);
		viewHolder.tv_calendar_price.setText("");
		// Column 0 and column 6 count as weekend. For example, position 13 gives 14 % 7 == 0 and
		// position 14 gives 14 % 7 == 0, so both are tinted.
		if ((position + 1) % 7 == 0 || position % 7 == 0) {
			viewHolder.tv_calendar_day.setTextColor(weekendColor);
		}
		// Blank filler cells skip every date check.
		if (!" ".equals(date[1])) {
			String days = date[1];
			// Pads single digits, so day 5 becomes "05" and the string matches the yyyy-MM-dd form
			// of nowday.
			if (Integer.parseInt(days) < 10) {
				days = "0" + date[1];
			}
			// Runs before the selection check, so if today is also selected, its text goes back to
			// the plain number.
			if ((date[0] + "-" + days).equals(nowday)) {
				viewHolder.tv_calendar_day.setText(R.string.now);
				viewHolder.tv_calendar_day.setTextColor(nowTextColor);
			}

			if (select_day != null && !" ".equals(select_day)) {
				if ((date[0] + "-" + days).equals(select_day)) {
					convertView.setBackgroundColor(backgroundColor);
					viewHolder.tv_calendar_day.setTextColor(white);
					viewHolder.tv_calendar_day.setText(date[1]);
					viewHolder.tv_calendar_price.setTextColor(white);
					if (positions == 1) {
						viewHolder.tv_calendar_price.setText(R.string.set_out);
					} else if (positions == 2) {
						viewHolder.tv_calendar_price.setText(R.string.set_out);
					} else if (positions == 3) {
						viewHolder.tv_calendar_price.setText(R.string.leave);
					} else if (positions == 4) {
						viewHolder.tv_calendar_price.setText(R.string.check_in);
					} else if (positions == 5) {
						viewHolder.tv_calendar_price.setText(R.string.Departure);
					} else {
						viewHolder.tv_calendar_price.setText(R.string.set_out);
					}
					// Publishes the bound view of the selected cell through MyCalendar's static
					// field.
					MyCalendar.view = convertView;
				}
			}

			// The greying runs last, so a past or out-of-range day is greyed even when it is
			// selected or is today. A ParseException is only printed, and the cell keeps the
			// colours already set.
			try {
				if (simpleDateFormat.parse(date[0] + "-" + days).getTime() < simpleDateFormat.parse(nowday)
						.getTime()) {
					viewHolder.tv_calendar_day.setTextColor(unclickColor);
				}
				// Both parsed dates are local midnights, so, for example, a day three days ahead
				// gives 259200000 / 86400000 = 3.
				long time_difference = (simpleDateFormat.parse(date[0] + "-" + days).getTime()
						- simpleDateFormat.parse(nowday).getTime()) / dayMillis;
				// With totalDays = 3, a gap of 3 is greyed, so only today through two days ahead
				// stay in the normal colour.
				if (time_difference >= totalDays) {
					viewHolder.tv_calendar_day.setTextColor(unclickColor);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	public class ViewHolder {
		private TextView tv_calendar_day;
		private TextView tv_calendar_price;
	}
}
