/*
 * Asks the router endpoint to refresh an access token with a GET call named
 * daq.user.accessToken.refresh. The constructor stores the token and callback, then calls the
 * inherited request(), so creating an instance is what sends the call.
 */
package com.drasalix.douanquan.app.net.request.user;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class AccessTokenRefreshRequest extends BaseRequest {

    /**
     * Token to be refreshed, supplied by the caller; it can differ from the session token that
     * getAccessToken2 returns.
     */
    private String accessToken;

    public AccessTokenRefreshRequest(String accessToken, ResponseCallback callback){
        this.accessToken = accessToken;
        this.callback = callback;

        request();
    }


    @Override
    protected String getUrl() {
        return "https://api.service.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.user.accessToken.refresh";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params1 = new JSONObject();

        params1.put("accessToken", accessToken);

        // The same caller-supplied token goes into both the returned JSON body and the inherited
        // params map as a plain string.
        this.params.put("accessToken", accessToken);

        return params1.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

}
