/*
 * Submits one or more reservation applications in a single POST to the router endpoint; a single
 * booking is just a list of one. The constructor keeps the list and callback, then calls the
 * inherited request(). buildBizParam converts the whole list with fastjson.
 */
package com.drasalix.douanquan.api.reservation2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.ui.AppSession;

import java.util.List;

/**
 * 预约申请(单个/多个，只是批量参数而已)<br>
 * service.reservation.add.crm<br>
 */
public class ReservationsAddRequest extends BaseRequest {
    
    private List<Reservation> reservations;
    
    public ReservationsAddRequest(List<Reservation> reservations, ResponseCallback callback) {
        this.callback = callback;
        this.reservations = reservations;
        request();
    }
    
    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }
    
    @Override
    protected String getApiName() {
        return "service.reservation.add.crm";
    }
    
    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }
    
    @Override
    protected String buildBizParam() {
        JSONObject jsonRequest = new JSONObject();
        // The payload nests the converted array under "reservations", whereas params receives the
        // array's JSON text. A list of two, for example, becomes the string of a two-element
        // array.
        jsonRequest.put("reservations", JSONArray.toJSON(reservations));
        
        params.put("reservations", JSONArray.toJSON(reservations).toString());
        return jsonRequest.toString();
    }
    
    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
