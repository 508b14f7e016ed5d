/*
 * Immutable city entry for the list: name, code and grouping letter, all set once in the
 * constructor and exposed only through getters.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 城市列表中的一个城市。
 */
public class CityData{
	private String name;
	private String code;
	private String cityLetter;//首字母

	public CityData(String name, String code, String cityLetter) {
		this.name = name;
		this.code = code;
		this.cityLetter = cityLetter;
	}

	public String getName() {
		return name;
	}
	public String getCode() {
		return code;
	}
	public String getCityLetter() {
		return cityLetter;
	}
}
