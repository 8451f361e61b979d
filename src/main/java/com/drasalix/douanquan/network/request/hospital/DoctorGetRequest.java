/*
 * Fetches one doctor's details with a GET. The doctor ID is sent together with the signed-in
 * account ID taken from AppSession.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DoctorGetRequest extends BaseRequest {
    private String doctorId;

    public DoctorGetRequest(String doctorId, ResponseCallback callback) {
        this.doctorId = doctorId;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medical.doctor.get";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("doctorId", doctorId);
        // accountId is not a constructor argument; it is read from the AppSession singleton at
        // build time, so it reflects whichever account is current then.
        json.put("accountId", AppSession.getInstance().getAccountId());

        params.put("doctorId", doctorId);
        // The account ID is read again from AppSession for params, so the body and params each
        // take its value as it stands at that moment.
        params.put("accountId", AppSession.getInstance().getAccountId());

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
