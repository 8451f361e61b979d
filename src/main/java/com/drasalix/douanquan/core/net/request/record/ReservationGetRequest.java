/*
 * Retrieves a single reservation with a GET. The reservation ID given to the constructor is sent
 * under the generic key "id", in both the body and params.
 */
package com.drasalix.douanquan.core.net.request.record;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class ReservationGetRequest extends BaseRequest {
    private String reservationId;

    public ReservationGetRequest(String reservationId, ResponseCallback callback) {
        this.callback = callback;
        // The ID is stored before request() runs, so it is available when the parameters are
        // built.
        this.reservationId = reservationId;

        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "service.reservation.get";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        // The key here is "id", while ReservationReportGetRequest uses "reservationId" for the
        // same kind of value.
        json.put("id", reservationId);

        params.put("id", reservationId);

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
