/*
 * Deletes one medical record, identified by its ID, with an HTTP DELETE through BaseRequest. The
 * constructor stores the ID and the callback, then sends at once.
 */
package com.drasalix.douanquan.core.net.request.record;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class MedicalRecordDeleteRequest extends BaseRequest {
    private String medicalRecordId;

    public MedicalRecordDeleteRequest(String medicalRecordId, ResponseCallback callback) {
        this.callback = callback;
        // The ID is set before request() on the next step, so it is in place before request()
        // runs.
        this.medicalRecordId = medicalRecordId;

        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medicalRecord.delete";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("medicalRecordId", medicalRecordId);

        // The ID goes under the same key in params as in the body. For example, "r42" yields the
        // body {"medicalRecordId":"r42"} and the params entry medicalRecordId=r42.
        params.put("medicalRecordId", medicalRecordId);

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.DELETE;
    }
}
