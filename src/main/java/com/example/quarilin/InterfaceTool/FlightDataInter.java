package com.example.quarilin.InterfaceTool;

import com.example.quarilin.DataEncapsulation.FlightResultData;
import com.example.quarilin.DataEncapsulation.FlightoOrderResult;

import java.util.List;

/**
 * Callback for flight list and order results from a flight request.
 */
public interface FlightDataInter {
	/**
	 * isSuccess is true when the server answered ok, false when the request failed.
	 */
	public void getFlightData(List<FlightResultData> result,boolean isSuccess);
	/**返回订单信息*/
	public void getFlightOrder(FlightoOrderResult order);
}
