package com.example.quarilin.InterfaceTool;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Callback pair for request results; requestCode tells which request answered.
 */
public interface VolleyDataInter {
	public void  onDataChanged(JSONObject json, int requestCode);
	public void onErrorHappened(VolleyError error, int requestCode);
}
