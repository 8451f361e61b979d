/*
 * Fetches a dictionary tree of a given type from the router with a GET, as
 * dictionary.queryDictionaryTreeByType, filtered to an active state of 1. Constructing the object
 * sends the request right after the type and callback are stored.
 */
package com.drasalix.douanquan.api.address;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DictionaryTreeRequest extends BaseRequest {
    private String type;

    public DictionaryTreeRequest(String type, ResponseCallback callback) {
        this.type = type;
        this.callback = callback;
        this.request();
    }

    @Override
    protected String getUrl() {
        return "https://api.shop.example/router";
    }

    @Override
    protected String getApiName() {
        return "dictionary.queryDictionaryTreeByType";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params = new JSONObject();

        params.put("type", this.type);
        // The body carries activeState as the number 1, while the params map below gets the text
        // "1"; every value the requests in this package put into that map is a string.
        params.put("activeState", 1);

        this.params.put("type", this.type);
        this.params.put("activeState", "1");

        return params.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
