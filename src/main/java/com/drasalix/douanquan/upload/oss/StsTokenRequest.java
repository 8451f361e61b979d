/*
 * Requests upload credentials from the API router by GET under the API name file.appToken, using
 * the session's access token. The business JSON has the shape {"command":{"rawRequest":{fileType,
 * businessId, fileName, appId}}}. buildBizParam also stores the serialized command object in the
 * inherited params map, so the base class signs it together with the system fields.
 */
package com.drasalix.douanquan.upload.oss;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class StsTokenRequest extends BaseRequest {

    private int fileType;
    private int businessId;
    private String fileName;
    private String appId;

    public StsTokenRequest(int fileType, int businessId, String fileName, String appId, ResponseCallback callback) {

        this.fileType = fileType;
        this.businessId = businessId;
        this.fileName = fileName;
        this.appId = appId;

        // Sets the inherited field so the base class's replies and failures reach this callback.
        this.callback = callback;
    }

    @Override
    protected String getUrl() {
        return "https://api.app-service.example/router";
    }

    @Override
    protected String getApiName() {
        return "file.appToken";
    }

    @Override
    protected String getAccessToken2() {
        // May be empty; the base class then sends and signs an empty session.
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {

        final JSONObject rootObj = new JSONObject();
        final JSONObject paramObj = new JSONObject();

        paramObj.put("fileType", fileType);
        paramObj.put("businessId", businessId);
        paramObj.put("fileName", fileName);
        paramObj.put("appId", appId);

        final JSONObject rawObj = new JSONObject();
        rawObj.put("rawRequest", paramObj);

        rootObj.put("command", rawObj);

        // Only the object under "command" is signed, serialized with the SortField feature. The
        // wrapping root object is sent but not signed.
        final String command = JSONObject.toJSONString(rawObj, SerializerFeature.SortField);
        params.put("command", command);

        return rootObj.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

}
