/*
 * Wraps the update-check entries; result stays null until a setter or JSON binder assigns it.
 */
package com.example.quarilin.DataEncapsulation;

import java.util.List;

/**
 * 版本检查的返回结果。
 */
public class BasicUpdateDate{
	private List<UpdateRequestData> result;//版本信息各项

	public List<UpdateRequestData> getResult() {
		return result;
	}
	public void setResult(List<UpdateRequestData> result) {
		this.result = result;
	}
}
