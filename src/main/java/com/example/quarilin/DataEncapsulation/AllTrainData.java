/*
 * Wraps the train result list; result stays null until assigned, so readers must allow for a
 * missing list.
 */
package com.example.quarilin.DataEncapsulation;

import java.util.List;

/**
 * 车次查询的返回结果（fastjson 填充）。ok 由调用者在 JSONObject 上判断。
 */
public class AllTrainData{
	private List<TrainDataJavaBean> result;//车次结果

	public List<TrainDataJavaBean> getResult() {
		return result;
	}
	public void setResult(List<TrainDataJavaBean> result) {
		this.result = result;
	}
}
