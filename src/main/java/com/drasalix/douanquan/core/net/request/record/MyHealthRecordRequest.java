/*
 * Loads the health record that belongs to a given account with a GET. The account ID is held in a
 * field, and buildBizParam writes it into both the JSON body and params.
 */
package com.drasalix.douanquan.core.net.request.record;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class MyHealthRecordRequest extends BaseRequest {
    private String accountId;

    public MyHealthRecordRequest(String accountId, ResponseCallback callback) {
        this.callback = callback;
        // The ID is set before request() so the account ID is present once the request is
        // assembled.
        this.accountId = accountId;

        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.healthRecord.my.get";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("accountId", accountId);

        // params mirrors the body. For example, accountId "a1" becomes the body {"accountId":"a1"}
        // and the params entry accountId=a1.
        params.put("accountId", accountId);

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
