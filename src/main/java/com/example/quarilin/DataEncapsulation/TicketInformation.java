/*
 * Pairs the text flag ok with the order details in result; both read null until a setter or JSON
 * binder assigns them.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 下单与查询订单的返回结果。无参构造得到的对象 ok 为 null，表示失败。
 */
public class TicketInformation{
	private String ok;//"true" 为成功
	private OrderInformation result;//订单信息

	public String getOk() {
		return ok;
	}
	public void setOk(String ok) {
		this.ok = ok;
	}
	public OrderInformation getResult() {
		return result;
	}
	public void setResult(OrderInformation result) {
		this.result = result;
	}
}
