/*
 * Deletes a schedule registration via service.schedule.registration.delete, as HTTP DELETE with
 * the session access token. The constructor stores the given id and callback, then calls request()
 * at once, so the id is set before buildBizParam reads it.
 */
package com.drasalix.douanquan.api.schedule;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DeleteRegistrationRequest extends BaseRequest {
    private String reservationId;

    public DeleteRegistrationRequest(String id, ResponseCallback callback) {
        reservationId = id;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.app-backend.example/router";
    }

    @Override
    protected String getApiName() {
        return "service.schedule.registration.delete";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rawReq = new JSONObject();
        // The id travels under the reservationId key, in both the JSON body and params, whereas
        // CancelRegistrationRequest uses registrationId.
        rawReq.put("reservationId", reservationId);
        params.put("reservationId", reservationId);
        return rawReq.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.DELETE;
    }
}
