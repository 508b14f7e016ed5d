/*
 * Extends the passenger with perseid, the number its row has in the database, and keeps every
 * inherited field unchanged.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 已保存的火车乘车人（train 表的一行）。
 */
@SuppressWarnings("serial")
public class TrainPassengeRInfo extends TrainPassenge{
	private int perseid;//数据库中的编号

	public TrainPassengeRInfo(String type, String name, String credentials,
			String credentials_number, String sex, String birth, int perseid) {
		super(type, name, credentials, credentials_number, sex, birth);
		this.perseid = perseid;
	}

	public int getPerseid() {
		return perseid;
	}
}
