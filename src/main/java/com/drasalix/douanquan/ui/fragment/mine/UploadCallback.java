/*
 * Receives the result of the OSS put-object upload started from MineFragment. On success it parses
 * the server callback body with fastjson. When that body's "success" flag is true, it reads
 * fileName and id from its "data" object and builds an UpdateAvatarRequest for the current
 * AppSession account. On failure it logs whichever of the two exceptions is present, then a
 * generic failure line.
 */
package com.drasalix.douanquan.ui.fragment.mine;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.drasalix.douanquan.api.request.UpdateAvatarRequest;
import com.drasalix.douanquan.util.LogUtil;
import com.drasalix.douanquan.ui.AppSession;

class UploadCallback implements OSSCompletedCallback<PutObjectRequest,PutObjectResult> {
	final MineFragment fragment;
	UploadCallback(MineFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(PutObjectRequest request, PutObjectResult result) {
		// The raw callback body is logged before parsing, so it is visible even if the parse
		// fails.
		LogUtil.i("UploadSuccess" + result.getServerCallbackReturnBody());
		JSONObject response = JSON.parseObject(result.getServerCallbackReturnBody());
		// deal with success
		if(response.getBoolean("success")){
			JSONObject data=response.getJSONObject("data");
			String fileName=data.getString("fileName");
			Integer id=data.getInteger("id");

			new UpdateAvatarRequest(AppSession.getInstance().getAccountId(), fileName, id,  null);
		}
	}

	@Override
	public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
		// Either exception may be null depending on where the upload failed, so each one is logged
		// only when present.
		if (serviceException != null) {
			LogUtil.i("ServiceException>>>"+serviceException.getMessage());
		}
		if (clientException != null) {
			LogUtil.i("ClientException>>>"+clientException.getMessage());
		}
		LogUtil.i("Uploadfail");
	}
}
