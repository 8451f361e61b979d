/*
 * Asks the router to delete one address, named daq.address.delete, using HTTP DELETE and the
 * current session token. The constructor sends the request right after storing the id and
 * callback.
 */
package com.drasalix.douanquan.api.address;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DeleteAddressRequest extends BaseRequest {
    private String addressId;

    public DeleteAddressRequest(String addressId, ResponseCallback callback) {
        this.callback = callback;
        this.addressId = addressId;
        this.request();
    }

    @Override
    protected String getUrl() {
        return "https://api.shop.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.address.delete";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    /**
     * The id is written under the same key, addressId, to both the returned JSON body and the
     * inherited params map.
     */
    @Override
    protected String buildBizParam() {
        JSONObject params = new JSONObject();
        params.put("addressId", this.addressId);
        this.params.put("addressId", this.addressId);
        return params.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.DELETE;
    }
}
