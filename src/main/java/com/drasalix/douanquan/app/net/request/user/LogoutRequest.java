/*
 * Sends a DELETE call named daq.user.logout for the current session. It takes only a callback.
 * When buildBizParam runs, it reads the token and device id from AppSession and nests them as
 * request.rawRequest. It also puts the inner request object, serialized with SortField, into the
 * inherited params map under the key request.
 */
package com.drasalix.douanquan.app.net.request.user;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.util.DeviceUtils;

/**
 * 用户退出
 */
public class LogoutRequest extends BaseRequest {

    public LogoutRequest(ResponseCallback callback){
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.service.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.user.logout";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject request = new JSONObject();
        JSONObject rawRequest = new JSONObject();

        // The token in the body comes from the session, the same source getAccessToken2 uses, so
        // it is whatever token is active when the body is built.
        rawRequest.put("accessToken", AppSession.getInstance().getAccessToken());
        rawRequest.put("deviceUid", DeviceUtils.getDeviceId(AppSession.getInstance().getContext()));

        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("rawRequest", rawRequest);
        request.put("request", jsonObject2);
        this.params.put("request", JSONObject.toJSONString(jsonObject2, SerializerFeature.SortField));
        return request.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.DELETE;
    }

}
