/*
 * Version entry for one platform's city data: code and lastVersion as text, filled through
 * setters.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 一个平台的城市数据版本。
 */
public class CityVersion{
	private String code;//平台代码 TRAIN/FLIGHT
	private String lastVersion;//最新版本

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getLastVersion() {
		return lastVersion;
	}
	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}
}
