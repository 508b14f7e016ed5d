/*
 * Backs the flight search result list: it keeps a list of FlightResultData sorted by a
 * ResultComparator and draws each result from its first segment and first cabin. The constructor
 * and setData both store the list by reference, give the comparator the current time and sort
 * ascending with sort position 3, so every new list starts in that order. sortData re-sorts in
 * place with other settings and redraws. Rows are recycled through a ViewHolder, and the price,
 * seat and discount texts come from three private helpers that parse the fare strings.
 */
package com.example.quarilin.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.example.quarilin.DataEncapsulation.FlightCabinList;
import com.example.quarilin.DataEncapsulation.FlightResultData;
import com.example.quarilin.DataEncapsulation.FlightSegmentList;
import com.example.quarilin.PlaneModules.ResultComparator;
import com.example.quarilin.Whither.MainApplication;
import com.quarilin.R;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * Title: FlightAdapter.java
 * <p>
 * Description: 机票航班列表Adapter
 * <p>
 *
 */

public class FlightAdapter extends BaseAdapter {

    private List<FlightResultData> data;
    private LayoutInflater inflater;
    /**
     * Shared by sorting and by getView, which asks it for each flight's travel time; setData and
     * sortData change its time, direction and position.
     */
    private ResultComparator comparator;
    private Activity activity;
    /**
     * Supplies the image loader used by the logo NetworkImageView.
     */
    private MainApplication application;

    public FlightAdapter(Activity activity, List<FlightResultData> list, String time) {
        data = list;
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        comparator = new ResultComparator(time);
        application = (MainApplication) activity.getApplication();
        sortData(true, 3);
    }

    /**
     * Empties the list in place, so the caller's list is cleared too, then redraws; a null list is
     * left alone.
     */
    public void clear() {
        if (null != data) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    public void setData(List<FlightResultData> list, String time) {
        data = list;
        comparator.setNowTime(time);
        sortData(true, 3);
    }

    /**
     * Sets direction and sort position on the shared comparator before sorting, because
     * Collections.sort reads them during each comparison; the list is sorted in place and the view
     * redrawn. Nothing happens while the list is null.
     */
    public void sortData(boolean ascending, int position) {
        if (null != data) {
            comparator.setASC(ascending);
            comparator.setPosition(position);
            Collections.sort(data, comparator);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return data.isEmpty() ? 0 : data.size();
    }

    @Override
    public FlightResultData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.plane_select_fight_list_item, null);
            viewHolder.img_logo = convertView.findViewById(R.id.img_logo);
            viewHolder.tv_startTime = convertView.findViewById(R.id.tv_startTime);
            viewHolder.tv_startCity = convertView.findViewById(R.id.tv_startCity);
            viewHolder.tv_endTime = convertView.findViewById(R.id.tv_endTime);
            viewHolder.tv_endCity = convertView.findViewById(R.id.tv_endCity);
            viewHolder.tv_distance = convertView.findViewById(R.id.tv_distance);
            viewHolder.tv_airCompany = convertView.findViewById(R.id.tv_airCompany);
            viewHolder.tv_fightType = convertView.findViewById(R.id.tv_fightType);
            viewHolder.tv_costTime = convertView.findViewById(R.id.tv_costTime);
            viewHolder.tv_shareFlight = convertView.findViewById(R.id.tv_shareFlight);
            viewHolder.tv_number = convertView.findViewById(R.id.tv_number);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            viewHolder.tv_discount = convertView.findViewById(R.id.tv_discount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first cabin and first segment of each result are shown, so both lists must hold
        // at least one entry.
        FlightCabinList cabinList = data.get(position).getCabinList().get(0);
        FlightSegmentList segmentList = data.get(position).getSegmentList().get(0);
        // The airline logo URL is built from the first two characters of the flight number, which
        // must be at least two characters long.
        viewHolder.img_logo.setImageUrl("http://static.quna.com/flight/icon/" + segmentList.getFlight_no().substring(0, 2) + ".gif", application.getImageLoader());
        viewHolder.tv_startTime.setText(segmentList.getDep_time());
        viewHolder.tv_startCity.setText(segmentList.getDep_airport());
        viewHolder.tv_endTime.setText(segmentList.getArr_time());
        viewHolder.tv_endCity.setText(segmentList.getArr_airport());
        viewHolder.tv_distance.setText(segmentList.getMile() + "km");
        viewHolder.tv_airCompany.setText(segmentList.getCompany());
        viewHolder.tv_fightType.setText(segmentList.getFlight_no());
        // A share flag of "1" shows the codeshare marker; otherwise the marker is INVISIBLE rather
        // than GONE, so the row keeps its layout.
        if ("1".equals(segmentList.getShare_flight_no())) {
            viewHolder.tv_shareFlight.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_shareFlight.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_costTime.setText(comparator.costTimes(segmentList));
        viewHolder.tv_number.setText(getLeftSeat(cabinList.getLeft_seat()));
        viewHolder.tv_price.setText(removePoint(cabinList.getFare()));
        viewHolder.tv_discount.setText(priceDiscount(segmentList.getOrigin_price(), cabinList.getFare()));

        return convertView;
    }

    //去除价格末尾的".0"
    private String removePoint(String price) {
        // Strips a trailing ".0" before adding the price prefix string: "800.0" becomes the prefix
        // followed by "800", while "800.5" keeps its decimals. The price must have at least two
        // characters.
        if (".0".equals(price.substring(price.length() - 2, price.length()))) {
            return activity.getString(R.string.price)
                    + price.substring(0, price.length() - 2);
        }
        return activity.getString(R.string.price) + price;
    }

    //剩余票数
    private String getLeftSeat(String left_seat) {
        // The count must be numeric, or Integer.parseInt throws NumberFormatException. For example,
        // "12" gives "有票" and "3" gives "3张".
        if (Integer.parseInt(left_seat) > 9) {
            return "有票";
        }
        return left_seat + "张";
    }


    //经济舱打折
    private String priceDiscount(String originPrice, String price) {
        String discountText;
        // The discount is fare divided by original price, times ten; for example, 650 / 1000 * 10
        // = 6.5. Both strings must parse as floats.
        float number = (Float.parseFloat(price) / Float.parseFloat(originPrice)) * 10;
        // A value of ten or more, as when the fare equals the original price, is shown as full
        // price. An original price of 0 with a positive fare gives infinity, which also lands
        // here.
        if (number >= 10) {
            discountText = "经济舱全价";
        } else {
            BigDecimal decimal = new BigDecimal(number);
            // Rounds half up to one decimal; for example, 666 / 1000 gives 6.66, shown as
            // "经济舱6.7折".
            float discount = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            discountText = "经济舱" + discount + "折";
        }
        return discountText;
    }

    public class ViewHolder {
        private NetworkImageView img_logo;
        private TextView tv_startTime;
        private TextView tv_startCity;
        private TextView tv_endTime;
        private TextView tv_endCity;
        private TextView tv_distance;
        private TextView tv_airCompany;
        private TextView tv_fightType;
        private TextView tv_costTime;
        private TextView tv_shareFlight;
        private TextView tv_number;
        private TextView tv_price;
        private TextView tv_discount;
    }
}
