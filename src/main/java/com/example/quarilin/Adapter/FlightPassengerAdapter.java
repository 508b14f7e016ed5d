/*
 * Single-choice list adapter over a private copy of a string list. The row at selectPosition gets
 * the pressed color and a visible check image; every other row gets the normal color and a hidden
 * image. setType swaps in a new copy on the UI thread and refreshes, while setSaveSelect only
 * moves the marker index. Rows are recycled through a ViewHolder kept as the view tag.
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

import java.util.ArrayList;

/**
 * 单选列表：乘机人证件类型（由服务器返回），也是保险份数列表的基类
 */
public class FlightPassengerAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private ArrayList<String> type;
		/**
		 * Starts at 0, so the first row is marked until setSaveSelect is called; an index past the
		 * end marks no row.
		 */
		private int selectPosition;
		private Activity activity;
		private int text_normal;
		private int text_pressed;
		public FlightPassengerAdapter(Activity activity, ArrayList<String> type) {
			super();
			this.inflater = activity.getLayoutInflater();
			this.activity=activity;
			// A copy, so the list the caller fills on its worker thread reaches the view only
			// through setType.
			this.type=new ArrayList<String>(type);
			// Both colors are resolved once here, so getView does no resource lookups per row.
			this.text_normal=activity.getResources().getColor(R.color.black);
			this.text_pressed=activity.getResources().getColor(R.color.blue);
		}
		/**
		 * 更新证件类型，可在子线程调用，数据在主线程替换并刷新
		 */
		public void setType(ArrayList<String> type) {
			// Copied on the calling thread so later edits to the caller's list never reach the
			// adapter. The field is replaced only inside the UI-thread runnable, where getCount
			// and getView also read it.
			final ArrayList<String> list=new ArrayList<String>(type);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FlightPassengerAdapter.this.type=list;
					notifyDataSetChanged();
				}
			});
		}
		@Override
		public int getCount() {
			return type.size();
		}
		/**
		 * Only stores the index. The caller must call notifyDataSetChanged before the rows redraw.
		 */
		public void setSaveSelect(int position) {
			this.selectPosition=position;
		}
		@Override
		public String getItem(int position) {
			return type.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView==null) {
				viewHolder=new ViewHolder();
				convertView=inflater.inflate(R.layout.train_select_train_seat_list_item, null);
				viewHolder.tv_type=convertView.findViewById(R.id.tv_type);
				viewHolder.img_type=convertView.findViewById(R.id.img_type);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Both branches set color and visibility, because a recycled row may still show the
			// state of another position.
			if (selectPosition==position) {
				viewHolder.tv_type.setTextColor(text_pressed);
				viewHolder.img_type.setVisibility(View.VISIBLE);
			}else {
				viewHolder.tv_type.setTextColor(text_normal);
				viewHolder.img_type.setVisibility(View.INVISIBLE);
			}
			// Text is set on every call, since a recycled view holds the previous row's label.
			viewHolder.tv_type.setText(getItem(position));
			return convertView;
		}
		public class ViewHolder{
			private TextView tv_type;
			private ImageView img_type;
		}

}
