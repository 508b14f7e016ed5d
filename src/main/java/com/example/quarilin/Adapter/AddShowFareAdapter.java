/*
 * Shows train passengers, one map per row, using the same passenger row layout. A row for the
 * "成人票" type shows credential details, and any other type shows type and birth value instead. The
 * delete button removes the record with deleteTrainPassenger, drops it from the list the caller
 * shares, repaints, and then calls TrainPurchaseAcitivity.renovateData. Because the list is held
 * by reference, clearList and deletions also change the caller's copy.
 */
package com.example.quarilin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.TrainModules.TrainPurchaseAcitivity;
import com.quarilin.R;

import java.util.HashMap;
import java.util.List;

public class AddShowFareAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list, not a copy, so changes made here are visible to the caller.
	 */
	private List<HashMap<String, Object>> data;
	private DatebaseTools datebaseTools;
	public AddShowFareAdapter(Context context, List<HashMap<String, Object>> list) {
		this.data = list;
		this.inflater = LayoutInflater.from(context);
		datebaseTools=new DatebaseTools(context);
	}
	/**
	 * Does not notify. The caller must call notifyDataSetChanged after clearing.
	 */
	public void clearList(){
        if(data!=null){
        	data.clear();
        }
    }
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole row map for the position.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.train_ticket_passenger_item, null);
			viewHolder.imaBut_delete = convertView.findViewById(R.id.imaBut_delete);
			viewHolder.tv_type = convertView.findViewById(R.id.tv_type);
			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.tv_certificate = convertView.findViewById(R.id.tv_certificate);
			viewHolder.tv_certificate_number = convertView.findViewById(R.id.tv_certificate_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Needs the "type" and "name" keys, plus "credentials" and "credentials_number" for adult
		// rows or "birth" for other rows. A missing key throws NullPointerException on toString.
		// All four views are written in both branches because rows are recycled.
		if ("成人票".equals(data.get(position).get("type").toString())) {
			viewHolder.tv_name.setText(data.get(position).get("name").toString());
			viewHolder.tv_certificate.setText(data.get(position).get("credentials").toString());
			viewHolder.tv_certificate_number.setText(data.get(position).get("credentials_number").toString());
			viewHolder.tv_type.setText("");
		}else {
			viewHolder.tv_certificate_number.setText("");
			viewHolder.tv_name.setText(data.get(position).get("name").toString());
			viewHolder.tv_type.setText(data.get(position).get("type").toString());
			viewHolder.tv_certificate.setText(data.get(position).get("birth").toString());
		}
		// Rebound on every getView so the listener uses this row's position. The "perseid" value
		// is read before the map is removed from the list, and it must be an Integer for the cast.
		viewHolder.imaBut_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datebaseTools.deleteTrainPassenger((Integer)data.get(position).get("perseid"));
				data.remove(position);
				AddShowFareAdapter.this.notifyDataSetChanged();
				// Static refresh of the purchase activity, called after the adapter has already
				// repainted.
				TrainPurchaseAcitivity.renovateData();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private ImageButton imaBut_delete;
		private TextView tv_type;
		private TextView tv_name;
		private TextView tv_certificate;
		private TextView tv_certificate_number;
	}

}
