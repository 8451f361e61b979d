/*
 * Fetches either a registration or a medical record, chosen by kind. getApiName and buildBizParam
 * both branch on kind, so the API name and the parameters come from the same choice. The request
 * is sent as a GET from the constructor.
 */
package com.drasalix.douanquan.core.net.request.record;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class MedicalRecordGetRequest extends BaseRequest {
    private String targetId;
    // 1: registration by reservation id, 3: medical record by id
    private int kind;

    public MedicalRecordGetRequest(String targetId, int kind, ResponseCallback callback) {
        this.callback = callback;
        this.targetId = targetId;
        this.kind = kind;

        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        // Any kind other than 1, not only 3, selects daq.medicalRecord.get.
        return kind == 1 ? "service.schedule.registration.get.id" : "daq.medicalRecord.get";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();

        // A kind outside 1 and 3, such as 2, matches no case. The API name is then
        // daq.medicalRecord.get, while the body stays "{}" and params gets nothing.
        switch (kind) {
            case 1:
                json.put("reservationId", targetId);
                json.put("role", "1");

                params.put("reservationId", targetId);
                params.put("role", "1");
                break;
            case 3:
                json.put("medicalRecordId", targetId);

                params.put("medicalRecordId", targetId);
                break;
        }

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
