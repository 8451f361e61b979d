/*
 * Lists the medical records of one account with a GET through BaseRequest. The account ID is the
 * only parameter, sent in both the body and params.
 */
package com.drasalix.douanquan.core.net.request.record;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class MyMedicalRecordListRequest extends BaseRequest {
    private String accountId;

    public MyMedicalRecordListRequest(String accountId, ResponseCallback callback) {
        // Building the object is what sends it: the callback and ID are stored first, and then
        // request() is called.
        this.callback = callback;
        this.accountId = accountId;

        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medicalRecord.my.list";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("accountId", accountId);

        // The same key and value go into params as into the JSON body.
        params.put("accountId", accountId);

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
