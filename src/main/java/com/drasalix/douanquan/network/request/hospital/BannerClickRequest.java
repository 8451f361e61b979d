/*
 * Reports a click on a banner with a PUT, sending the banner ID under the key "id". Creating the
 * object stores the callback and calls request() straight away.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class BannerClickRequest extends BaseRequest {
    private String bannerId;

    public BannerClickRequest(String bannerId, ResponseCallback callback) {
        this.bannerId = bannerId;

        // The callback is set before request() so it is already in place when request() runs.
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "cms.banner.onclick";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        // The key is "id" in both the body and params. For example, banner "b7" yields {"id":"b7"}
        // and id=b7.
        json.put("id", bannerId);

        params.put("id", bannerId);

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
