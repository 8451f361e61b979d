/*
 * Queries the reservations tied to one service content id with a GET to the router endpoint.
 * Construction stores the id and callback, then calls the inherited request(). The overrides
 * supply the API name, the token from the shared AppSession and a one-key payload.
 */
package com.drasalix.douanquan.api.reservation2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * reservation.queryReservationByService<br>
 * 查询服务预约
 */
public class ReservationByServiceRequest extends BaseRequest {
    
    private String serviceContentId;
    
    public ReservationByServiceRequest(String serviceContentId, ResponseCallback callback) {
        this.callback = callback;
        this.serviceContentId = serviceContentId;
        request();
    }
    
    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }
    
    @Override
    protected String getApiName() {
        return "reservation.queryReservationByService";
    }
    
    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }
    
    @Override
    protected String buildBizParam() {
        JSONObject jsonRequest = new JSONObject();
        // The same id goes under "serviceContentId" in both the JSON payload and params. A null id
        // is stored as given.
        jsonRequest.put("serviceContentId", serviceContentId);
        
        params.put("serviceContentId", serviceContentId);
        return jsonRequest.toString();
    }
    
    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
