/*
 * Sends a GET call named im.message.userwithall.list for the account held in AppSession. It takes
 * only a callback. When buildBizParam runs, it reads the account id from the session and puts it
 * under the key user in both the body and params.
 */
package com.drasalix.douanquan.app.net.request.user;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class UserWithAllMessageListRequest extends BaseRequest {

    public UserWithAllMessageListRequest(ResponseCallback callback) {
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.service.example/router";
    }

    @Override
    protected String getApiName() {
        return "im.message.userwithall.list";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject request = new JSONObject();
        // Nothing but the session identifies the user here, so AppSession must already hold an
        // account id when the body is built.
        request.put("user", AppSession.getInstance().getAccountId());
        this.params.put("user", AppSession.getInstance().getAccountId());
        return request.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }



}
