/*
 * Reads the cart items of one account with a GET, either all at once or one page at a time. A null
 * pageSize picks the all-items API name and leaves the paging keys out of the body, so getApiName
 * and buildBizParam must keep the same null check. The constructor stores the account, the paging
 * values and the callback, then sends the request.
 */
package com.drasalix.douanquan.api.cart;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class CartItemListRequest extends BaseRequest {
    private String accountId;
    private Integer pageSize;
    private Integer pageIndex;

    public CartItemListRequest(Integer pageSize, Integer pageIndex, String accountId, ResponseCallback callback) {
        this.accountId = accountId;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.callback = callback;
        this.request();
    }

    @Override
    protected String getUrl() {
        return "https://api.shop.example/router";
    }

    @Override
    protected String getApiName() {
        // Without a page size all items are fetched at once
        return this.pageSize == null ? "trade.getAllCartItemDTO" : "trade.pagingQueryCartItem";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params = new JSONObject();
        params.put("accountId", this.accountId);
        this.params.put("accountId", this.accountId);

        // With pageSize 20 and pageIndex 1, the body gets the numbers 20 and 1 and the params map
        // gets "20" and "1"; pageIndex itself is not checked, so a null value reaches the map as
        // the text "null".
        if(this.pageSize != null) {
            params.put("pageSize", this.pageSize);
            this.params.put("pageSize", this.pageSize + "");

            params.put("pageIndex", this.pageIndex);
            this.params.put("pageIndex", this.pageIndex + "");
        }

        return params.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
