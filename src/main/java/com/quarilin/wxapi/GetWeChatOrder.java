/*
 * Places a WeChat unified order off the main thread and reports the prepay id back on it.
 * doInBackground fills a sorted parameter map and lets WeChatParameter sign it and wrap it in XML.
 * It posts that through HttpUtil and pulls prepay_id out of the reply with decodeXml.
 * onPostExecute passes the result to the callback, which must be set before execute because it is
 * called unconditionally.
 */
package com.quarilin.wxapi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import com.example.quarilin.InterfaceTool.WeChatInter;
import com.example.quarilin.Whither.MainApplication;
import com.example.quarilin.Whither.MainUrl;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信统一下单: 参数为 {金额(分), "train"或"flight", 订单号}, 把 prepay_id 交给回调, 没有时交 "null"
 */
public class GetWeChatOrder extends AsyncTask<String, Void, String> {
	/** 环境数据 */
	private Context context;
	/** 回调 */
	private WeChatInter callBack;

	public GetWeChatOrder(Context context) {
		this.context = context;
	}

	public void setCallBack(WeChatInter callBack) {
		this.callBack = callBack;
	}

	@Override
	protected String doInBackground(String... params) {
		MainApplication application = (MainApplication) context.getApplicationContext();
		Map<String, String> order = new TreeMap<String, String>();
		order.put("appid", MainUrl.APP_ID);
		order.put("mch_id", MainUrl.MCH_ID);
		order.put("nonce_str", WeChatParameter.genNonceStr());
		order.put("out_trade_no", params[2]);
		order.put("total_fee", params[0]);
		order.put("spbill_create_ip", "127.0.0.1");
		order.put("trade_type", "APP");
		// Only "train" and "flight" add a body and a notify_url; any other kind sends the order
		// without them.
		if ("train".equals(params[1])) {
			order.put("body", "火车票");
			order.put("notify_url", application.getWechat_callback_url());
		} else if ("flight".equals(params[1])) {
			order.put("body", "机票");
			order.put("notify_url", application.getFlight_wechat_callback_url());
		}
		byte[] buf = HttpUtil.httpPost(MainUrl.WECHAT_ORDER, WeChatParameter.toXml(order));
		// A failed post yields an empty array, which fails to parse and leaves an empty map.
		// prepay_id is then missing, so the text "null" is returned.
		String prepayId = decodeXml(new String(buf)).get("prepay_id");
		return prepayId == null ? "null" : prepayId;
	}

	@Override
	protected void onPostExecute(String result) {
		callBack.returnData(result);
	}

	/**
	 * 解析微信返回的XML, 根节点下的元素名和内容
	 */
	public Map<String, String> decodeXml(String content) {
		Map<String, String> xml = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Depth 2 means direct children of the root. For example,
				// <xml><return_code>X</return_code><prepay_id>P</prepay_id></xml> gives
				// {return_code=X, prepay_id=P}. Deeper elements are skipped, a repeated name keeps
				// its last value, and a parse error returns what was read so far.
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					xml.put(parser.getName(), parser.nextText());
				}
				event = parser.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return xml;
	}
}
