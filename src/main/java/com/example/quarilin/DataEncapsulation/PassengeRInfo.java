/*
 * Passenger details held as text and fixed at construction: type, name, document type and its id,
 * document number, birth date and insurance. It is Serializable so it can move between screens,
 * and AllPassengeRInfo extends it with a stored row number.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * 要保存的飞机乘机人。
 */
@SuppressWarnings("serial")
public class PassengeRInfo implements Serializable{
	private String type;//乘客类型
	private String name;//姓名
	private String credentials;//证件类型
	private String credentialsId;//证件类型编号
	private String credentials_number;//证件号码
	private String birth;//出生日期
	private String insurance;//保险

	/**
	 * All seven parameters are Strings, in the order type, name, credentials, credentialsId,
	 * credentials_number, birth, insurance; a swap compiles silently.
	 */
	public PassengeRInfo(String type, String name, String credentials, String credentialsId,
			String credentials_number, String birth, String insurance) {
		this.type = type;
		this.name = name;
		this.credentials = credentials;
		this.credentialsId = credentialsId;
		this.credentials_number = credentials_number;
		this.birth = birth;
		this.insurance = insurance;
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
	public String getCredentialsId() {
		return credentialsId;
	}
	public String getCredentials_number() {
		return credentials_number;
	}
	public String getBirth() {
		return birth;
	}
	public String getInsurance() {
		return insurance;
	}
}
