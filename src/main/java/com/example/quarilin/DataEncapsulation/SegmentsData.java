/*
 * Serializable bean for one flight segment: fees, adult and child prices, flight number, plane,
 * airports with codes, city names, departure and arrival times, cabin and a stop flag. All fields
 * are Strings with plain getters and setters and start null, as no constructor is declared.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one; editing the fields breaks reading
 * objects serialised before the edit.
 */
@SuppressWarnings("serial")
public class SegmentsData implements Serializable{
	/**
	 * Fees and prices are text; nothing here parses them or adds fuel_fee and airport_fee to a
	 * fare.
	 */
	private String airport_fee;//民航发展基金
	private String adult_price;//成人价钱
	private String child_price;//儿童票价
	private String fuel_fee;//燃油费
	private String flight_no;//航班号
	private String arr_airport;//到达机场
	private String plane; //飞机
	private String dep_airport;//起飞机场
	/**
	 * arr_datetime and dep_datetime are stored independently; nothing checks that arrival comes
	 * after departure.
	 */
	private String arr_datetime;//到达时间
	private String dep_code;//出发地代码
	/**
	 * arr_code is set independently of dep_code; nothing checks that they differ.
	 */
	private String arr_code;
	private String dep_datetime;//出发时间
	private String dep_city_name;//出发城市名
	private String arr_city_name;//到达城市名
	private String cabin;//舱位
	

	/**
	 * hasStop is held as a String, not a boolean, so callers compare its text rather than testing
	 * it directly.
	 */
	private String hasStop;
	
	
	public String getFuel_fee() {
		return fuel_fee;
	}
	public void setFuel_fee(String fuel_fee) {
		this.fuel_fee = fuel_fee;
	}
	public String getCabin() {
		return cabin;
	}
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	public String getDep_city_name() {
		return dep_city_name;
	}
	public void setDep_city_name(String dep_city_name) {
		this.dep_city_name = dep_city_name;
	}
	public String getArr_city_name() {
		return arr_city_name;
	}
	public void setArr_city_name(String arr_city_name) {
		this.arr_city_name = arr_city_name;
	}
	public String getDep_datetime() {
		return dep_datetime;
	}
	public void setDep_datetime(String dep_datetime) {
		this.dep_datetime = dep_datetime;
	}
	public String getArr_code() {
		return arr_code;
	}
	public void setArr_code(String arr_code) {
		this.arr_code = arr_code;
	}
	public String getHasStop() {
		return hasStop;
	}
	public void setHasStop(String hasStop) {
		this.hasStop = hasStop;
	}
	public String getAdult_price() {
		return adult_price;
	}
	public void setAdult_price(String adult_price) {
		this.adult_price = adult_price;
	}
	public String getFlight_no() {
		return flight_no;
	}
	public void setFlight_no(String flight_no) {
		this.flight_no = flight_no;
	}
	public String getArr_airport() {
		return arr_airport;
	}
	public void setArr_airport(String arr_airport) {
		this.arr_airport = arr_airport;
	}
	public String getPlane() {
		return plane;
	}
	public void setPlane(String plane) {
		this.plane = plane;
	}
	public String getDep_airport() {
		return dep_airport;
	}
	public void setDep_airport(String dep_airport) {
		this.dep_airport = dep_airport;
	}
	public String getArr_datetime() {
		return arr_datetime;
	}
	public void setArr_datetime(String arr_datetime) {
		this.arr_datetime = arr_datetime;
	}
	public String getDep_code() {
		return dep_code;
	}
	public void setDep_code(String dep_code) {
		this.dep_code = dep_code;
	}
	public String getAirport_fee() {
		return airport_fee;
	}
	public void setAirport_fee(String airport_fee) {
		this.airport_fee = airport_fee;
	}
	public String getChild_price() {
		return child_price;
	}
	public void setChild_price(String child_price) {
		this.child_price = child_price;
	}
	
	
}
