/*
 * Retrieves the service tracking record of one reservation with a GET to the router endpoint. The
 * constructor stores the reservation id and callback, then calls the inherited request(). The
 * overrides supply the fixed URL and API name, the token from the shared AppSession, and a payload
 * holding only the reservation id.
 */
package com.drasalix.douanquan.api.reservation2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * service.reservation.trace.get<br>
 * 获取服务跟踪信息
 */
public class ReservationTraceGetRequest extends BaseRequest {
    
    private String reservationId;
    
    public ReservationTraceGetRequest(String reservationId, ResponseCallback callback) {
        this.callback = callback;
        this.reservationId = reservationId;
        request();
    }
    
    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }
    
    @Override
    protected String getApiName() {
        return "service.reservation.trace.get";
    }
    
    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }
    
    @Override
    protected String buildBizParam() {
        JSONObject jsonRequest = new JSONObject();
        // The id is written under "reservationId" to both the JSON payload and params, so the two
        // carry the same value.
        jsonRequest.put("reservationId", reservationId);
        
        params.put("reservationId", reservationId);
        return jsonRequest.toString();
    }
    
    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
