/*
 * Asks the backend to send a verification code for a mobile number through daq.sms.sendVerCode,
 * with no access token since getAccessToken2 returns null. The constructor stores the mobile
 * number, domain and callback, then calls request(). buildBizParam wraps mobile, domain and
 * deviceUid as rawRequest inside a command.
 */
package com.drasalix.douanquan.api.user;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.util.DeviceUtils;
import com.drasalix.douanquan.ui.AppSession;

public class SendVerCodeRequest extends BaseRequest {

    private String mobile;
    private String domain;

    public SendVerCodeRequest(String mobile, String domain, ResponseCallback callback) {

        this.mobile = mobile;
        this.domain = domain;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.app-backend.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.sms.sendVerCode";
    }

    @Override
    protected String getAccessToken2() {
        return null;
    }

    @Override
    protected String buildBizParam() {
        JSONObject request = new JSONObject();

        JSONObject rawReq = new JSONObject();
        rawReq.put("mobile", mobile);
        rawReq.put("domain", domain);
        // deviceUid is taken from DeviceUtils with the AppSession context, as in
        // RegisterUserRequest.
        rawReq.put("deviceUid", DeviceUtils.getDeviceId(AppSession.getInstance().getContext()));

        JSONObject command = new JSONObject();
        command.put("rawRequest", rawReq);
        request.put("request", command);
        // The wrapping matches RegisterUserRequest but uses the key "request". The body holds
        // {"request":{"rawRequest":{...}}}, and params holds the command serialized with
        // SortField.
        String commandJSONString = JSONObject.toJSONString(command, SerializerFeature.SortField);
        params.put("request", commandJSONString);

        return request.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
