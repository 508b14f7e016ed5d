/*
 * Two-level response: the text flag ok beside a nested Result that holds the segment list. Result
 * is a static nested class so a binder can create it without an outer instance.
 */
package com.example.quarilin.DataEncapsulation;

import java.util.List;

/**
 * 支付页查询机票订单的返回结果：result 中的 segments 为各航段。
 */
public class FlightDatas{
	private String ok;//"true" 为成功
	private Result result;

	public String getOk() {
		return ok;
	}
	public void setOk(String ok) {
		this.ok = ok;
	}
	public Result getResult() {
		return result;
	}
	public void setResult(Result result) {
		this.result = result;
	}

	public static class Result {
		private List<SegmentsData> segments;//航段，返程时有两段

		public List<SegmentsData> getSegments() {
			return segments;
		}
		public void setSegments(List<SegmentsData> segments) {
			this.segments = segments;
		}
	}
}
