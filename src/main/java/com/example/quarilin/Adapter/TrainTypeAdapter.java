/*
 * Shows three fixed train-type options, drawing the row at saveSelect in the pressed color with
 * its marker visible and the other rows in the normal color with the marker hidden; it reuses the
 * seat filter's row layout.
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

public class TrainTypeAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private int text_normal,text_pressed;
	/**
	 * Index of the highlighted row; the default 0 is 不限.
	 */
	private int saveSelect = 0;
	private String[] data={"不限","普通(Z/K/T数字等)","高铁/动车(G/D/C)"};

	
	public TrainTypeAdapter(Activity activity) {
		this.inflater=activity.getLayoutInflater();
		text_normal=activity.getResources().getColor(R.color.black);
		text_pressed=activity.getResources().getColor(R.color.blue);
	}
	
	/**
	 * Only stores the index; visible rows update on the next redraw, e.g. after
	 * notifyDataSetChanged.
	 */
	public void setSaveSelect(int position) {
		this.saveSelect = position;
	}
	
	@Override
	public int getCount() {
		return data==null?0:data.length;
	}

	@Override
	public String getItem(int position) {
		// Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException.
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(
					R.layout.train_select_train_seat_list_item,null);
			viewHolder.tv_type=convertView
					.findViewById(R.id.tv_type);
			
			viewHolder.img_type=convertView
					.findViewById(R.id.img_type);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// Both branches reset the color and the marker, which is needed because convertView may
		// come from a row that was highlighted.
		if(saveSelect==position){
			viewHolder.tv_type.setTextColor(text_pressed);
			viewHolder.img_type.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_type.setTextColor(text_normal);
			viewHolder.img_type.setVisibility(View.INVISIBLE);
		}
		viewHolder.tv_type.setText(data[position]);
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_type;
		private ImageView img_type;
	}

}
