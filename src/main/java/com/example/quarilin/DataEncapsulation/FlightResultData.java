/*
 * Pairs a list of FlightCabinList with a list of FlightSegmentList; both start null and the
 * setters store the given lists without copying.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;
import java.util.List;

/**
 * Serialising this object also needs every list element to be Serializable.
 */
public class FlightResultData implements Serializable{
	private List<FlightCabinList> cabinList;
	private List<FlightSegmentList> segmentList;
	public List<FlightCabinList> getCabinList() {
		return cabinList;
	}
	public void setCabinList(List<FlightCabinList> cabinList) {
		this.cabinList = cabinList;
	}
	public List<FlightSegmentList> getSegmentList() {
		return segmentList;
	}
	public void setSegmentList(List<FlightSegmentList> segmentList) {
		this.segmentList = segmentList;
	}
	
}
