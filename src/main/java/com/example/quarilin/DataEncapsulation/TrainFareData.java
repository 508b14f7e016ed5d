/*
 * Serializable holder of one train's fares per seat or berth class, thirteen String fields each
 * with a plain getter and setter. Values start null and are stored as given, with no parsing.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * No serialVersionUID is declared and no warning is suppressed; the JVM derives the id from the
 * class, so renaming or adding fields breaks reading older serialised data.
 */
public class TrainFareData implements Serializable {
	
	private String gwspj;//高级软卧上铺票价
	private String gwxpj;//高级软卧下铺票价
	private String rwspj;//软卧上铺票价
	private String rwxpj;//软卧下铺票价
	/**
	 * As with every field here, a missing fare stays null, so callers must check for null before
	 * parsing.
	 */
	private String rz1pj;
	private String rz2pj;
	private String rzpj;
	private String swpj;
	private String tdpj;
	/**
	 * Hard berths have three price fields, upper, middle and lower, against two for each of the
	 * other sleeper classes.
	 */
	private String ywspj;//硬卧上铺
	private String ywxpj;//硬卧下铺
	private String ywzpj;//硬卧中铺
	private String yzpj;
	
	public String getGwspj() {
		return gwspj;
	}
	public void setGwspj(String gwspj) {
		this.gwspj = gwspj;
	}
	public String getGwxpj() {
		return gwxpj;
	}
	public void setGwxpj(String gwxpj) {
		this.gwxpj = gwxpj;
	}
	public String getRwspj() {
		return rwspj;
	}
	public void setRwspj(String rwspj) {
		this.rwspj = rwspj;
	}
	public String getRwxpj() {
		return rwxpj;
	}
	public void setRwxpj(String rwxpj) {
		this.rwxpj = rwxpj;
	}
	public String getRz1pj() {
		return rz1pj;
	}
	public void setRz1pj(String rz1pj) {
		this.rz1pj = rz1pj;
	}
	public String getRz2pj() {
		return rz2pj;
	}
	public void setRz2pj(String rz2pj) {
		this.rz2pj = rz2pj;
	}
	public String getRzpj() {
		return rzpj;
	}
	public void setRzpj(String rzpj) {
		this.rzpj = rzpj;
	}
	public String getSwpj() {
		return swpj;
	}
	public void setSwpj(String swpj) {
		this.swpj = swpj;
	}
	public String getTdpj() {
		return tdpj;
	}
	public void setTdpj(String tdpj) {
		this.tdpj = tdpj;
	}
	public String getYwspj() {
		return ywspj;
	}
	public void setYwspj(String ywspj) {
		this.ywspj = ywspj;
	}
	public String getYwxpj() {
		return ywxpj;
	}
	public void setYwxpj(String ywxpj) {
		this.ywxpj = ywxpj;
	}
	public String getYwzpj() {
		return ywzpj;
	}
	public void setYwzpj(String ywzpj) {
		this.ywzpj = ywzpj;
	}
	public String getYzpj() {
		return yzpj;
	}
	public void setYzpj(String yzpj) {
		this.yzpj = yzpj;
	}
	
}
