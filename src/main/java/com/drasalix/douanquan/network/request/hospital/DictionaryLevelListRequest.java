/*
 * Lists active dictionary entries of a given type at a given level with a GET. buildBizParam
 * writes type, level and activeState into the JSON body as their own types and into params as
 * strings.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DictionaryLevelListRequest extends BaseRequest {
    private String type;
    private int level;

    public DictionaryLevelListRequest(String type, int level, ResponseCallback callback) {
        this.type = type;
        this.level = level;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "dictionary.queryDictionaryListByTypeAndLevel";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("level", level);
        json.put("activeState", 1);

        params.put("type", type);
        // level is converted with String.valueOf for params. For example, level 2 gives the number
        // 2 in the body and "2" in params.
        params.put("level", String.valueOf(level));
        // activeState is always 1; only type and level vary from one request to the next.
        params.put("activeState", "1");

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
