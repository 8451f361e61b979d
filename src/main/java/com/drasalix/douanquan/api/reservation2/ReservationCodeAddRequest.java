/*
 * Attaches a sample code to a reservation by POSTing to the router endpoint. The constructor saves
 * the reservation id, sample code and callback, then calls the inherited request(). buildBizParam
 * mirrors both strings into the JSON payload and into params under the same keys, and the access
 * token comes from the shared AppSession.
 */
package com.drasalix.douanquan.api.reservation2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * service.reservation.code.add<br>
 * 新增样本编号
 */
public class ReservationCodeAddRequest extends BaseRequest {
    
    private String reservationId;
    private String sampleCode;
    
    public ReservationCodeAddRequest(String reservationId, String sampleCode,
            ResponseCallback callback) {
        // request() comes last, so every field the overrides read is already set when it runs.
        this.callback = callback;
        this.reservationId = reservationId;
        this.sampleCode = sampleCode;
        request();
    }
    
    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }
    
    @Override
    protected String getApiName() {
        return "service.reservation.code.add";
    }
    
    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }
    
    @Override
    protected String buildBizParam() {
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("reservationId", reservationId);
        jsonRequest.put("sampleCode", sampleCode);
        
        params.put("reservationId", reservationId);
        params.put("sampleCode", sampleCode);
        return jsonRequest.toString();
    }
    
    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
