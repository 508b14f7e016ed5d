/*
 * Works out an arrival date from a departure date string, a departure clock time and a travel
 * duration, both given as HH:mm. Both public methods load the date into one shared Calendar
 * through setCalendar, add the whole days gained, and format the result either as a 月/日 label or
 * as yyyy-MM-dd.
 */
package com.example.quarilin.CommonTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeContrast {
	/**
	 * Shared by every call, so setCalendar must reset it before each add; without that, days would
	 * pile onto an earlier result.
	 */
	private Calendar calendar = Calendar.getInstance();
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 根据发车时间和历程时间获取到达时间
	 * @param startTime 发车时间
	 * @param time  发车时间
	 * @param costTime 历程时间
	 * @return 到达时间
	 */
	public String endTime(String startTime, String time, String costTime) {
		/*
		 * 将发车时间与历程时间的分钟、小时分别相加，分钟满60进位到小时，
		 * 小时总数除以24得到需要向后推迟的天数
		 */
		setCalendar(startTime.substring(0, 10));//设置起始日期
		// time and costTime are read as HH:mm from fixed positions. For example, 22:30 plus 03:45
		// gives minute 75 and hour 25. That is 75/60 = 1 carried hour and (25+1)/24 = 1 day later.
		int minute = Integer.parseInt(time.substring(3, 5))+Integer.parseInt(costTime.substring(3,5));//计算分钟
		int hour = Integer.parseInt(time.substring(0, 2))+Integer.parseInt(costTime.substring(0,2));//计算小时
		int carriedHours = minute/60;//得到分钟进位的小时数
		int days = (hour+carriedHours)/24;//计算需要增加的天数
		String arrivalDate;
		if (days > 0) {
			calendar.add(Calendar.DATE, days);
			arrivalDate = transformationTime(getDate(calendar));
		}else{
			// With no rollover the Calendar is skipped and the MM-dd part of startTime, characters
			// 5 to 9, is used as it stands.
			arrivalDate = transformationTime(startTime.substring(5, 10));
		}
		return arrivalDate;
	}
	/**
	 * 根据发车时间和历程时间获取到达日期，格式为yyyy-MM-dd
	 */
	public String endTimes(String startTime, String time, String costTime) {
		setCalendar(startTime.substring(0, 10));//设置起始日期
		// Same arithmetic as endTime; for example 23:00 plus 49:00 gives hour 72, and 72/24 = 3
		// days are added.
		int minute = Integer.parseInt(time.substring(3, 5))+Integer.parseInt(costTime.substring(3,5));//计算分钟
		int hour = Integer.parseInt(time.substring(0, 2))+Integer.parseInt(costTime.substring(0,2));//计算小时
		int carriedHours = minute/60;//得到分钟进位的小时数
		int days = (hour+carriedHours)/24;//计算需要增加的天数
		String arrivalDate;
		if (days > 0) {
			calendar.add(Calendar.DATE, days);
			arrivalDate = getDates(calendar);
		}else{
			arrivalDate = startTime.substring(0, 10);
		}
		return arrivalDate;
	}
	    private void setCalendar(String date) {
	    	String [] set_time = date.split("-");
	    	int year = Integer.parseInt(set_time[0]);
	    	int month = Integer.parseInt(set_time[1]);
	    	// Only the first two characters of the day part are parsed, so any text after the day
	    	// is ignored.
	    	int day = Integer.parseInt(set_time[2].substring(0, 2));
			// Calendar months start at 0, hence month-1.
			calendar.set(year, month-1, day);
		}
	    private String getDate(Calendar calendar) {
			return simpleDateFormat.format(calendar.getTime());//将日历数据转换为MM-dd格式
		}
	    /**
	     * 将日历数据转换为yyyy-MM-dd格式
	     */
	    private String getDates(Calendar calendar) {
	    	return format.format(calendar.getTime());
	    }
		public String transformationTime(String time) {
			// Expects MM-dd; both parts keep any leading zeros and are joined with 月 and 日.
			String[] setTime = time.split("-");
			StringBuffer stringBuffer = new StringBuffer();
			return stringBuffer.append(setTime[0]).append("月")
					.append(setTime[1]).append("日").toString();
		}

}
