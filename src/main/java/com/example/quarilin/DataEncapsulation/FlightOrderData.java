/*
 * Wraps the order-placement result; result stays null until assigned, so check it before reading
 * status.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 机票下单的返回结果（fastjson 填充）。ok 由调用者在 JSONObject 上判断。
 */
public class FlightOrderData{
	private FlightoOrderResult result;//下单结果

	public FlightoOrderResult getResult() {
		return result;
	}
	public void setResult(FlightoOrderResult result) {
		this.result = result;
	}
}
