/*
 * Callback that reports a chosen city's name, code and list position.
 */
package com.example.quarilin.InterfaceTool;

public interface SelectCityInter {
	public void returnCity(String cityName,String cityCode,int position);
}
