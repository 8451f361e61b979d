/*
 * Removes several cart items in one call, sending their ids under trade.removeCartItemByIdBatch
 * with HTTP DELETE. The list is stored by reference, and the request is sent from the constructor.
 */
package com.drasalix.douanquan.api.cart;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

import java.util.List;

public class RemoveCartItemsRequest extends BaseRequest {
    private List<String> cartItemIds;

    public RemoveCartItemsRequest(List<String> cartItemIds, ResponseCallback callback) {
        this.cartItemIds = cartItemIds;
        this.callback = callback;
        this.request();
    }

    @Override
    protected String getUrl() {
        return "https://api.shop.example/router";
    }

    @Override
    protected String getApiName() {
        return "trade.removeCartItemByIdBatch";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params = new JSONObject();

        // The ids become a JSON array under ids in the body, and the same array as JSON text in
        // the params map; for ids a and b the map value is ["a","b"].
        params.put("ids", JSONArray.toJSON(this.cartItemIds));

        this.params.put("ids", JSONObject.toJSON(this.cartItemIds).toString());

        return params.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.DELETE;
    }
}
