/*
 * Lists trains as rows and reorders them by departure time, price or the "cost" field, ascending
 * or descending. Each sort copies the current list into a LinkedList and sorts the copy. It then
 * passes the copy to replaceList, which empties the previous list object, adopts the copy and
 * notifies the view. The constructor and setList always run an ascending departure-time sort
 * first, so a new list appears earliest-first. getView calls toString on several map entries, so a
 * row that lacks any of them throws NullPointerException.
 */
package com.example.quarilin.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarilin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TrainAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> list;
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * The pattern holds only hours and minutes, so every parsed value falls on the same date and
	 * differences compare clock times alone.
	 */
	private SimpleDateFormat simpleDateFormat;

	public TrainAdapter(Activity activity, List<HashMap<String, Object>> list) {
		super();
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.list = list;
		simpleDateFormat = new SimpleDateFormat("HH:mm");
		// After construction the adapter holds the sorted copy, not the list object that was
		// passed in.
		this.startTimeSort(true);
	}

	public void clear() {
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	public void setList(List<HashMap<String, Object>> lists) {
		this.list = lists;
		this.startTimeSort(true);
		notifyDataSetChanged();
	}

	/**
	 * Sorts a copy and swaps it in through replaceList. The list object handed to the constructor
	 * or setList is emptied as a result.
	 */
	public void startTimeSort(final boolean isASC) {
		// 如果不为空就进行时间排序
		if (list != null) {
			List<HashMap<String, Object>> list_sort = new LinkedList<HashMap<String, Object>>(
					list);
			// 按照出发时间排序
			Collections.sort(list_sort, new Comparator<HashMap<String, Object>>() {

				@Override
				public int compare(HashMap<String, Object> lhs,
						HashMap<String, Object> rhs) {
					// Stays 0 if either time fails to parse, so the two rows count as equal.
					int number = 0;
					try {
						// 用出发时间比较
						if (isASC) {

							// 转换为毫秒(LONG类型)进行计算
							long time1 = simpleDateFormat.parse(
									lhs.get("startTime").toString()).getTime();
							// The long difference is cast to int; within one day it is at most
							// 86,340,000 ms, which fits. Example: "08:30" minus "07:15" gives
							// 4,500,000, a positive result, so 08:30 sorts after 07:15.
							long time2 = simpleDateFormat.parse(
									rhs.get("startTime").toString()).getTime();
							// 强制转为 INT 类型(32位)
							number = (int) (time1 - time2);
						} else {
							// Descending order swaps the operands instead of negating the result.
							long time1 = simpleDateFormat.parse(
									rhs.get("startTime").toString()).getTime();

							long time2 = simpleDateFormat.parse(
									lhs.get("startTime").toString()).getTime();
							number = (int) (time1 - time2);

						}

					} catch (ParseException e) {
						e.printStackTrace();
					}
					return number;
				}
			});
			replaceList(list_sort);
		}

	}

	// 价格排序
	public void priceSort(final boolean isASC) {
		if (list != null) {
			List<HashMap<String, Object>> list_sort = new LinkedList<HashMap<String, Object>>(
					list);
			Collections.sort(list_sort,
					new Comparator<HashMap<String, Object>>() {

						@Override
						public int compare(HashMap<String, Object> lhs,
								HashMap<String, Object> rhs) {
							int number;
							if (isASC) {
								// Prices are compared as floats through Float.compare, so "9.5"
								// sorts before "12", which plain text order would not do. A value
								// that is not a number throws NumberFormatException out of the
								// sort.
								number = Float.compare(Float.parseFloat(lhs.get(
										"prices").toString()), Float
										.parseFloat(rhs.get("prices")
												.toString()));
							} else {
								number = Float.compare(Float.parseFloat(rhs.get(
										"prices").toString()), Float
										.parseFloat(lhs.get("prices")
												.toString()));
							}
							return number;
						}
					});
			replaceList(list_sort);
		}

	}

	// 花费排序
	public void costSort(final boolean isASC) {
		if (list != null) {
			List<HashMap<String, Object>> list_sort = new LinkedList<HashMap<String, Object>>(
					list);
			Collections.sort(list_sort,
					new Comparator<HashMap<String, Object>>() {

						@Override
						public int compare(HashMap<String, Object> lhs,
								HashMap<String, Object> rhs) {
							int number = 0;
							try {
								if (isASC) {
									// "cost" is parsed with the same HH:mm pattern, so its text
									// must look like a clock time. Example: "02:45" against
									// "01:30" gives 4,500,000 and places 02:45 later. Any other
									// format leaves the pair equal.
									long time1 = simpleDateFormat.parse(
											lhs.get("cost").toString())
											.getTime();
									long time2 = simpleDateFormat.parse(
											rhs.get("cost").toString()).getTime();
									number = (int) (time1 - time2);

								} else {

									long time1 = simpleDateFormat.parse(
											rhs.get("cost").toString())
											.getTime();
									long time2 = simpleDateFormat.parse(
											lhs.get("cost").toString()).getTime();
									number = (int) (time1 - time2);
								}

							} catch (ParseException e) {
								e.printStackTrace();
							}
							return number;
						}
					});
			replaceList(list_sort);
		}

	}

	// 获得排序后的列表并刷新ListView中的数据
	private void replaceList(List<HashMap<String, Object>> new_list) {
		// Does nothing while list is null, and each sort has already checked that before calling.
		if (list != null) {
			list.clear();
			list = new_list;
			// Notifying after the swap makes the ListView redraw from the sorted list.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list shows as an empty view.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = inflater.inflate(
			// 列表项的文件
					R.layout.train_show_train_list_item, null);
			viewHolder.tv_train_model = convertView
					.findViewById(R.id.tv_train_model);

			viewHolder.tv_fight_type = convertView
					.findViewById(R.id.tv_fight_type);

			viewHolder.tv_start_time = convertView
					.findViewById(R.id.tv_start_time);

			viewHolder.tv_end_time = convertView
					.findViewById(R.id.tv_end_time);

			viewHolder.tv_start_city = convertView
					.findViewById(R.id.tv_start_city);

			viewHolder.tv_end_city = convertView
					.findViewById(R.id.tv_end_city);

			viewHolder.tv_time_consuming = convertView
					.findViewById(R.id.tv_time_consuming);

			viewHolder.tv_distance = convertView
					.findViewById(R.id.tv_distance);

			viewHolder.tv_ballot = convertView
					.findViewById(R.id.tv_ballot);

			viewHolder.tv_price = convertView
					.findViewById(R.id.tv_price);

			viewHolder.tv_train_seat = convertView
					.findViewById(R.id.tv_train_seat);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each row map needs startTime, endTime, from, to, costTime, distance, trainCode, type and
		// price. It also needs sheet and seat whenever price is not "0".
		viewHolder.tv_start_time.setText(list.get(position).get("startTime")
				.toString());

		viewHolder.tv_end_time.setText(list.get(position).get("endTime")
				.toString());

		viewHolder.tv_start_city
				.setText(list.get(position).get("from").toString());

		viewHolder.tv_end_city.setText(list.get(position).get("to").toString());

		viewHolder.tv_time_consuming.setText(list.get(position).get("costTime")
				.toString());

		viewHolder.tv_distance
				.setText(list.get(position).get("distance").toString());

		viewHolder.tv_train_model.setText(list.get(position).get("trainCode")
				.toString());

		viewHolder.tv_fight_type.setText(list.get(position).get("type")
				.toString());

		// Only the exact text "0" takes this branch, so "0.0" would be shown as a price. Ballot
		// and seat are blanked because a recycled view may still hold another row's values.
		if ("0".equals(list.get(position).get("price").toString())) {
			viewHolder.tv_ballot.setText("");
			viewHolder.tv_train_seat.setText("");
			viewHolder.tv_price.setText(activity.getString(R.string.no_number));
		} else {
			viewHolder.tv_ballot.setText(
					list.get(position).get("sheet").toString());

			viewHolder.tv_train_seat.setText(list.get(position).get("seat")
					.toString());
			viewHolder.tv_price.setText(list.get(position).get("price")
					.toString());
		}

		return convertView;
	}

	public class ViewHolder {
		private TextView tv_train_model;
		private TextView tv_fight_type;
		private TextView tv_start_time;
		private TextView tv_end_time;
		private TextView tv_start_city;
		private TextView tv_end_city;
		private TextView tv_time_consuming;
		private TextView tv_distance;
		private TextView tv_ballot;
		private TextView tv_price;
		private TextView tv_train_seat;
	}
}
