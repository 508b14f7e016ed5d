/*
 * Offers seat classes for a filter list. setSelectType picks one of three fixed arrays, and the
 * row at saveSelect is drawn as chosen, with the pressed color and a visible marker, while every
 * other row uses the normal color with the marker hidden.
 */
package com.example.quarilin.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilin.R;

public class TrainSeatAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int text_normal, text_pressed;
	private int saveSelect = 0;
	// 所有类型的座位
	private String[] allData = { "不限", "无座", "硬座", "软座", "硬卧", "软卧", "一等座",
			"二等座", "商务座", "特等座", "高级软卧" };
	// 高铁&动车
	private String[] highSpeedRail = { "不限", "一等座", "二等座", "商务座", "特等座",
			"高级软卧", "软卧", "无座" };
	// 普通列车(Z\K\T数字型)
	private String[] ordinary = { "不限", "无座", "硬座", "软座", "硬卧", "软卧" };
	/**
	 * Null until setSelectType receives 0, 1 or 2, and getCount returns 0 until then.
	 */
	private String[] selectData = null;

	public TrainSeatAdapter(Activity activity) {
		this.inflater = activity.getLayoutInflater();
		text_normal = activity.getResources().getColor(R.color.black);
		text_pressed = activity.getResources().getColor(R.color.blue);
	}

	/**
	 * Only stores the index; rows change color the next time the list redraws, e.g. after
	 * notifyDataSetChanged.
	 */
	public void setSaveSelect(int position) {
		this.saveSelect = position;
	}

	/**
	 * The values 0, 1 and 2 follow the order of TrainTypeAdapter's options. Any other value keeps
	 * the current array but still resets the selection.
	 */
	public void setSelectType(int trainType) {
		switch (trainType) {
		case 0:
			selectData = allData;
			break;
		case 1:
			selectData = ordinary;
			break;
		case 2:
			selectData = highSpeedRail;
			break;

		default:
			break;
		}
		// Resets the selection to the first entry, 不限, which all three arrays begin with.
		saveSelect = 0;
	}

	@Override
	public int getCount() {
		return selectData == null ? 0 : selectData.length;
	}

	@Override
	public String getItem(int position) {
		return selectData[position];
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
					R.layout.train_select_train_seat_list_item, null);
			viewHolder.tv_type = convertView
					.findViewById(R.id.tv_type);

			viewHolder.img_type = convertView
					.findViewById(R.id.img_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the color and the marker, so a recycled row never keeps another row's
		// highlight.
		if (saveSelect == position) {
			viewHolder.tv_type.setTextColor(text_pressed);
			viewHolder.img_type.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_type.setTextColor(text_normal);
			viewHolder.img_type.setVisibility(View.INVISIBLE);
		}
		// An empty entry leaves whatever text the reused view already shows.
		if (!"".equals(selectData[position])) {
			viewHolder.tv_type.setText(selectData[position]);
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_type;
		private ImageView img_type;
	}

}
