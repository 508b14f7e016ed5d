/*
 * Orders flight search results by departure time, flight duration or fare, ascending or
 * descending, as chosen through setPosition and setASC before sorting. Each comparison looks only
 * at the first cabin and the first segment of each result. Times are parsed as HH:mm. nowTime, a
 * date string starting with yyyy-MM-dd, lets costTime measure flights that land after midnight,
 * and costTimes turns that duration into hours-and-minutes text.
 */
package com.example.quarilin.PlaneModules;

import com.example.quarilin.DataEncapsulation.FlightCabinList;
import com.example.quarilin.DataEncapsulation.FlightResultData;
import com.example.quarilin.DataEncapsulation.FlightSegmentList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;

/**
 * 航班查询结果排序
 * **/
public class ResultComparator implements Comparator<FlightResultData>{

    /**
     * Holds the outcome of the latest compare call and is returned as it stands.
     */
    private int result;
    private int position;//1,代表出发时间，2，代表飞行时间,3,代表价格
    private boolean isASC;//true代表升序，false代表降序
    private Calendar calendar;
    private String nowTime;
    private SimpleDateFormat format;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat simpleDateFormat;

    public ResultComparator(String nowTime){
       this.nowTime = nowTime;
       format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
       dateFormat = new SimpleDateFormat("yyyy-MM-dd");
       simpleDateFormat = new SimpleDateFormat("HH:mm");
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setASC(boolean ASC) {
        isASC = ASC;
    }

    @Override
    public int compare(FlightResultData lhs, FlightResultData rhs) {
        // Each result needs at least one cabin and one segment, or get(0) throws
        // IndexOutOfBoundsException.
        FlightCabinList lhsCabin = lhs.getCabinList().get(0);
        FlightCabinList rhsCabin = rhs.getCabinList().get(0);
        FlightSegmentList lhsSegment = lhs.getSegmentList().get(0);
        FlightSegmentList rhsSegment = rhs.getSegmentList().get(0);
        if(isASC){
            switch (position){
                case 1:
                    /**按出发时间排序**/
                    try {
                        // HH:mm values parse onto a single day, so the difference is under
                        // 86,400,000 ms and fits in an int. Example: 08:30 against 10:00 gives
                        // -5,400,000, which puts the earlier flight first.
                        result = (int) (simpleDateFormat.parse(lhsSegment.getDep_time()).getTime() - simpleDateFormat.parse(rhsSegment.getDep_time()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    /**按飞行时间排序**/
                    result = (int) (costTime(lhsSegment) - costTime(rhsSegment));
                    break;
                case 3:
                    /**按价格排序**/
                    result = Float.compare(Float.parseFloat(lhsCabin.getFare()), Float.parseFloat(rhsCabin.getFare()));
                    break;
            }
        }else{
            switch (position){
                case 1:
                /*按照时间排序*/
                    try {
                        // Descending order swaps the operands instead of negating the result.
                        result = (int) (simpleDateFormat.parse(rhsSegment.getDep_time()).getTime() - simpleDateFormat.parse(lhsSegment.getDep_time()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                /**按飞行时间排序**/
                    result = (int) (costTime(rhsSegment) - costTime(lhsSegment));
                    break;
                case 3:
                /*按照价格*/
                    result = Float.compare(Float.parseFloat(rhsCabin.getFare()), Float.parseFloat(lhsCabin.getFare()));
                    break;
            }
        }
       return  result;
    }

    public String costTimes(FlightSegmentList segmentList) {
        long time = costTime(segmentList);
        // Example: 9,000,000 ms gives 9,000,000 / 3,600,000 = 2 hours and a remainder of 1,800,000
        // / 60,000 = 30 minutes, so "2h30m".
        String hour = String.valueOf(time / (60 * 60 * 1000));
        String minute = String.valueOf(time % (60 * 60 * 1000)
                / (60 * 1000));
        return hour + "h" + minute + "m";
    }

    public long costTime(FlightSegmentList segmentList){
        long time = 0;
        try {
            time = simpleDateFormat.parse(segmentList.getArr_time()).getTime() - simpleDateFormat .parse(segmentList.getDep_time()).getTime();
            // A negative time means landing after midnight. Example: departure 23:00 and arrival
            // 01:30 give -77,400,000 ms. Re-parsing with nowTime's date and the next day then
            // gives 9,000,000 ms.
            if (time < 0) {
                time = format.parse(getNextDay(nowTime) + " " + segmentList.getArr_time()).getTime() - format.parse(nowTime + " " + segmentList.getDep_time()).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0;
        }
     return time;
    }

    /**获取日期**/
    private String getNextDay(String date){
        calendar = Calendar.getInstance();
        String[] setTime = date.split("-");
        int year = Integer.parseInt(setTime[0]);
        int month = Integer.parseInt(setTime[1]);
        int day = Integer.parseInt(setTime[2].substring(0,2));
        calendar.set(year, month-1, day);
        calendar.add(Calendar.DATE,1);
        return dateFormat.format(calendar.getTime());
    }
}
