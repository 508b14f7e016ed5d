/*
 * Holds one train's schedule details as plain text: departure and arrival times, the two stations,
 * duration, distance, train number and type. Each field has a getter and setter that store the
 * value without any check. The class is Serializable but declares no serialVersionUID, so the JVM
 * derives one from the class shape, and adding, removing or retyping a field makes earlier
 * serialized copies unreadable.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * 一个车次的基本信息（TrainDataJavaBean.info）。
 */
@SuppressWarnings("serial")
public class TrainInfoData implements Serializable{
	/**
	 * Values are stored exactly as set; nothing here parses or validates the HH:mm forms noted
	 * beside the fields.
	 */
	private String startTime;//出发时间 HH:mm
	private String endTime;//到达时间 HH:mm
	private String from;//出发站
	private String to;//到达站
	private String costTime;//历时 HH:mm
	private String distance;//里程
	private String trainCode;//车次
	private String trainType;//车型

	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String getCostTime() {
		return costTime;
	}
	public void setCostTime(String costTime) {
		this.costTime = costTime;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getTrainCode() {
		return trainCode;
	}
	public void setTrainCode(String trainCode) {
		this.trainCode = trainCode;
	}
	public String getTrainType() {
		return trainType;
	}
	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}
}
