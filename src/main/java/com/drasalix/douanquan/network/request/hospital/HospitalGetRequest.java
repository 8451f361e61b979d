/*
 * Fetches one hospital by ID with a GET. The constructor stores the ID and calls request() right
 * after, and buildBizParam sends it as "hospitalId" in both the JSON body and params.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class HospitalGetRequest extends BaseRequest {
    private String hospitalId;

    public HospitalGetRequest(String hospitalId, ResponseCallback callback) {
        // The ID is set before request() is called so it is present when the parameters are built.
        this.hospitalId = hospitalId;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "medical.hospital.get";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("hospitalId", hospitalId);

        // params takes the same value as the body entry. For example, ID "h1" gives
        // {"hospitalId":"h1"} and hospitalId=h1.
        params.put("hospitalId", hospitalId);

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
