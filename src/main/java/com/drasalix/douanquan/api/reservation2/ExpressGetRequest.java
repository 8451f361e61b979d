/*
 * Fetches the mailing record for one reservation with a GET to the router endpoint. The
 * constructor keeps the reservation id, an int type and the callback, then calls the inherited
 * request(). buildBizParam writes both values into a JSON payload and into params.
 */
package com.drasalix.douanquan.api.reservation2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * 获取邮寄信息<br>
 * service.reservation.express.get<br>
 */
public class ExpressGetRequest extends BaseRequest {
    
    private String reservationId;
    private int type;
    
    public ExpressGetRequest(String reservationId, int type, ResponseCallback callback) {
        this.callback = callback;
        this.reservationId = reservationId;
        this.type = type;
        request();
    }
    
    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }
    
    @Override
    protected String getApiName() {
        return "service.reservation.express.get";
    }
    
    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }
    
    @Override
    protected String buildBizParam() {
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("reservationId", reservationId);
        jsonRequest.put("type", type);
        
        params.put("reservationId", reservationId);
        // params takes text, so the int is appended to an empty string: type 2 becomes "2". The
        // JSON payload keeps it as a number.
        params.put("type", type + "");
        return jsonRequest.toString();
    }
    
    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
