/*
 * Asks the backend router for the drug-allergy tag list through BaseRequest. The constructor
 * stores the callback and calls request() at once, and the overrides supply the endpoint, API
 * name, token and GET method.
 */
package com.drasalix.douanquan.core.net.request.record;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DrugAllergyTagsRequest extends BaseRequest {

    public DrugAllergyTagsRequest(ResponseCallback callback) {
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.healthRecord.drug.allergy.tags";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        // No parameters are sent, so the body is the text of an empty object, "{}", and params is
        // left untouched.
        JSONObject json = new JSONObject();
        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
