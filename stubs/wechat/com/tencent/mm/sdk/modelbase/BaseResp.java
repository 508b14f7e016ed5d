// A stand-in for the WeChat SDK (libammsdk), which no registry serves: only what the app uses.
package com.tencent.mm.sdk.modelbase;

/** 微信返回的结果 */
public abstract class BaseResp {

	/** 错误码 */
	public interface ErrCode {
		/**
		 * Only three codes are here; the WeChat SDK's ErrCode also defines others, such as
		 * ERR_AUTH_DENIED.
		 */
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	/** 错误码, 见 {@link ErrCode} */
	public int errCode;

	/** 结果的类型, 支付为 5 */
	public abstract int getType();
}
