/*
 * Groups a train's fare, info and ticket data objects; each starts null and the setters store the
 * given object without copying.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * Serialising needs all three parts to be Serializable.
 */
public class TrainDataJavaBean implements Serializable{
	private TrainFareData fare;//价格数据
	private TrainInfoData info;
	private TrainTicketData ticket;//车票数据
	public TrainFareData getFare() {
		return fare;
	}
	public void setFare(TrainFareData fare) {
		this.fare = fare;
	}
	public TrainTicketData getTicket() {
		return ticket;
	}
	public void setTicket(TrainTicketData ticket) {
		this.ticket = ticket;
	}
	public TrainInfoData getInfo() {
		return info;
	}
	public void setInfo(TrainInfoData info) {
		this.info = info;
	}
	
	
}
