/*
 * Adds perseid to the inherited passenger fields. perseid is fixed at construction with no setter,
 * and the class is Serializable through its parent.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 已保存的飞机乘机人（passenger 表的一行）。
 */
@SuppressWarnings("serial")
public class AllPassengeRInfo extends PassengeRInfo{
	private int perseid;//数据库中的编号

	public AllPassengeRInfo(String type, String name, String credentials, String credentialsId,
			String credentials_number, String birth, String insurance, int perseid) {
		super(type, name, credentials, credentialsId, credentials_number, birth, insurance);
		this.perseid = perseid;
	}

	public int getPerseid() {
		return perseid;
	}
}
