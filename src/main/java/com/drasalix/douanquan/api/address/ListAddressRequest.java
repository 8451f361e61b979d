/*
 * Lists the addresses stored for one account by sending daq.address.list as a GET with the
 * session's access token. The constructor keeps the account id and sends the request at once, and
 * buildBizParam writes the id under accountId into both the JSON body and the inherited params
 * map.
 */
package com.drasalix.douanquan.api.address;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class ListAddressRequest extends BaseRequest {
    private String accountId;

    public ListAddressRequest(String accountId, ResponseCallback callback) {
        this.callback = callback;
        this.accountId = accountId;
        this.request();
    }

    @Override
    protected String getUrl() {
        return "https://api.shop.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.address.list";
    }

    @Override
    protected String getAccessToken2() {
        // The token is read from the AppSession singleton each time this is called and is not kept
        // in the request.
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params = new JSONObject();
        params.put("accountId", this.accountId);
        this.params.put("accountId", this.accountId);
        return params.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
