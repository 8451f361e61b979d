/*
 * Loads the dictionary tree for one type by GET and sends the call from the constructor.
 * buildBizParam always adds activeState 1 next to the caller's type, as the number 1 in the JSON
 * body and as the string "1" in params.
 */
package com.drasalix.douanquan.api.dictionary;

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
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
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
        JSONObject map = new JSONObject();
        map.put("type", type);
        map.put("activeState", 1);

        params.put("type", type);
        // Every params value in these requests is a string, so the constant is written here as "1"
        // while the body above holds the int.
        params.put("activeState", "1");
        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
