/*
 * Pairs the text flag ok with the image list; both read null until assigned, so check them before
 * use.
 */
package com.example.quarilin.DataEncapsulation;

import java.util.List;

/**
 * 广告图片查询的返回结果。
 */
public class ImageDateResult{
	private String ok;//"true" 为成功
	private List<ImageData> result;//广告图片

	public String getOk() {
		return ok;
	}
	public void setOk(String ok) {
		this.ok = ok;
	}
	public List<ImageData> getResult() {
		return result;
	}
	public void setResult(List<ImageData> result) {
		this.result = result;
	}
}
