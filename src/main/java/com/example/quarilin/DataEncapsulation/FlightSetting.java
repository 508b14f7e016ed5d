/*
 * Plain settings holder with eight int values and four URL strings, each behind a getter and
 * setter. Unlike the other beans in this package it does not implement Serializable, so it cannot
 * be passed where a Serializable is required.
 */
package com.example.quarilin.DataEncapsulation;

public class FlightSetting {
	/**
	 * The int fields start at 0 until set, so a zero cannot be told apart from a value that was
	 * never supplied.
	 */
	private int before_booking;
	private int before_sell;
	private int request_time_out;
	private int order_keep_times;
	private int ins_price;
	private int express_price;
	private int delay_ins_price;
	private int advance_sale_days;
	/**
	 * The String fields start null; callers must check before using them.
	 */
	private String rule_url;
	private String wechat_callback_url;
	private String delay_ins_rule_url;
	private String ins_rule_url;
	public int getBefore_booking() {
		return before_booking;
	}
	public void setBefore_booking(int before_booking) {
		this.before_booking = before_booking;
	}
	public int getBefore_sell() {
		return before_sell;
	}
	public void setBefore_sell(int before_sell) {
		this.before_sell = before_sell;
	}
	public int getRequest_time_out() {
		return request_time_out;
	}
	public void setRequest_time_out(int request_time_out) {
		this.request_time_out = request_time_out;
	}
	public int getOrder_keep_times() {
		return order_keep_times;
	}
	public void setOrder_keep_times(int order_keep_times) {
		this.order_keep_times = order_keep_times;
	}
	public int getIns_price() {
		return ins_price;
	}
	public void setIns_price(int ins_price) {
		this.ins_price = ins_price;
	}
	public int getExpress_price() {
		return express_price;
	}
	public void setExpress_price(int express_price) {
		this.express_price = express_price;
	}
	public int getDelay_ins_price() {
		return delay_ins_price;
	}
	public void setDelay_ins_price(int delay_ins_price) {
		this.delay_ins_price = delay_ins_price;
	}
	public int getAdvance_sale_days() {
		return advance_sale_days;
	}
	public void setAdvance_sale_days(int advance_sale_days) {
		// Accepts any int, including negative values; there is no range check.
		this.advance_sale_days = advance_sale_days;
	}
	public String getRule_url() {
		return rule_url;
	}
	public void setRule_url(String rule_url) {
		this.rule_url = rule_url;
	}
	public String getWechat_callback_url() {
		return wechat_callback_url;
	}
	public void setWechat_callback_url(String wechat_callback_url) {
		this.wechat_callback_url = wechat_callback_url;
	}
	public String getDelay_ins_rule_url() {
		return delay_ins_rule_url;
	}
	public void setDelay_ins_rule_url(String delay_ins_rule_url) {
		this.delay_ins_rule_url = delay_ins_rule_url;
	}
	public String getIns_rule_url() {
		return ins_rule_url;
	}
	public void setIns_rule_url(String ins_rule_url) {
		this.ins_rule_url = ins_rule_url;
	}
	
}
