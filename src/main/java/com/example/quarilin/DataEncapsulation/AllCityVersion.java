/*
 * Holds per-platform version entries; result stays null until a setter or JSON binder assigns it.
 */
package com.example.quarilin.DataEncapsulation;

import java.util.List;

/**
 * 城市数据版本查询的返回结果。
 */
public class AllCityVersion{
	private List<CityVersion> result;

	public List<CityVersion> getResult() {
		return result;
	}
	public void setResult(List<CityVersion> result) {
		this.result = result;
	}
}
