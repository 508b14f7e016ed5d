/*
 * Bundles what the payment screen needs about one order: where the request came from, the order
 * id, price, mobile, trip kind and any prepay id. All fields are fixed at construction, and the
 * class is Serializable so it can travel as an Intent extra.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * 要支付的订单，传给 WXPayEntryActivity。
 */
@SuppressWarnings("serial")
public class WXPayEntryData implements Serializable{
	private String position;//"other" 新订单，"pay" 来自订单列表
	private String orderId;
	private String orderPrice;
	private String mobile;
	private String type;//"train" 或 "flight"
	/**
	 * With no prepay id this holds the text "null", which is what GetWeChatOrder hands back, so
	 * test it with "null".equals rather than a null check.
	 */
	private String weChatOrder;//微信预支付编号或 "null"

	public WXPayEntryData(String position, String orderId, String orderPrice, String mobile,
			String type, String weChatOrder) {
		this.position = position;
		this.orderId = orderId;
		this.orderPrice = orderPrice;
		this.mobile = mobile;
		this.type = type;
		this.weChatOrder = weChatOrder;
	}

	public String getPosition() {
		return position;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderPrice() {
		return orderPrice;
	}
	public String getMobile() {
		return mobile;
	}
	public String getType() {
		return type;
	}
	public String getWeChatOrder() {
		return weChatOrder;
	}
}
