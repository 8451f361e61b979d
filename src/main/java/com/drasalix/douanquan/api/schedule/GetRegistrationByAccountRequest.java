/*
 * Looks up the schedule registrations of one account through
 * service.schedule.registration.get.account as an HTTP GET with the session access token. The
 * constructor sets the callback and account id, then calls request(). buildBizParam sends the
 * account id together with a fixed role value.
 */
package com.drasalix.douanquan.api.schedule;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class GetRegistrationByAccountRequest extends BaseRequest {
    private String accountId;

    public GetRegistrationByAccountRequest(String accountId, ResponseCallback callback){
        this.callback = callback;
        this.accountId = accountId;

        request();
    }


    @Override
    protected String getUrl() {
        return "https://api.app-backend.example/router";
    }

    @Override
    protected String getApiName() {
        return "service.schedule.registration.get.account";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rawReq = new JSONObject();
        rawReq.put("accountId", accountId);
        // The role is always 1 for this class. It is a number in the JSON body and the string "1"
        // in params, giving {"accountId":..,"role":1}.
        rawReq.put("role", 1);
        params.put("accountId", accountId);
        params.put("role","1");
        return rawReq.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
