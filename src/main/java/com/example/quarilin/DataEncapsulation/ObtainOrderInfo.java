/*
 * Immutable order record for display: route, code, departure time, price, state, type, order id,
 * mobile, seat, trip kind and prepay id. All are fixed by the constructor with no setters, and
 * every field except position is text.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 本地 orders 表中的一个订单。
 */
public class ObtainOrderInfo{
	private String from;
	private String to;
	private String code;//车次或航班号
	private String startTime;
	private String price;
	private String state;//订单状态
	private String type;//"train" 或 "flight"
	private String id;//订单号
	private String mobile;
	private String seat;//坐席
	private int position;//机票 1 单程 2 往返
	private String weChatOrder;//微信预支付编号

	/**
	 * Twelve positional parameters, eleven of them Strings, so a swapped pair such as from and to
	 * compiles without error. Keep this order: from, to, code, startTime, price, state, type, id,
	 * mobile, seat, position, weChatOrder.
	 */
	public ObtainOrderInfo(String from, String to, String code, String startTime, String price,
			String state, String type, String id, String mobile, String seat, int position,
			String weChatOrder) {
		this.from = from;
		this.to = to;
		this.code = code;
		this.startTime = startTime;
		this.price = price;
		this.state = state;
		this.type = type;
		this.id = id;
		this.mobile = mobile;
		this.seat = seat;
		this.position = position;
		this.weChatOrder = weChatOrder;
	}

	public String getFrom() {
		return from;
	}
	public String getTo() {
		return to;
	}
	public String getCode() {
		return code;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getPrice() {
		return price;
	}
	public String getState() {
		return state;
	}
	public String getType() {
		return type;
	}
	public String getId() {
		return id;
	}
	public String getMobile() {
		return mobile;
	}
	public String getSeat() {
		return seat;
	}
	public int getPosition() {
		return position;
	}
	public String getWeChatOrder() {
		return weChatOrder;
	}
}
