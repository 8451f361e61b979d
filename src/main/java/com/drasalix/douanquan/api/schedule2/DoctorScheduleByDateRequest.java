/*
 * Asks for one doctor's schedule on a given date with a GET to the router endpoint. The
 * constructor stores the doctor id, the date string and the callback, then calls the inherited
 * request(). buildBizParam rebuilds params from scratch and mirrors both values into the JSON
 * payload.
 */
package com.drasalix.douanquan.api.schedule2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * 根据日期查询医生排期
 * service.schedule.get.doctorIdWithDate.fromcrm
 */
public class DoctorScheduleByDateRequest extends BaseRequest {

    private String doctorId;
    private String date;
    
    public DoctorScheduleByDateRequest(String doctorId, String date, ResponseCallback callback) {
        this.callback = callback;
        this.doctorId = doctorId;
        this.date = date;
        request();
    }
    
    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }
    
    @Override
    protected String getApiName() {
        return "service.schedule.get.doctorIdWithDate.fromcrm";
    }
    
    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }
    
    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        // Clearing first means params holds only doctorId and date after each build, with no keys
        // left from an earlier call.
        params.clear();

        json.put("doctorId", doctorId);
        json.put("date", date);

        params.put("doctorId", doctorId);
        params.put("date", date);
        return json.toString();
    }
    
    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
