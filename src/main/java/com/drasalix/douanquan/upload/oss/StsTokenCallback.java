/*
 * Receives the token service's reply for one upload and starts the upload. A reply whose success
 * flag is true has its data object copied into an StsToken, which goes to
 * OssUploader.uploadWithToken with the stored path and callbacks. Transport failures and JSON
 * errors reach the caller's completion callback as a ClientException. An empty reply, or one whose
 * success flag is false or missing, produces no callback at all.
 */
package com.drasalix.douanquan.upload.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.drasalix.douanquan.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class StsTokenCallback implements ResponseCallback {

    final String filePath;
    final OSSProgressCallback<PutObjectRequest> callback;
    final OssUploader uploader;
    final OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback;

    StsTokenCallback(OssUploader uploader, String filePath, OSSProgressCallback<PutObjectRequest> callback,
                     OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        this.uploader = uploader;
        this.filePath = filePath;
        this.callback = callback;
        ossCallback = listener;
    }

    @Override
    public void onFailure(Exception e) {
        notifyFailure(e);
    }

    private void notifyFailure(Exception e) {
        if (ossCallback != null) {
            // The request and service-exception arguments are null, so the listener must handle
            // nulls on this path.
            ossCallback.onFailure(null, new ClientException(e), null);
        }
    }

    @Override
    public void onResponse(String json) {

        if (!TextUtils.isEmpty(json)) {

            try {

                final JSONObject result = new JSONObject(json);
                // optBoolean treats a missing flag as false.
                final boolean success = result.optBoolean("success");

                if (success) {
                    final JSONObject baseObject = result.optJSONObject("data");
                    final StsToken baseToken = new StsToken();
                    // optString gives an empty string for any missing key, and that value is
                    // copied into the token as is.
                    baseToken.setAccessKeyId(baseObject.optString("accessKeyId"));
                    baseToken.setAccessKeySecret(baseObject.optString("accessKeySecret"));
                    baseToken.setSecurityToken(baseObject.optString("securityToken"));
                    baseToken.setExpiration(baseObject.optString("expiration"));
                    baseToken.setEndpoint(baseObject.optString("endpoint"));
                    baseToken.setBucket(baseObject.optString("bucket"));
                    baseToken.setObjectKey(baseObject.optString("objectKey"));
                    baseToken.setCallBack(baseObject.optString("callBack"));
                    baseToken.setParams(baseObject.optString("params"));

                    // A JSONException from parsing callBack or params inside uploadWithToken also
                    // lands in the catch below.
                    uploader.uploadWithToken(baseToken, filePath, callback, ossCallback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyFailure(e);
            }
        }
    }
}
