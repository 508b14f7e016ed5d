/*
 * Immutable flight search request: both city names, both codes, and the two dates, set once and
 * exposed only through getters. It is Serializable so it can be passed whole between screens.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * 机票查询条件，由 PlaneActivity 传给 SelectplaneActivity。
 */
@SuppressWarnings("serial")
public class FlightTransfer implements Serializable{
	private String startCity;
	private String endCity;
	private String startCode;
	private String endCode;
	private String startTime;//出发日期
	private String endTime;//返程日期，单程为 null

	/**
	 * The parameter order is start city, end city, start code, end code, then dates. All are
	 * Strings, so swapped arguments compile without warning.
	 */
	public FlightTransfer(String startCity, String endCity, String startCode, String endCode,
			String startTime, String endTime) {
		this.startCity = startCity;
		this.endCity = endCity;
		this.startCode = startCode;
		this.endCode = endCode;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getStartCity() {
		return startCity;
	}
	public String getEndCity() {
		return endCity;
	}
	public String getStartCode() {
		return startCode;
	}
	public String getEndCode() {
		return endCode;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getEndTime() {
		return endTime;
	}
}
