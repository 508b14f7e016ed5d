/*
 * Draws one month as a tappable grid inside this LinearLayout. setTheDay stores the date and runs
 * init, which fills gvList with one blank cell per weekday before the 1st and then one
 * "year-month,day" cell per day. init then inflates plane_calendar_view into this layout and hands
 * the list, activity, inDay and position to a new CalendarAdapter, so setActivity, setInDay and
 * setPosition have to come before setTheDay. A tap on a day cell, while the static isCheck is
 * true, sends that day as "yyyy-MM-dd" to the static listener.
 */
package com.example.quarilin.CommonTools;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.quarilin.Adapter.CalendarAdapter;
import com.quarilin.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCalendar extends LinearLayout {
    public static View view;
    /**
     * Shared by every instance: while it is false, taps on days reach no listener.
     */
    public static boolean isCheck = false;
    private View calendar_view;
    private CalendarAdapter calendarAdapter;
    private TextView tv_year;
    private TextView tv_month;
    private CalendarGridView calendarGridView;
    /**
     * Grid cells in order; each is "yyyy-MM,d" or the blank marker " , ", and the click handler
     * splits them on the comma.
     */
    private List<String> gvList;
    private Date nowDate;
    private int totalDays;
    private int firstWeek;
    private Context context;
    /**
     * The listener is static, so the one set last wins for all instances.
     */
    private static OnDaySelectListener callBack;
    private Activity activity;
    private String inDay;
    private int position;

    /**
     * Days in the given month, e.g. 29 for February of a leap year.
     */
    private int getDayNumInMonth(Calendar calendar) {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }



    /**
     * @param context 上下文，用于加载日历布局
     */
    public MyCalendar(Context context) {
        super(context);
        this.context = context;
    }

    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInDay(String inDay) {
        this.inDay = inDay;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Each call rebuilds the list and adapter and inflates the layout again.
     */
    public void setTheDay(Date date) {
        nowDate = date;
        init();
    }

    /**
     * 将一位数的月份转化为2位，例如2月，转化为 02月，月份大于10，则返回字符串类型
     *
     * @param month
     * @return
     */
    private String getMonth(int month) {
        String reMonth = "";
        if (month < 10) {
            reMonth = "0" + month;
        } else {
            reMonth = String.valueOf(month);
        }

        return reMonth;
    }

    private int countNeedHowMuchEmpty(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the grid starts on Sunday; a
        // month whose 1st is a Wednesday (4) gets 3 blanks.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private void setGvListData(int week, int days, String yearMonth) {
        gvList.clear();
        //为空
        for (int i = 0; i < week; i++) {
            gvList.add(" , ");
        }

        //添加数据
        for (int i = 1; i <= days; i++) {
            gvList.add(yearMonth + "," + i);
        }
    }

    private void init() {

        gvList = new ArrayList<String>();

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);
        // Moved to the 1st so the weekday counted is that of the month's first day, not of the
        // given date.
        nowCalendar.set(Calendar.DAY_OF_MONTH, 1);
        //需要有多少个空格
        firstWeek = countNeedHowMuchEmpty(nowCalendar);
        totalDays = getDayNumInMonth(nowCalendar);
        // Calendar.MONTH counts from 0, hence the +1; March in year Y gives "Y-03".
        String yearMonth = nowCalendar.get(Calendar.YEAR) + "-" + getMonth(nowCalendar.get(Calendar.MONTH) + 1);
        setGvListData(firstWeek, totalDays, yearMonth);

        //加载View
        calendar_view = LayoutInflater.from(context).inflate(R.layout.plane_calendar_view, this, true);

        tv_year = calendar_view.findViewById(R.id.tv_year);
        // The year is written only when it is later than the current one; otherwise the layout's
        // own text stays.
        if (nowCalendar.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR)) {
            tv_year.setText(String.valueOf(nowCalendar.get(Calendar.YEAR)));
        }
        tv_month = calendar_view.findViewById(R.id.tv_month);
        tv_month.setText(String.valueOf(nowDate.getMonth() + 1));
        calendarGridView = calendar_view.findViewById(R.id.grid_calendar);
        calendarAdapter = new CalendarAdapter(activity, gvList, inDay, position);
        calendarGridView.setAdapter(calendarAdapter);

        calendarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //使用数组分割将对应日期取出
                String[] date = ((String) parent.getAdapter().getItem(position)).split(",");

                // A blank cell splits into " " and " ", so it is skipped here.
                if (!" ".equals(date[1])) {
                    String theDay = date[1];
                    if (isCheck) {
                        // Pads single digits: cell "Y-03,5" gives date[0] "Y-03", theDay "05" and
                        // choiceDay "Y-03-05".
                        if (Integer.parseInt(theDay) < 10) {
                            theDay = "0" + date[1];
                        }
                        String choiceDay = date[0] + "-" + theDay;
                        if (callBack != null) {
                            callBack.onDaySelectListener(view, choiceDay);
                        }
                    }
                }
            }
        });
    }

    public static void setOnDaySelectListener(OnDaySelectListener listener) {
        callBack = listener;
    }

    public interface OnDaySelectListener {
        void onDaySelectListener(View view, String theDay);
    }
}
