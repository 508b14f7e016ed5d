/*
 * Holds the city list; result stays null until a setter or JSON binder assigns it.
 */
package com.example.quarilin.DataEncapsulation;

import java.util.List;

/**
 * 城市列表查询的返回结果。
 */
public class AllCityListData{
	private List<CityListData> result;

	public List<CityListData> getResult() {
		return result;
	}
	public void setResult(List<CityListData> result) {
		this.result = result;
	}
}
