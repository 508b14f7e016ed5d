// A stand-in for the WeChat SDK (libammsdk), which no registry serves: only what the app uses.
// WeChat cannot run here, so a pay request is answered at once, and answered unpaid
// (ERR_USER_CANCEL): the result goes back as the real app sends it, by starting the calling
// app's <package>.wxapi.WXPayEntryActivity with the result in the intent.
// answerPaidForTests is a switch for tests only: a test that sets it gets ERR_OK. No app code sets it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/** 创建 IWXAPI */
public class WXAPIFactory {

	/** For tests only: when true, pay requests are answered ERR_OK instead of ERR_USER_CANCEL. */
	public static boolean answerPaidForTests = false;

	/** 结果的类型 */
	private static final String KEY_TYPE = "wxapi_resp_type";
	/** 结果的错误码 */
	private static final String KEY_ERR_CODE = "wxapi_resp_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				// Always true without contacting WeChat, unlike the SDK, which can return false
				// when registration fails.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Any request other than PayReq gets false here, while the SDK also sends other
				// kinds, such as SendAuth.Req.
				if (!(req instanceof PayReq)) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(KEY_TYPE, PayResp.TYPE);
				intent.putExtra(KEY_ERR_CODE, answerPaidForTests ? ErrCode.ERR_OK : ErrCode.ERR_USER_CANCEL);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(KEY_TYPE, 0) != PayResp.TYPE || !intent.hasExtra(KEY_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(KEY_ERR_CODE, ErrCode.ERR_COMM);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
