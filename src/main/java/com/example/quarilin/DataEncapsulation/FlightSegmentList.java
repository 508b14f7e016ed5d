/*
 * Serializable bean for one flight segment: fees, departure and arrival airports, codes and times,
 * carrier, flight and plane numbers, meal, distance, price and stop fields. Every field is a
 * String with a plain getter and setter, and no constructor is declared, so each value is null
 * until set.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class; changing the field list
 * breaks reading objects serialised before the change.
 */
@SuppressWarnings("serial")
public class FlightSegmentList implements Serializable{
	/**
	 * Fee and price values are kept as text with no parsing or range check here, so callers that
	 * convert them must handle null or non-numeric input.
	 */
	private String airport_fee;
	private String fuel_fee;
	private String child_fuel_fee;
	private String dep_code;
	private String dep_airport;
	private String dep_time;
	private String arr_airport;
	private String arr_code;
	private String arr_time;
	private String company;
	private String flight_no;
	private String meal;
	private String mile;
	private String origin_price;
	private String plane_no;
	/**
	 * share_flight_no is a separate field from flight_no; neither is derived from the other.
	 */
	private String share_flight_no;
	private String stop;
	
	public String getAirport_fee() {
		return airport_fee;
	}
	public void setAirport_fee(String airport_fee) {
		this.airport_fee = airport_fee;
	}
	public String getFuel_fee() {
		return fuel_fee;
	}
	
	public String getChild_fuel_fee() {
		return child_fuel_fee;
	}
	public void setChild_fuel_fee(String child_fuel_fee) {
		this.child_fuel_fee = child_fuel_fee;
	}
	/**
	 * Sits after the child fee accessors but sets fuel_fee, not child_fuel_fee.
	 */
	public void setFuel_fee(String fuel_fee) {
		this.fuel_fee = fuel_fee;
	}
	public String getDep_airport() {
		return dep_airport;
	}
	public void setDep_airport(String dep_airport) {
		this.dep_airport = dep_airport;
	}
	public String getDep_code() {
		return dep_code;
	}
	public void setDep_code(String dep_code) {
		this.dep_code = dep_code;
	}
	public String getDep_time() {
		return dep_time;
	}
	public void setDep_time(String dep_time) {
		this.dep_time = dep_time;
	}
	public String getArr_airport() {
		return arr_airport;
	}
	public void setArr_airport(String arr_airport) {
		this.arr_airport = arr_airport;
	}
	public String getArr_code() {
		return arr_code;
	}
	public void setArr_code(String arr_code) {
		this.arr_code = arr_code;
	}
	public String getArr_time() {
		return arr_time;
	}
	public void setArr_time(String arr_time) {
		this.arr_time = arr_time;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getFlight_no() {
		return flight_no;
	}
	public void setFlight_no(String flight_no) {
		this.flight_no = flight_no;
	}
	public String getMeal() {
		return meal;
	}
	public void setMeal(String meal) {
		this.meal = meal;
	}
	public String getMile() {
		return mile;
	}
	public void setMile(String mile) {
		this.mile = mile;
	}
	public String getOrigin_price() {
		return origin_price;
	}
	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}
	public String getPlane_no() {
		return plane_no;
	}
	public void setPlane_no(String plane_no) {
		this.plane_no = plane_no;
	}
	public String getShare_flight_no() {
		return share_flight_no;
	}
	public void setShare_flight_no(String share_flight_no) {
		this.share_flight_no = share_flight_no;
	}
	public String getStop() {
		return stop;
	}
	public void setStop(String stop) {
		this.stop = stop;
	}
	
	
}
