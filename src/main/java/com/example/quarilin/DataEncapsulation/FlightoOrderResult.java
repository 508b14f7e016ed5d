/*
 * Outcome of placing a flight order: status text, order code and error message, each set through a
 * setter. Any field left unset reads as null.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 机票下单结果：status 为 "OK" 或 "FAIL"。无参构造得到的对象表示下单失败。
 */
public class FlightoOrderResult{
	private String status;
	private String orderCode;
	private String errMsg;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
