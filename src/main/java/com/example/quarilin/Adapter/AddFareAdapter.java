/*
 * Lists four identity-document choices from string resources and highlights one selected row. The
 * selected row gets blue text and a visible check image, and every other row gets black text and a
 * hidden image. Each row also shows a prompt line, and which prompt it gets depends on the
 * resolved label text.
 */
package com.example.quarilin.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilin.R;

@SuppressLint("ResourceAsColor")
public class AddFareAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		/**
		 * Holds resource ids rather than text. getItem resolves them through the activity, so the
		 * array order is the row order and getItemId is just that index.
		 */
		private int[] type={R.string.second_id,R.string.hongKong_pass,R.string.HVPS,R.string.passport};
		/**
		 * Starts at 0, so the first row shows as selected until setSaveSelect is called.
		 */
		private int selectPosition;
		private Activity activity;
		private int text_normal;
		private int text_pressed;
		public AddFareAdapter(Activity activity) {
			super();
			this.inflater = activity.getLayoutInflater();
			this.activity=activity;
			// The colours are resolved once here, so getView never reads resources while binding
			// rows.
			this.text_normal=activity.getResources().getColor(R.color.black);
			this.text_pressed=activity.getResources().getColor(R.color.blue);
		}
		@Override
		public int getCount() {
			return type==null?0:type.length;
		}
		/**
		 * Only stores the index. The list repaints only after the caller calls
		 * notifyDataSetChanged or the rows are rebound.
		 */
		public void setSaveSelect(int position) {
			this.selectPosition=position;
		}
		@Override
		public String getItem(int position) {
			return activity.getString(type[position]);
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
				viewHolder.tv_prompt=convertView.findViewById(R.id.tv_prompt);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.tv_prompt.setVisibility(View.VISIBLE);
			// Both branches set the colour and the image visibility because convert views are
			// recycled. If one branch were dropped, a reused row would keep the previous row's
			// highlight.
			if (selectPosition==position) {
				viewHolder.tv_type.setTextColor(text_pressed);
				viewHolder.img_type.setVisibility(View.VISIBLE);
			}else {
				viewHolder.tv_type.setTextColor(text_normal);
				viewHolder.img_type.setVisibility(View.INVISIBLE);
			}
			viewHolder.tv_type.setText(getItem(position));
			// Compares the resolved label, not the resource id. The first prompt appears only
			// while second_id resolves to exactly this literal, and otherwise every row gets the
			// second prompt.
			if ("二代身份证".equals(getItem(position))) {
				viewHolder.tv_prompt.setText("(第一次网上购票需核验)");
			}else {
				viewHolder.tv_prompt.setText("(不核验,建议优先选择)");

			}
			return convertView;
			
		}
		/**
		 * Stored as the row view's tag, so findViewById runs only when a row is first inflated.
		 */
		public class ViewHolder{
			private TextView tv_type;
			private TextView tv_prompt;
			private ImageView img_type;
		}

}
