/*
 * Builds a POST login call named daq.user.login. The constructor stores account, password and
 * callback, then calls the inherited request(). buildBizParam wraps the account, the hashed
 * password and the device id in rawRequest inside reqLoginCommand. It returns that as the body and
 * also puts reqLoginCommand, as a string, into the inherited params map.
 */
package com.drasalix.douanquan.app.net.request.user;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.util.DeviceUtils;
import com.sina.weibo.sdk.utils.MD5;

/**
 * 用户登录
 */
public class LoginRequest extends BaseRequest {

    private String account;
    private String password;

    public LoginRequest(String account, String password, ResponseCallback callback) {
        this.account = account;
        this.password = password;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.service.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.user.login";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {

        JSONObject request = new JSONObject();
        JSONObject rawRequest = new JSONObject();
        rawRequest.put("account", account);
        // Only the upper-cased MD5 hex digest of the password is sent, never the plain text, in
        // both the body and params.
        rawRequest.put("password", MD5.hexdigest(password).toUpperCase());
        // The device id is read through the context held by AppSession at the moment the body is
        // built.
        rawRequest.put("deviceUid", DeviceUtils.getDeviceId(AppSession.getInstance().getContext()));

        JSONObject reqLoginCommand = new JSONObject();
        reqLoginCommand.put("rawRequest", rawRequest);
        request.put("reqLoginCommand", reqLoginCommand);

        // params holds the reqLoginCommand level, without the outer request wrapper, serialized
        // with the SortField feature.
        this.params.put("reqLoginCommand", JSONObject.toJSONString(reqLoginCommand, SerializerFeature.SortField));

        return request.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
