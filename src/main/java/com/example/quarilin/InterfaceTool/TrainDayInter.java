/*
 * Callback that reports a chosen day as a single string.
 */
package com.example.quarilin.InterfaceTool;

public interface TrainDayInter {
	public void returnDay(String day);
}
