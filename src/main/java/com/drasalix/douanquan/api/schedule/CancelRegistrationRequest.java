/*
 * Cancels a schedule registration by id through service.schedule.registration.cancel.crm, sent as
 * HTTP DELETE with the session access token. The constructor stores the id in registrationId and
 * saves the callback, then calls request(). buildBizParam sends the id under the registrationId
 * key, both in the JSON body and in params.
 */
package com.drasalix.douanquan.api.schedule;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class CancelRegistrationRequest extends BaseRequest {
    private String registrationId;

    public CancelRegistrationRequest(String id, ResponseCallback callback) {
        registrationId = id;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.app-backend.example/router";
    }

    @Override
    protected String getApiName() {
        return "service.schedule.registration.cancel.crm";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rawReq = new JSONObject();
        rawReq.put("registrationId", registrationId);
        params.put("registrationId", registrationId);
        return rawReq.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        // Uses DELETE like DeleteRegistrationRequest. The two differ in API name and in the key
        // that carries the id.
        return HttpMethod.DELETE;
    }
}
