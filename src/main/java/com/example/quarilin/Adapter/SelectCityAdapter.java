/*
 * Backs the alphabetical city list: each row shows a city name and, when its letter differs from
 * the row above, a letter header. The constructor also builds a letter index in the static
 * sections and alphaIndexer fields of CityActivity. Both the index and the headers compare each
 * city only with its neighbour, so they assume the cities arrive grouped by letter.
 */
package com.example.quarilin.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.quarilin.CityList.CityActivity;
import com.example.quarilin.DataEncapsulation.CityData;
import com.quarilin.R;

import java.util.HashMap;
import java.util.List;

/**
 * Title:ListView适配器
 *<p/>
 *
 */

public class SelectCityAdapter extends BaseAdapter {
    private List<CityData> mdata;
    private LayoutInflater inflater;
    private String selectCity;
    private int text_normal, text_pressed;

    public SelectCityAdapter(Activity activity, String selectCity, List<CityData> data) {
        inflater = activity.getLayoutInflater();
        mdata = data;
        this.selectCity = selectCity;
        text_normal = activity.getResources().getColor(R.color.light_black);
        text_pressed = activity.getResources().getColor(R.color.blue);
        // sections gets one slot per city, but only the first city of each letter fills its slot
        // and the rest stay null. For letters A, A, B the result is sections [A, null, B] and
        // alphaIndexer {A=0, B=2}.
        CityActivity.sections = new String[data.size()];
        CityActivity.alphaIndexer = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            //当前城市字母
            String currentStr = data.get(i).getCityLetter();
            //前一个城市字母
            String previousStr = (i - 1) >= 0 ? data.get(i - 1).getCityLetter() : " ";
            //前一个城市字母不等于当前城市字母
            if (!previousStr.equals(currentStr)) {
                //获取城市字母
                String name = data.get(i).getCityLetter();
                // A letter that appears again after a different letter overwrites its earlier
                // index, so the map keeps the start of the last run.
                CityActivity.alphaIndexer.put(name, i);
                CityActivity.sections[i] = name;
            }
        }
    }
    /**
     * 实现数据清空
     */
    public void clear() {
        // Empties in place the same list that was passed to the constructor; the static index
        // stays as it was built, and no redraw is requested here.
        if (null != mdata && !mdata.isEmpty()) {
            mdata.clear();
        }
    }

    @Override
    public int getCount() {
        return mdata == null ? 0 : mdata.size();
    }

    @Override
    public CityData getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.plane_startcity_listitems, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_city_titles = convertView.findViewById(R.id.tv_city_titles);
            viewHolder.tv_city_items = convertView.findViewById(R.id.tv_city_items);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // selectCity must not be null, since its equals is called for every row; a name that
        // matches is drawn blue, and all others light black.
        viewHolder.tv_city_items.setText(mdata.get(position).getName());
        //设置城市名称和文本颜色
        if (selectCity.equals(mdata.get(position).getName())) {
            viewHolder.tv_city_items.setTextColor(text_pressed);
        } else {
            viewHolder.tv_city_items.setTextColor(text_normal);
        }
        //当前城市字母
        String currentStr = mdata.get(position).getCityLetter();
        //前一个城市字母
        String previousStr = (position - 1) >= 0 ? mdata.get(position - 1).getCityLetter() : " ";
        //前一个城市字母不等于当前城市字母
        if (!previousStr.equals(currentStr)) {
            // The first row always gets a header, because its letter is compared with a single
            // space.
            viewHolder.tv_city_titles.setVisibility(View.VISIBLE);
            viewHolder.tv_city_titles.setText(currentStr);
        } else {
            // Later rows of the same letter hide the header with GONE, so the row takes no space
            // for it.
            viewHolder.tv_city_titles.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_city_titles;
        private TextView tv_city_items;
    }
}
