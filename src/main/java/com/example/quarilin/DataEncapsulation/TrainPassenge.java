/*
 * Carries one passenger's type, name, document kind and number, sex and birth date. All are set
 * once through the constructor and exposed only through getters, so changing a passenger means
 * building a new object. Because no serialVersionUID is declared, field changes break earlier
 * serialized copies.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * 要保存的火车乘车人。
 */
@SuppressWarnings("serial")
public class TrainPassenge implements Serializable{
	private String type;//乘客类型
	private String name;//姓名
	private String credentials;//证件类型
	private String credentials_number;//证件号码
	private String sex;//性别
	private String birth;//出生日期

	public TrainPassenge(String type, String name, String credentials, String credentials_number,
			String sex, String birth) {
		this.type = type;
		this.name = name;
		this.credentials = credentials;
		this.credentials_number = credentials_number;
		this.sex = sex;
		this.birth = birth;
	}

	public String getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public String getCredentials() {
		return credentials;
	}
	public String getCredentials_number() {
		return credentials_number;
	}
	public String getSex() {
		return sex;
	}
	public String getBirth() {
		return birth;
	}
}
