// A stand-in for the WeChat SDK (libammsdk), which no registry serves: only what the app uses.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** 支付请求 */
public class PayReq extends BaseReq {
	/**
	 * Unlike the SDK's PayReq, no checkArgs is defined, so these fields are never validated before
	 * sending.
	 */
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
