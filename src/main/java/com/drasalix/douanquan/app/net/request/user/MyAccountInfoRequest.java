/*
 * Fetches account info with a GET call named daq.my.account.info for the accountId passed in. The
 * constructor stores the id with the callback, then calls the inherited request().
 */
package com.drasalix.douanquan.app.net.request.user;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class MyAccountInfoRequest extends BaseRequest {

    private String accountId;

    public MyAccountInfoRequest(String accountId, ResponseCallback callback){
        this.accountId = accountId;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.service.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.my.account.info";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params1 = new JSONObject();
        params1.put("accountId", accountId);

        // The id goes into the body and into params unchanged. Unlike several sibling requests, it
        // comes from the caller, not from AppSession.
        this.params.put("accountId", accountId);

        return params1.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

}
