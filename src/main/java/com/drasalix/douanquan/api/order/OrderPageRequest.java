/*
 * Fetches one page of an account's orders through trade.order.mypage as an HTTP GET with the
 * session access token. The constructor stores the account id, page index and page size, then
 * calls request(). buildBizParam writes all three values into both the JSON body and params.
 */
package com.drasalix.douanquan.api.order;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * 查询我的订单
 */
public class OrderPageRequest extends BaseRequest {
    private String accountId;
    private int pageIndex;
    private int pageSize;

    public OrderPageRequest(String accountId, int pageIndex, int pageSize, ResponseCallback callback) {
        this.accountId = accountId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.app-backend.example/router";
    }

    @Override
    protected String getApiName() {
        return "trade.order.mypage";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rawReq = new JSONObject();
        rawReq.put("accountId", accountId);
        rawReq.put("pageIndex", pageIndex);
        rawReq.put("pageSize", pageSize);
        params.put("accountId", accountId);
        // params gets the numbers as strings by appending them to an empty string, so pageIndex 2
        // becomes "2". The JSON body keeps them as numbers, e.g.
        // {"accountId":..,"pageIndex":2,"pageSize":20}.
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        return rawReq.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
