/*
 * Callback that delivers one selection, passed as a single string.
 */
package com.example.quarilin.InterfaceTool;

public interface LeftDayInter {
	public void selectList(String selectList);
}
