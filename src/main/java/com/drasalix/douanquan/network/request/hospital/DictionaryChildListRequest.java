/*
 * Lists the active dictionary entries under one parent with a GET. The parent ID and a fixed
 * activeState of 1 are sent in both the JSON body and params.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DictionaryChildListRequest extends BaseRequest {
    private String parentId;

    public DictionaryChildListRequest(String parentId, ResponseCallback callback) {
        this.parentId = parentId;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "dictionary.queryDictionaryListByParentId";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("parentId", parentId);
        json.put("activeState", 1);

        params.put("parentId", parentId);
        // The body holds activeState as the number 1, but params gets the string "1", since these
        // requests turn ints into strings before putting them in params.
        params.put("activeState", "1");

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
