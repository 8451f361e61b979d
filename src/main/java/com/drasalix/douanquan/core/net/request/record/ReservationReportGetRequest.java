/*
 * Fetches the report for a reservation with a GET; unlike ReservationGetRequest, the ID travels
 * under the key "reservationId". The constructor stores the ID and the callback, then calls
 * request() at once.
 */
package com.drasalix.douanquan.core.net.request.record;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class ReservationReportGetRequest extends BaseRequest {
    private String reservationId;

    public ReservationReportGetRequest(String reservationId, ResponseCallback callback) {
        this.callback = callback;
        // The ID is assigned before request() so it is set in time.
        this.reservationId = reservationId;

        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "service.reservation.report.get";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        json.put("reservationId", reservationId);

        // params holds the same value as the body. For example, ID "x9" gives
        // {"reservationId":"x9"} and reservationId=x9.
        params.put("reservationId", reservationId);

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
