/*
 * A plain name and value pair with setters and getters; unlike the other holders here it is not
 * Serializable.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 版本信息的一项：name 为项名，value 为其值。
 */
public class UpdateRequestData{
	private String name;
	private String value;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
