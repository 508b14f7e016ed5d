/*
 * Shows the user's orders in a list, one row per ObtainOrderInfo, with a train or flight layout
 * chosen by each order's type. The list given to the constructor or to setOrderInfos is held by
 * reference and read on every getView call. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag, so each branch must reset any field that the other branch changes.
 */
package com.example.quarilin.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.quarilin.DataEncapsulation.ObtainOrderInfo;
import com.example.quarilin.TrainModules.SeatConversion;
import com.quarilin.R;

import java.util.List;

/**
 * Title: DemandAdapter.java
 *<p/>
 * Description: 我的订单列表Adapter
 *<p/>
 */
public class DemandAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Backing list, held by reference; getCount, getItem and getView all index into it by adapter
     * position, and getCount expects it to be non-null.
     */
    private List<ObtainOrderInfo> orderInfo;

    public DemandAdapter(Activity activity, List<ObtainOrderInfo> orderInfo) {
        super();
        inflater = activity.getLayoutInflater();
        this.orderInfo = orderInfo;
    }

    /**
     * Replaces the backing list and asks the attached list view to redraw, so rows built
     * afterwards read the new orders.
     */
    public void setOrderInfos(List<ObtainOrderInfo> orderInfo) {
        this.orderInfo = orderInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderInfo.isEmpty() ? 0 : orderInfo.size();
    }

    @Override
    public ObtainOrderInfo getItem(int position) {
        return orderInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so it identifies a slot in the current list rather
        // than a particular order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use of a row view, inflate the item layout and cache its child views in a
        // ViewHolder stored as the tag, so a recycled view skips the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_demand_list_item, null);
            viewHolder.img_logo = convertView.findViewById(R.id.img_logo);
            viewHolder.tv_city = convertView.findViewById(R.id.tv_city);
            viewHolder.tv_seat = convertView.findViewById(R.id.tv_seat);
            viewHolder.tv_code = convertView.findViewById(R.id.tv_code);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            viewHolder.tv_status = convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        if ("train".equals(orderInfo.get(position).getType())) {
            viewHolder.img_logo.setImageResource(R.mipmap.railroad);
            viewHolder.tv_city.setText(orderInfo.get(position).getFrom() + "—" + orderInfo.get(position).getTo());
            viewHolder.tv_code.setText("火车车次:" + orderInfo.get(position).getCode());
            // The seat line is hidden when the order has no seat (null or empty) and made visible
            // again otherwise, because a recycled row may have hidden it earlier.
            if ((null == orderInfo.get(position).getSeat()) || "".equals(orderInfo.get(position).getSeat())) {
                viewHolder.tv_seat.setVisibility(View.GONE);
            } else {
                viewHolder.tv_seat.setVisibility(View.VISIBLE);
                viewHolder.tv_seat.setText("坐席:" + orderInfo.get(position).getSeat());
            }
            viewHolder.tv_status.setText(SeatConversion.getOrderStatus(orderInfo.get(position).getState()));
        } else if ("flight".equals(orderInfo.get(position).getType())) {
            viewHolder.img_logo.setImageResource(R.mipmap.airplane);
            // A position value of 2 appends "(往返)" to the city text; any other value shows the
            // from text alone.
            if (orderInfo.get(position).getPosition() == 2) {
                viewHolder.tv_city.setText(orderInfo.get(position).getFrom() + "(往返)");
            } else {
                viewHolder.tv_city.setText(orderInfo.get(position).getFrom());
            }
            // Flight rows never show a seat line.
            viewHolder.tv_seat.setVisibility(View.GONE);
            viewHolder.tv_code.setText("航 班 号:" + orderInfo.get(position).getCode());
            viewHolder.tv_status.setText(SeatConversion.getFlightOrderStatus(orderInfo.get(position).getState()));
        }
        // Departure time and price are filled for both kinds of row; for example, a price of 560
        // shows as "¥560".
        viewHolder.tv_time.setText("出发时间:" + orderInfo.get(position).getStartTime());
        viewHolder.tv_price.setText("¥" + orderInfo.get(position).getPrice());

        return convertView;
    }

    public class ViewHolder {
        private ImageView img_logo;
        private TextView tv_city;
        private TextView tv_seat;
        private TextView tv_code;
        private TextView tv_status;
        private TextView tv_time;
        private TextView tv_price;
    }

}
