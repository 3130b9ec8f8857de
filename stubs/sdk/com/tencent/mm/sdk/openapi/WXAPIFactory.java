// Stand-in for the vendor's WeChat SDK (a share service that can't be had here): only what the app calls.
// No network: sendReq answers at once with errCode OK and the request's transaction, delivered the way
// the real service calls an app back: it starts <package>.wxapi.WXEntryActivity with the response in
// the intent, and handleIntent reads it back and calls the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	private static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
	private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_OK);
				intent.putExtra(KEY_TRANSACTION, req.transaction);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(KEY_ERRCODE)) {
					return false;
				}
				// Always a SendMessageToWX.Resp, never onReq; the real SDK also hands requests
				// from WeChat to onReq.
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_OK);
				resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
