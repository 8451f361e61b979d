/*
 * Places a new order from an OrderPara object, posted to trade.order.create with the session
 * access token. The constructor stores the parameters and callback, then calls request().
 */
package com.drasalix.douanquan.api.order;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.entity.order.OrderPara;
import com.drasalix.douanquan.ui.AppSession;

public class CreateOrderRequest extends BaseRequest {
    private OrderPara orderPara;

    public CreateOrderRequest(OrderPara orderPara, ResponseCallback callback) {

        this.orderPara = orderPara;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.app-backend.example/router";
    }

    @Override
    protected String getApiName() {
        return "trade.order.create";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rawReq = new JSONObject();
        // toJSON turns the OrderPara bean into a JSON structure, which is nested under
        // orderPlaceDTO in the body. params receives the same structure converted separately and
        // turned into its string form with toString().
        rawReq.put("orderPlaceDTO", JSONObject.toJSON(orderPara));
        params.put("orderPlaceDTO", JSONObject.toJSON(orderPara).toString());
        return rawReq.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

}
