/*
 * Handles the WeChat SDK's share result: onCreate passes the launching intent to an IWXAPI with
 * this activity as handler, and onResp parses an id from the transaction into _aid, toasts the
 * outcome and finishes. On success with an id, the "share" task sends the session's member id and
 * _aid via netClient.share.
 */
package com.norrono.dwx.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.norrono.base.baseActivity;
import com.norrono.base.baseSession;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends baseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private String _aid;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}
    
	@Override
	public Object onAsyncTaskInBackground(String tag, Object[] params)throws Exception {
		if(tag != null && tag.equals("share")){
			return netClient.share(baseSession.getInstance().getMid(),_aid);
		}
		return null;
	}
	
	@Override
	public void onAsyncTaskEnd(String taskId, String tag, Object[] params,Object result) {
		if(result != null){
			dJsonEntity rsp = (dJsonEntity)result;
			if (rsp.getHead().hasError()) return;
			if(tag.equals("share")){
				if(rsp.getBody().optBoolean("status")){
				}
			}
		}
	}
	
	@Override
	public void onReq(BaseReq req) {
	}
	
	@Override
	public void onResp(BaseResp resp) {
		Log.v("baseResp", "hello world");
		// transaction format: "<length>l<aid>..."
		_aid = parseAid(resp.transaction);
		String result = "";
		switch(resp.errCode){
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			// With no parsed id, nothing is sent, but the success toast still shows.
			if (_aid != null) {
				executeAsyncTask("share");
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享被拒绝";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消分享";
			break;
		default:
			result = "分享发生未知错误，请稍后再试!";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		this.finish();
	}

	/**
	 * Digits before the first 'l' give a length, and that many characters after it are returned;
	 * for example "3labcXY" gives sep 1, len 3 and result "abc". Null input, a missing or leading
	 * 'l', a bad or negative prefix, or a length past the end gives null.
	 */
	private static String parseAid(String transaction) {
		if (transaction == null) return null;
		int sep = transaction.indexOf('l');
		if (sep <= 0) return null;
		int len;
		try {
			len = Integer.parseInt(transaction.substring(0, sep));
		} catch (NumberFormatException e) {
			return null;
		}
		int start = sep + 1;
		if (len < 0 || len > transaction.length() - start) return null;
		return transaction.substring(start, start + len);
	}
}
