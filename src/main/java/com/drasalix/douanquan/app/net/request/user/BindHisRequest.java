/*
 * Sends the given AccountInfo to the router as a PUT call named daq.user.bindHIS. The constructor
 * stores the account and callback, then calls the inherited request(), so constructing the object
 * starts the call.
 */
package com.drasalix.douanquan.app.net.request.user;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.entity.AccountInfo;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class BindHisRequest extends BaseRequest {

    private AccountInfo accountInfo;

    public BindHisRequest(AccountInfo accountInfo, ResponseCallback callback){
        this.accountInfo = accountInfo;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.service.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.user.bindHIS";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject request = new JSONObject();
        // The body nests the account as a JSON object converted by fastjson, while params gets the
        // same conversion as text. accountInfo must not be null, since toJSON of null yields null
        // and toString would then throw.
        request.put("bindHISCustomer", JSONObject.toJSON(accountInfo));
        this.params.put("bindHISCustomer", JSONObject.toJSON(accountInfo).toString());
        return request.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }

}
