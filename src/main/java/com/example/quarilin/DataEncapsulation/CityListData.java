/*
 * City record as received, with a setter for each field so a JSON binder can fill it by property
 * name. Every field, including the hot flag and the sort key, is kept as text.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 服务器返回的一个城市。
 */
public class CityListData{
	private String isHot;//"1" 为热门
	private String name;
	private String pinyin;
	private String platformCode;
	/**
	 * Held as a String, so any ordering by this field compares text unless it is converted first.
	 */
	private String sort;
	private String code;

	public String getIsHot() {
		return isHot;
	}
	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getPlatformCode() {
		return platformCode;
	}
	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
