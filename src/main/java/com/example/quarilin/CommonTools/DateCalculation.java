/*
 * Lists the first day of consecutive months, starting with the current month, as yyyy-MM-dd
 * strings. Flight calendars ask for 13 months and train calendars for 3.
 */
package com.example.quarilin.CommonTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历要显示的月份：从本月起每月一项（该月1日，yyyy-MM-dd）
 */
public class DateCalculation {

    /** 航班：365天的预售期最多跨13个月（先显示3个，之后每次5个） */
    private static final int FLIGHT_MONTHS = 13;
    /** 火车：60天的预售期最多跨3个月 */
    private static final int TRAIN_MONTHS = 3;

    public List<String> getDateList() {
        return getMonths(FLIGHT_MONTHS);
    }

    public List<String> getTrainDateList() {
        return getMonths(TRAIN_MONTHS);
    }

    private List<String> getMonths(int count) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The day is pinned to 1 before adding months because Calendar.add clamps the day. A run
        // started on the 31st would drop to the 28th at February and keep that day in later
        // months.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            list.add(format.format(calendar.getTime()));
            calendar.add(Calendar.MONTH, 1);
        }
        return list;
    }
}
