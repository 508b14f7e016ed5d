// A stand-in for the WeChat SDK (libammsdk), which no registry serves: only what the app uses.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** 与微信通信的接口 */
public interface IWXAPI {
	/** 向微信注册应用 */
	boolean registerApp(String appId);

	/** 读取微信带回的结果并交给 handler; 没有结果时返回 false */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** 向微信发送请求 */
	boolean sendReq(BaseReq req);
}
