/*
 * Shows saved passengers, one map per row. A row for the "成人票" type shows name, credential and
 * credential number, and any other type shows name, type and birth value. The delete button
 * removes the record from the database by its "perseid", removes it from the list, repaints, and
 * then calls FlightTicketActivity.renovateData so the activity can refresh. The list is the
 * caller's own object, so removals and clearing change the caller's data too.
 */
package com.example.quarilin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.quarilin.PlaneModules.FlightTicketActivity;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.quarilin.R;

import java.util.HashMap;
import java.util.List;

public class AddPassengerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, not copied.
	 */
	private List<HashMap<String, Object>> data;
	private DatebaseTools datebaseTools;
	public AddPassengerAdapter(Context context, List<HashMap<String, Object>> list) {
		this.data = list;
		this.inflater = LayoutInflater.from(context);
		// Used only by the delete handler.
		datebaseTools=new DatebaseTools(context);
	}
	/**
	 * Empties the shared list but does not notify. The caller must call notifyDataSetChanged
	 * afterwards or the list shows stale rows.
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
		// Returns the whole row map, not a single field.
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
		// Every row map needs "type" and "name". Adult rows also need "credentials" and
		// "credentials_number", and other rows need "birth". A missing key makes toString throw
		// NullPointerException. Each branch writes all four text views so that a recycled row
		// keeps no old text.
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
		// The listener is set again on every bind so it captures this row's position. The database
		// row is deleted before the list entry, because the id is read from the map that remove
		// discards.
		viewHolder.imaBut_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datebaseTools.deletePassengerInfo((Integer)data.get(position).get("perseid"));
				data.remove(position);
				AddPassengerAdapter.this.notifyDataSetChanged();
				// A static call, so it needs no activity reference and runs after the adapter has
				// repainted.
				FlightTicketActivity.renovateData();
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
