package com.example.quarilin.InterfaceTool;

import com.example.quarilin.DataEncapsulation.FlightResultData;
import com.example.quarilin.DataEncapsulation.FlightoOrderResult;

import java.util.List;

/**
 * Callback for flight list and order results from a flight request.
 */
public interface FlightDataInter {
	/**
	 * whetherEmpty flags an empty result, so the list need not be checked.
	 */
	public void getFlightData(List<FlightResultData> result,boolean whetherEmpty);
	/**返回订单信息*/
	public void getFlightOrder(FlightoOrderResult order);
}
