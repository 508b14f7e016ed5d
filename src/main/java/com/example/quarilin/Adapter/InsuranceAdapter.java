/*
 * Reuses the single-choice row adapter with five fixed share-count labels, so the first row starts
 * out marked.
 */
package com.example.quarilin.Adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 保险份数单选列表
 */
public class InsuranceAdapter extends FlightPassengerAdapter{
		/**
		 * JudgingPosition.getNumber maps these to 1-5, so row n-1 holds n shares.
		 */
		public InsuranceAdapter(Activity activity) {
			super(activity, new ArrayList<String>(Arrays.asList("一份","两份","三份","四份","五份")));
		}
}
