package com.example.quarilin.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilin.R;

/**
 * 保险份数单选列表
 */
public class InsuranceAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		/**
		 * JudgingPosition.getNumber maps these to 1-5, so row n-1 holds n shares.
		 */
		private String[] number={"一份","两份","三份","四份","五份"};
		private int selectPosition;
		private int text_normal;
		private int text_pressed;
		public InsuranceAdapter(Activity activity) {
			super();
			this.inflater = activity.getLayoutInflater();
			this.text_normal=activity.getResources().getColor(R.color.black);
			this.text_pressed=activity.getResources().getColor(R.color.blue);
		}
		@Override
		public int getCount() {
			return number.length;
		}
		/**
		 * Only stores the index. The caller must call notifyDataSetChanged before the rows redraw.
		 */
		public void setSaveSelsect(int position) {
			this.selectPosition=position;
		}
		@Override
		public String getItem(int position) {
			return number[position];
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
				viewHolder.tv_type=(TextView) convertView.findViewById(R.id.tv_type);
				viewHolder.img_type=(ImageView) convertView.findViewById(R.id.img_type);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			if (selectPosition==position) {
				viewHolder.tv_type.setTextColor(text_pressed);
				viewHolder.img_type.setVisibility(View.VISIBLE);
			}else {
				viewHolder.tv_type.setTextColor(text_normal);
				viewHolder.img_type.setVisibility(View.INVISIBLE);
			}
			viewHolder.tv_type.setText(getItem(position));
			return convertView;
		}
		public class ViewHolder{
			private TextView tv_type;
			private ImageView img_type;
		}

}
