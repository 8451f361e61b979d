/*
 * Fetches one page of goods for a category and the current city with a GET. The constructor takes
 * the page index, category and page size. buildBizParam adds the city ID from AppSession and
 * writes all four values into both the JSON body and params.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class GoodsPageRequest extends BaseRequest {
    private int pageIndex;
    private String categoryId;
    private int pageSize;

    public GoodsPageRequest(int pageIndex, String categoryId, int pageSize, ResponseCallback callback) {
        this.pageIndex = pageIndex;
        this.categoryId = categoryId;
        this.pageSize = pageSize;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "domain.goods.pageQueryGoodsToApp";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("pageIndex", pageIndex);
        json.put("pageSize", pageSize);
        json.put("categoryId", categoryId);
        // cityId comes from the session, not from the caller, and is read each time buildBizParam
        // runs.
        json.put("cityId", AppSession.getInstance().getCityId());

        // Ints are turned into strings for params. For example, pageIndex 2 and pageSize 20 stay
        // numbers in the body but become "2" and "20" in params.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("categoryId", categoryId);
        params.put("cityId", AppSession.getInstance().getCityId());

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
