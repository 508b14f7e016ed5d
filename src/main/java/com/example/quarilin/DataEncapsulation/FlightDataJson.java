/*
 * Wraps the flight result list; result stays null until assigned, so check it before iterating.
 */
package com.example.quarilin.DataEncapsulation;

import java.util.List;

/**
 * 航班查询的返回结果（fastjson 填充）。ok 由调用者在 JSONObject 上判断。
 */
public class FlightDataJson{
	private List<FlightResultData> result;//航班结果

	public List<FlightResultData> getResult() {
		return result;
	}
	public void setResult(List<FlightResultData> result) {
		this.result = result;
	}
}
