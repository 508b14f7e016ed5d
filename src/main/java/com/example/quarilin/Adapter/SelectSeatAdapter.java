/*
 * Shows the seat classes of one train as list rows and opens the purchase screen when a row's
 * reserve button is pressed. In each row map, the seat name is the key made only of CJK ideographs
 * and its value is the price; every other entry is a seat count. The constructor and setList take
 * a timestamp that opens a five-minute booking window, and setNowTime replaces that timestamp. A
 * click inside the window starts TrainPurchaseAcitivity, and a click after it calls
 * seatActivity.noticeRefurbish instead.
 */
package com.example.quarilin.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.quarilin.TrainModules.SelectSeatActivity;
import com.example.quarilin.TrainModules.TrainPurchaseAcitivity;
import com.quarilin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectSeatAdapter extends BaseAdapter {

	private String Title = "Train";
	private List<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	private Activity activity;
	private Matcher matcher;
	private Pattern pattern;
	/**
	 * Each bound row overwrites these, so they hold the last row drawn rather than the clicked
	 * one; the click handler reads seat and price from its own row through getSeat and getPrice.
	 */
	private String seat, price;
	private HashMap<String, Object> hashMap;
	private String depDate;
	/**
	 * One Intent serves every click, and the same extra keys are written each time, so a new click
	 * replaces the values from the previous one.
	 */
	private Intent intent;
	private SelectSeatActivity seatActivity;
	private SimpleDateFormat format;
	/**
	 * Start of the booking window in milliseconds, kept at whole-second precision.
	 */
	private long nowTime;

	public SelectSeatAdapter(Activity activity,
			List<HashMap<String, Object>> data,
			HashMap<String, Object> hashMap, String depDate,SelectSeatActivity seatActivity) {
		super();
		this.inflater = activity.getLayoutInflater();
		this.activity = activity;
		this.data = data;
		this.hashMap = hashMap;
		this.depDate = depDate;
		// Matches a run of CJK ideographs from U+4E00 to U+9FA5; a key is treated as a seat name
		// only when the whole key is such a run.
		pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
		intent = new Intent();
		this.seatActivity = seatActivity;
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Formatting and then parsing drops the milliseconds, e.g. 10:00:00.750 becomes
			// 10:00:00.000, the same way isWithinBookingWindow reads the clock. If parsing fails,
			// nowTime stays 0.
			nowTime = format.parse(format.format(new Date())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void clear() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	public void setList(List<HashMap<String, Object>> lists,String depDate) {
		data = lists;
		this.depDate = depDate;
		try {
			// Loading a new list restarts the booking window; on a parse failure the previous
			// start is kept.
			nowTime = format.parse(format.format(new Date())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.train_select_seat_list, null);
			holder.tv_train_seat = convertView
					.findViewById(R.id.tv_train_seat);
			holder.tv_price = convertView
					.findViewById(R.id.tv_price);
			holder.tv_number = convertView
					.findViewById(R.id.tv_number);
			holder.but_reserve = convertView
					.findViewById(R.id.but_reserve);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, Object> entry = it
					.next();
			matcher = pattern.matcher(entry.getKey());
			// find() alone would also accept keys that only contain ideographs, so the equality
			// test requires the entire key to be the match.
			if (matcher.find() && matcher.group(0).equals(entry.getKey())) {
				seat = entry.getKey();
				holder.tv_train_seat.setText(seat);
				price = entry.getValue().toString();
				holder.tv_price.setText(activity.getString(R.string.price)
						+ price);
			} else {
				// Every non-seat entry writes this same view, so when a row has several such
				// entries, the one iterated last is shown.
				holder.tv_number.setText(entry.getValue().toString()
						+ activity.getResources().getString(R.string.sheet));
			}

		}
		// A new listener is attached on every bind because convertView may be recycled from
		// another position; the final position ties the click to this row.
		holder.but_reserve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once the window has passed, no purchase is started and the activity is asked to
				// refresh its seat data.
				if (isWithinBookingWindow()) {
					Bundle bundle = new Bundle();
					// The whole train map passed to the constructor is sent under the key "Train".
					bundle.putSerializable(Title, hashMap);
					intent.putExtras(bundle);
					intent.putExtra("seat", getSeat(data.get(position)));
					intent.putExtra("price", getPrice(data.get(position)));
					intent.putExtra("depDate", depDate);
					intent.setClass(activity, TrainPurchaseAcitivity.class);
					activity.startActivity(intent);
				} else {
					seatActivity.noticeRefurbish();
				}

			}

		});
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_train_seat;
		private TextView tv_price;
		private TextView tv_number;
		private Button but_reserve;
	}

	/**
	 * Returns the key of the last matching entry in iteration order, or null when no key consists
	 * only of ideographs.
	 */
	private String getSeat(Map<String, Object> map) {
		String seatName = null;

		for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, Object> entry = it
					.next();
			matcher = pattern.matcher(entry.getKey());

			if (matcher.find() && matcher.group(0).equals(entry.getKey())) {
				seatName = entry.getKey();

			}
		}
		return seatName;
	}

	/**
	 * Uses the same key test as getSeat and returns that entry's value as text, or null when no
	 * key matches.
	 */
	private String getPrice(Map<String, Object> map) {
		String seatPrice = null;
		for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, Object> entry = it
					.next();
			matcher = pattern.matcher(entry.getKey());
			if (matcher.find() && matcher.group(0).equals(entry.getKey())) {
				seatPrice = entry.getValue().toString();
			}
		}
		return seatPrice;
	}

	private boolean isWithinBookingWindow() {
		boolean within = false;
		try {
			long time = format.parse(format.format(new Date())).getTime();
			// 5 * 60 * 1000 = 300000 ms. With nowTime at 10:00:00, a click at 10:04:59 gives
			// 299000 and is allowed, while one at 10:05:01 gives 301000 and triggers a refresh. A
			// parse failure returns false.
			if (time - nowTime <= 5 * 60 * 1000) {
				within = true;
			} else {
				within = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return within;
	}
}
