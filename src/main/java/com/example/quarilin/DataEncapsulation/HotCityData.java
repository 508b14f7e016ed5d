/*
 * Immutable name and code pair for a quick-pick city, set once in the constructor.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 热门或历史城市。
 */
public class HotCityData{
	private String name;
	private String code;

	public HotCityData(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}
	public String getCode() {
		return code;
	}
}
