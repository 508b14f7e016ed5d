/*
 * Immutable train search request: cities, date, train code, seat kind and train kind as text, set
 * once and exposed only through getters. It is Serializable so it can be handed whole to the next
 * screen.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * 火车票查询条件，由 TrainActivity 传给 SelectTrainActivity。
 */
@SuppressWarnings("serial")
public class TrainDataTransfer implements Serializable{
	private String from;//出发城市
	private String to;//到达城市
	private String depDate;//出发日期 yyyy-MM-dd E
	private String trainCode;//车次
	private String seatType;//座位类型
	private String trainType;//车型

	/**
	 * Six String parameters in the order from, to, depDate, trainCode, seatType, trainType;
	 * swapping two compiles without warning.
	 */
	public TrainDataTransfer(String from, String to, String depDate, String trainCode,
			String seatType, String trainType) {
		this.from = from;
		this.to = to;
		this.depDate = depDate;
		this.trainCode = trainCode;
		this.seatType = seatType;
		this.trainType = trainType;
	}

	public String getFrom() {
		return from;
	}
	public String getTo() {
		return to;
	}
	public String getDepDate() {
		return depDate;
	}
	public String getTrainCode() {
		return trainCode;
	}
	public String getSeatType() {
		return seatType;
	}
	public String getTrainType() {
		return trainType;
	}
}
