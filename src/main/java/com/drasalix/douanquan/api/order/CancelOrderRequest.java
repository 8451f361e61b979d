/*
 * Cancels an order by id through the trade.order.cancel API on the router, with the session access
 * token. The constructor saves the id and callback and immediately calls request(). buildBizParam
 * returns {"id": orderId} and copies the id into params as well.
 */
package com.drasalix.douanquan.api.order;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class CancelOrderRequest extends BaseRequest {
    private String orderId;

    public CancelOrderRequest(String id, ResponseCallback callback) {
        orderId = id;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.app-backend.example/router";
    }

    @Override
    protected String getApiName() {
        return "trade.order.cancel";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rawReq = new JSONObject();
        rawReq.put("id", orderId);
        params.put("id", orderId);
        return rawReq.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        // Cancel is sent as PUT, while DeleteOrderRequest sends the same id shape as DELETE.
        return HttpMethod.PUT;
    }
}
