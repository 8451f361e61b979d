/*
 * Uploads a local file to OSS in two asynchronous steps. upLoadFile checks the path and sends a
 * StsTokenRequest for temporary credentials. StsTokenCallback calls uploadWithToken when the reply
 * succeeds. uploadWithToken builds a new OSSClient from the token's keys and endpoint. putObject
 * then writes to the bucket and object key named in the reply and attaches callback parameters and
 * variables parsed from the token's JSON strings. Progress and completion reach the caller only
 * through the two OSS callbacks it passes in.
 */
package com.drasalix.douanquan.upload.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.ui.AppSession;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OssUploader {

    private OssUploader() {
    }

    /**
     * Created eagerly and holds no state, so one shared instance serves every upload.
     */
    private static OssUploader instance = new OssUploader();

    public static OssUploader getInstance() {
        return instance;
    }

    /**
     * upload a file
     *
     * @param fileType 文件用途类型
     * @param businessId 该文件对应的业务主键
     * @param fileUri file path
     */
    public void upLoadFile(int fileType, int businessId, String fileUri, OSSProgressCallback<PutObjectRequest> callback, OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback) {

        // A null or empty path, or a missing file, throws at once, before any network call.
        if (TextUtils.isEmpty(fileUri)) {
            throw new NullPointerException();
        }

        File file = new File(fileUri);
        if (!file.exists()) {
            throw new NullPointerException();
        }

        // Takes the text after the last slash, for example "/sdcard/a/b.jpg" gives index 9 and
        // name "b.jpg"; with no slash, the index is -1 and the whole path is used.
        final int index = fileUri.lastIndexOf("/");
        final String fileName = fileUri.substring(index + 1);

        final String appId = "YOUR_APP_ID";

        // The path and both OSS callbacks are kept here until the token reply arrives.
        final ResponseCallback responseCallback = new StsTokenCallback(this, fileUri, callback, ossCallback);

        final StsTokenRequest stsTokenRequest = new StsTokenRequest(fileType, businessId, fileName, appId, responseCallback);

        // Returns immediately; the upload itself starts later from the HTTP response callback.
        stsTokenRequest.request();

    }

    /**
     * 通过token去上传文件至OSS
     */
    final void uploadWithToken(StsToken tokenObject, String fileUri, OSSProgressCallback<PutObjectRequest> callback, OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback) throws JSONException {

        final String ak = tokenObject.getAccessKeyId(); // get accessKey id
        final String sk = tokenObject.getAccessKeySecret(); // get accessKey secret
        final String stk = tokenObject.getSecurityToken(); // get token
        final String expiration = tokenObject.getExpiration(); // get expiration

        // Fixes this client to the credentials from this one reply.
        final StsCredentialProvider credentialProvider = new StsCredentialProvider(ak, sk, stk, expiration);
        final ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds, so 30000 means 30 seconds; the client allows up to 10
        // parallel requests and 2 retries.
        conf.setConnectionTimeout(30000); // 连接超时
        conf.setSocketTimeout(30000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // A new client is built for every upload, using the endpoint from the token reply.
        final OSS oss = new OSSClient(AppSession.getInstance().getContext(), tokenObject.getEndpoint(), credentialProvider, conf);
        putObject(oss, tokenObject, fileUri, callback, ossCallback);

    }

    /**
     * upload file
     *
     * @param oss    oss client
     * @param tokenObject token object
     * @param fileUri file path
     */
    private void putObject(final OSS oss, final StsToken tokenObject, String fileUri, OSSProgressCallback<PutObjectRequest> callback, OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback)
            throws JSONException {

        // The object key comes from the token reply; the local file name was only sent in the
        // token request.
        PutObjectRequest put = new PutObjectRequest(tokenObject.getBucket(), tokenObject.getObjectKey(), fileUri);

        // 文件的回调设置
        try {

            // callBack must be a JSON object string; an empty or malformed value throws a
            // JSONException, which is rethrown to StsTokenCallback and reported there as a
            // failure.
            JSONObject obj = new JSONObject(tokenObject.getCallBack());
            put.setCallbackParam(toMap(obj));

            obj = new JSONObject(tokenObject.getParams());
            put.setCallbackVars(toMap(obj));

            // 原文件的过程状态设置
            put.setProgressCallback(callback);

            // Returns at once; the outcome arrives through ossCallback.
            oss.asyncPutObject(put, ossCallback);

        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * JSONObject -> Map
     *
     * @param jsonObject json object
     * @return map
     */
    private Map<String, String> toMap(JSONObject jsonObject) {

        // Each value is stored through optString, so a nested object or number becomes its text
        // form.
        final Map<String, String> map = new HashMap<>();
        final Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = String.valueOf(iterator.next());
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }

}
