/*
 * One cabin offer on a flight: code, fare and remaining seats, all as text. It is Serializable so
 * it can be written along with an enclosing Serializable object.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * 航班的舱位信息（FlightResultData.cabinList）。
 */
@SuppressWarnings("serial")
public class FlightCabinList implements Serializable{
	private String cabin;//舱位代码
	private String fare;//票面价
	/**
	 * Text, not a number; parse it before comparing counts.
	 */
	private String left_seat;//剩余座位

	public String getCabin() {
		return cabin;
	}
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	public String getFare() {
		return fare;
	}
	public void setFare(String fare) {
		this.fare = fare;
	}
	public String getLeft_seat() {
		return left_seat;
	}
	public void setLeft_seat(String left_seat) {
		this.left_seat = left_seat;
	}
}
