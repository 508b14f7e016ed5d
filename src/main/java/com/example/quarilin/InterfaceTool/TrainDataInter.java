/*
 * Callback pair: one method delivers a list of train rows keyed by name with a change flag, the
 * other delivers passenger ticket information.
 */
package com.example.quarilin.InterfaceTool;

import com.example.quarilin.DataEncapsulation.TicketInformation;

import java.util.HashMap;
import java.util.List;

public interface TrainDataInter {
	/**获取到网络数据*/
	public void getNetWorkData(List<HashMap<String, Object>> trainData, boolean isChanged);
	/**获取乘车人信息*/
	public void getPassengerMessage(TicketInformation ticketInformation);
}
