/*
 * Fetches one goods item by ID with a GET. The constructor stores the ID and then calls request(),
 * and buildBizParam writes it as "goodsId" into both the body and params.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class GoodsDetailRequest extends BaseRequest {
    private String goodsId;

    public GoodsDetailRequest(String goodsId, ResponseCallback callback) {
        // The ID is assigned before request() so it is set when the parameters are built.
        this.goodsId = goodsId;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "domain.goods.findGoodsByIdToAPP";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("goodsId", goodsId);

        // params mirrors the body. For example, ID "g3" gives {"goodsId":"g3"} and goodsId=g3.
        params.put("goodsId", goodsId);

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
