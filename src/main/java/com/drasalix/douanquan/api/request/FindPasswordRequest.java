/*
 * Sends a password reset for an account, with the new password and a verification code, as a PUT
 * to the router. The constructor stores its arguments and callback and then calls the inherited
 * request(), so construction alone starts the call. getAccessToken2 returns null, so no session
 * token goes with it.
 */
package com.drasalix.douanquan.api.request;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.sina.weibo.sdk.utils.MD5;

public class FindPasswordRequest extends BaseRequest {

    private String account;
    private String password;
    private String verCode;

    public FindPasswordRequest(String account, String password, String verCode, ResponseCallback callback) {
        this.account = account;
        this.password = password;
        this.verCode = verCode;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.user.password.find";
    }

    @Override
    protected String getAccessToken2() {
        return null;
    }

    @Override
    protected String buildBizParam() {
        JSONObject rootJson = new JSONObject();//最外层的对象

        JSONObject rawRequestJson = new JSONObject();
        rawRequestJson.put("account", account);
        // The new password is sent as its MD5 digest in uppercase hex, never as the typed text.
        rawRequestJson.put("password", MD5.hexdigest(password).toUpperCase());
        rawRequestJson.put("verCode", verCode);

        JSONObject reqFindPasswordCommandsJson = new JSONObject();
        reqFindPasswordCommandsJson.put("rawRequest", rawRequestJson);
        rootJson.put("reqFindPasswordCommands", reqFindPasswordCommandsJson);
        // params gets the sorted-key JSON of the wrapper alone, while the returned string nests
        // that same wrapper under reqFindPasswordCommands.
        params.put("reqFindPasswordCommands", JSONObject.toJSONString(reqFindPasswordCommandsJson, SerializerFeature.SortField));

        return rootJson.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
