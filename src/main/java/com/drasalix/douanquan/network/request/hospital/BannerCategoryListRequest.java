/*
 * Loads the banners for one category with a GET. The category is sent as "category" in both the
 * body and params, and the class also exposes a getter and a setter for it.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class BannerCategoryListRequest extends BaseRequest {
    private String category;

    public BannerCategoryListRequest(String category, ResponseCallback callback) {
        this.category = category;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "cms.banner.selectBannerClientByCategory";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("category", category);

        // params carries the same category string as the JSON body.
        params.put("category", category);

        return json.toString();
    }

    public String getCategory() {
        return category;
    }

    /**
     * The constructor calls request() before any caller can reach this setter, so a new value
     * shows up only in parameters built after the change.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
