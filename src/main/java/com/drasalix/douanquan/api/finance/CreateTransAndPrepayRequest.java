/*
 * Creates a transaction record for an order and prepays it. The request is posted to the shared
 * router endpoint under the trade.createTransAndPrepay API name and carries the session access
 * token. The constructor stores the order id and callback, then calls request() at once.
 */
package com.drasalix.douanquan.api.finance;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * 生成流水并且预支付
 */
public class CreateTransAndPrepayRequest extends BaseRequest {
    private String orderId;

    public CreateTransAndPrepayRequest(String orderId, ResponseCallback callback) {
        // The id is set before request() runs, because buildBizParam reads orderId.
        this.orderId = orderId;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.app-backend.example/router";
    }

    @Override
    protected String getApiName() {
        return "trade.createTransAndPrepay";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rawRequest = new JSONObject();
        rawRequest.put("orderId", orderId);
        // The same id also goes into the inherited params map, so it appears both in the returned
        // JSON text ({"orderId": id}) and as a flat params entry.
        params.put("orderId", orderId);
        return rawRequest.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
