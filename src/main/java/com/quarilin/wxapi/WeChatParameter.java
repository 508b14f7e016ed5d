/*
 * Builds the signed parameters for WeChat Pay. Order and query maps go through toXml, which
 * escapes the values and closes the document with a sign taken from genSign. genPayReq fills a
 * PayReq and signs a separate map that mirrors its fields under lowercase names. Every nonce comes
 * from genNonceStr.
 */
package com.quarilin.wxapi;

import com.example.quarilin.Whither.MainUrl;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付的请求参数: 查询订单的XML, 调起支付的PayReq, 以及它们的签名
 */
public class WeChatParameter {

	/**
	 * 查询订单的XML
	 * @param orderId 商户订单号
	 */
	public static String genQueryOrder(String orderId) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", MainUrl.APP_ID);
		params.put("mch_id", MainUrl.MCH_ID);
		params.put("nonce_str", genNonceStr());
		params.put("out_trade_no", orderId);
		return toXml(params);
	}

	/**
	 * 调起微信支付的请求
	 * @param prepayId 统一下单返回的预支付交易会话标识
	 */
	public static BaseReq genPayReq(String prepayId) {
		PayReq req = new PayReq();
		req.appId = MainUrl.APP_ID;
		req.partnerId = MainUrl.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		// The timestamp is seconds since the epoch as text: 1700000123456 ms gives "1700000123".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The map is signed under these lowercase names, not the PayReq field names, and with the
		// exact nonce and timestamp already placed in req.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = genSign(params);
		return req;
	}

	/** 随机字符串, 32位 */
	static String genNonceStr() {
		// A UUID string is 36 characters including four hyphens, so removing them leaves 32 hex
		// characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 签名: 参数按名字排序, 非空的拼成 k=v&, 再接 key=API_KEY, MD5 后转大写
	 */
	static String genSign(Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		// Copying into a TreeMap sorts the keys in String order, uppercase before lowercase,
		// whatever map comes in. For {b=2, a=1, c=null}, the text signed is "a=1&b=2&key="
		// followed by API_KEY.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (entry.getValue() != null && entry.getValue().length() > 0 && !"sign".equals(entry.getKey())) {
				builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		builder.append("key=").append(MainUrl.API_KEY);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02X pads each byte to two uppercase hex digits, so the 16-byte digest gives 32
				// characters.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 加上签名, 拼成 <xml> */
	static String toXml(Map<String, String> params) {
		// Elements follow the map's iteration order, which is sorted when callers pass a TreeMap.
		// Only values are escaped, and the sign is computed over the unescaped values.
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			xml.append('<').append(entry.getKey()).append('>').append(escape(entry.getValue()))
					.append("</").append(entry.getKey()).append('>');
		}
		xml.append("<sign>").append(genSign(params)).append("</sign></xml>");
		return xml.toString();
	}

	private static String escape(String text) {
		// & is replaced first so the & inside the &lt; and &gt; added next is not escaped again:
		// "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
