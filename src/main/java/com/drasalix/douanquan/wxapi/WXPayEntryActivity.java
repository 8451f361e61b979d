/*
 * Receives WeChat payment callbacks: the SDK dispatches each incoming intent back to this
 * activity, and onResp stores a successful pay response in the shared AppSession or shows a
 * failure toast.
 */
package com.drasalix.douanquan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.LogUtil;
import com.drasalix.douanquan.ui.AppSession;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls on the newest callback instead
		// of the launching one.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		LogUtil.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);

		// 5: WeChat pay response
		if (baseResp.getType() == 5) {
			// Only errCode 0 counts as success; every other code takes the toast branch.
			if (baseResp.errCode == 0) {
				AppSession.getInstance().setmResp(baseResp);
			} else {
				Toast.makeText(WXPayEntryActivity.this, R.string.pay_fail,
						Toast.LENGTH_SHORT).show();
			}
			// Finishes after both outcomes of a pay response, while other response types leave the
			// activity open.
			WXPayEntryActivity.this.finish();
		}
	}
}
