/*
 * Posts an avatar choice for an account: its URL, its numeric id and the account id, wrapped as
 * rawRequest inside reqUpdateAvatarCommand. The constructor keeps the arguments and callback and
 * then calls the inherited request(), so the call starts as soon as the object is built. The
 * session's current access token is supplied with it.
 */
package com.drasalix.douanquan.api.request;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class UpdateAvatarRequest extends BaseRequest {

    private String accountId;
    private String avatarUrl;
    private int avatarId;

    public UpdateAvatarRequest(String accountId, String avatarUrl, int avatarId, ResponseCallback callback) {
        this.accountId = accountId;
        this.avatarUrl = avatarUrl;
        this.avatarId = avatarId;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.user.avatar.upload";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rootJson = new JSONObject();//最外层的对象

        JSONObject rawRequestJson = new JSONObject();
        rawRequestJson.put("accountId", accountId);
        rawRequestJson.put("url", avatarUrl);
        // avatarId goes in as a JSON number, unlike the string values beside it.
        rawRequestJson.put("id", avatarId);

        JSONObject reqAccountResetCommandsJson = new JSONObject();
        reqAccountResetCommandsJson.put("rawRequest", rawRequestJson);
        rootJson.put("reqUpdateAvatarCommand", reqAccountResetCommandsJson);
        // The wrapper appears twice: as sorted-key JSON text in params, and nested inside the
        // returned root string.
        params.put("reqUpdateAvatarCommand", JSONObject.toJSONString(reqAccountResetCommandsJson, SerializerFeature.SortField));

        return rootJson.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
