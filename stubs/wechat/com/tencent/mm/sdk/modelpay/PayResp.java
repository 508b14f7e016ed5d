// A stand-in for the WeChat SDK (libammsdk), which no registry serves: only what the app uses.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** 支付结果 */
public class PayResp extends BaseResp {

	/** 支付结果的类型 */
	public static final int TYPE = 5;

	@Override
	public int getType() {
		return TYPE;
	}
}
