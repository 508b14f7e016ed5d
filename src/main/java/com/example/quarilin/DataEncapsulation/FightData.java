/*
 * Serializable holder for one flight offer's times, places and prices, all kept as strings, filled
 * through the constructor and changeable through setters.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * With no serialVersionUID the JVM derives one from the class shape, so adding or removing fields
 * makes earlier serialised copies unreadable.
 */
@SuppressWarnings("serial")
public class FightData implements Serializable{
	private String starttime;// 开始时间
	private String startplace;// 出发地
	private String endtime;// 到达时间
	private String required_time;// 总共需要的时间
	private String destination;// 目的地
	private String cost;// 机票费用
	private String taxation;// 机场建设款和燃油费
	private String fighttype;//机票类型
	
	/**
	 * Argument order differs from field order: required_time comes before endtime, and swapping
	 * them at a call site goes unnoticed because both are strings.
	 */
	public FightData(String starttime, String startplace, String required_time,
			String endtime, String destination, String cost,
			String taxation, String fighttype) {
		super();
		this.starttime = starttime;
		this.startplace = startplace;
		this.required_time = required_time;
		this.endtime = endtime;
		this.destination = destination;
		this.cost = cost;
		this.taxation = taxation;
		this.fighttype = fighttype;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getStartplace() {
		return startplace;
	}

	public void setStartplace(String startplace) {
		this.startplace = startplace;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getRequired_time() {
		return required_time;
	}

	public void setRequired_time(String required_time) {
		this.required_time = required_time;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	/**
	 * cost and taxation are separate strings; nothing here adds them or checks that they are
	 * numeric.
	 */
	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getTaxation() {
		return taxation;
	}

	public void setTaxation(String taxation) {
		this.taxation = taxation;
	}

	public String getFighttype() {
		return fighttype;
	}

	public void setFighttype(String fighttype) {
		this.fighttype = fighttype;
	}
	
	
	
}
