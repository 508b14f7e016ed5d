/*
 * Callback that reports a chosen day string together with its position.
 */
package com.example.quarilin.InterfaceTool;

public interface FlightDayInter {
	public void returnDay(String day,int position);
}
