/*
 * Registers a new user from an account name, password and verification code, posted to
 * daq.user.register. getAccessToken2 returns null, so this request carries no session token. The
 * constructor stores the inputs and callback, then calls request(). buildBizParam hashes the
 * password, adds origin and device fields, and wraps everything as rawRequest inside
 * reqRegisterCommand.
 */
package com.drasalix.douanquan.api.user;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.util.DeviceUtils;
import com.drasalix.douanquan.ui.AppSession;
import com.sina.weibo.sdk.utils.MD5;

public class RegisterUserRequest extends BaseRequest {
    private String account;
    private String password;
    private String verCode;

    public RegisterUserRequest(String account, String password, String verCode, ResponseCallback callback) {
        this.account = account;
        this.password = password;
        this.verCode = verCode;
        this.callback = callback;

        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.app-backend.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.user.register";
    }

    @Override
    protected String getAccessToken2() {
        return null;
    }

    @Override
    protected String buildBizParam() {
        JSONObject request = new JSONObject();

        JSONObject rawReq = new JSONObject();
        rawReq.put("account", account);
        // The password is never sent as typed. It is hashed with MD5, and the hex digest is
        // upper-cased.
        rawReq.put("password", MD5.hexdigest(password).toUpperCase());
        rawReq.put("verCode", verCode);
        // origin is the fixed tag DAQ-Android on every registration from this class.
        rawReq.put("origin", "DAQ-Android");
        // deviceUid is read from DeviceUtils using the context held by AppSession, so that context
        // must be available when the request is built.
        rawReq.put("deviceUid", DeviceUtils.getDeviceId(AppSession.getInstance().getContext()));

        JSONObject command = new JSONObject();
        command.put("rawRequest", rawReq);
        request.put("reqRegisterCommand", command);
        // The command is serialized on its own with SortField and stored in params under
        // reqRegisterCommand. The returned body nests the same command as an object under that
        // key.
        String commandJSONString = JSONObject.toJSONString(command, SerializerFeature.SortField);
        params.put("reqRegisterCommand", commandJSONString);

        return request.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
