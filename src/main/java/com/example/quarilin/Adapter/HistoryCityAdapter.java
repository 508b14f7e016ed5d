/*
 * Lists the recently chosen cities as text cells, one per HotCityData, and highlights the cell
 * whose name equals the city passed in as selected. The selection and both text colors are fixed
 * in the constructor, so a different highlight needs a new adapter.
 */
package com.example.quarilin.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.quarilin.DataEncapsulation.HotCityData;
import com.quarilin.R;

import java.util.List;

/**
 * Description:City
 */

public class HistoryCityAdapter extends BaseAdapter {

    //被选中的CityName
    private String selectcity;
    //历史城市列表
    private List<HotCityData> data;
    private LayoutInflater inflater;
    /**
     * Text colors read once from resources: light black for ordinary cells and white for the
     * selected one.
     */
    private int text_normal, text_pressed;

    public HistoryCityAdapter(Activity activity, List<HotCityData> history, String selectcity) {
        inflater = activity.getLayoutInflater();
        data = history;
        this.selectcity = selectcity;
        text_normal = activity.getResources().getColor(R.color.light_black);
        text_pressed = activity.getResources().getColor(R.color.white);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return data == null ? 0 : data.size();
    }

    @Override
    public HotCityData getItem(int position) {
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
            convertView = inflater.inflate(R.layout.plane_startcity_listitem, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_content = convertView.findViewById(R.id.tv_first_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置城市名称，被选中的城市高亮显示
        if (("".equals(selectcity) || null == selectcity) || (!selectcity.equals(data.get(position).getName()))) {
            // This is an ordinary cell: no city is selected (null or empty) or the name differs.
            // Both branches set text, color and background, because a recycled cell may have been
            // highlighted before.
            viewHolder.tv_content.setText(data.get(position).getName());
            viewHolder.tv_content.setTextColor(text_normal);
            viewHolder.tv_content.setBackgroundResource(R.drawable.plane_start_city_gridview_styles);
        } else {
            // Only an exact, case-sensitive match between selectcity and the item's name reaches
            // this branch: white text on the selected background.
            viewHolder.tv_content.setText(data.get(position).getName());
            viewHolder.tv_content.setTextColor(text_pressed);
            viewHolder.tv_content.setBackgroundResource(R.drawable.plane_start_city_list_item_styles);
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_content;
    }
}
