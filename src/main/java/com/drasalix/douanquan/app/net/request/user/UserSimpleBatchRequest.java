/*
 * Fetches simple user records for a list of account ids with a GET call named
 * daq.user.simple.batch.get. The constructor keeps the list and callback, then calls the inherited
 * request().
 */
package com.drasalix.douanquan.app.net.request.user;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

import java.util.List;

public class UserSimpleBatchRequest extends BaseRequest {

    private List<String> accountIds;

    public UserSimpleBatchRequest(List<String> accountIds, ResponseCallback callback) {
        this.accountIds = accountIds;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.service.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.user.simple.batch.get";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject request = new JSONObject();
        // The body holds the ids as a JSON array and params holds its text: ids a and b give
        // ["a","b"], and an empty list gives []. Both lines call the same static toJSON, reached
        // through different classes. The list must not be null, because toJSON returns null and
        // toString then throws.
        request.put("accountIds", JSONArray.toJSON(accountIds));
        this.params.put("accountIds", JSONObject.toJSON(accountIds).toString());
        return request.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

}
