/*
 * Looks up the schedules of several doctors between a start date and an end date, sent as a GET
 * under service.schedule.get.doctorsWithDate.fromcrm. The constructor stores the id list, both
 * dates and the callback, then sends the request. buildBizParam writes the dates exactly as given,
 * with no parsing or range check, and writes the ids as a JSON array.
 */
package com.drasalix.douanquan.api.reservation;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

import java.util.ArrayList;

public class DoctorScheduleRequest extends BaseRequest {
    private ArrayList<String> doctorIds;
    private String startDate;
    private String endDate;

    public DoctorScheduleRequest(ArrayList<String> doctorIds, String startDate, String endDate, ResponseCallback callback) {
        this.doctorIds = doctorIds;
        this.startDate = startDate;
        this.endDate = endDate;
        this.callback = callback;
        this.request();
    }

    @Override
    protected String getUrl() {
        return "https://api.shop.example/router";
    }

    @Override
    protected String getApiName() {
        return "service.schedule.get.doctorsWithDate.fromcrm";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params = new JSONObject();

        // The key is doctorsId, not the field name doctorIds; the body holds a JSON array while
        // the params map holds its text, for example ["d1","d2"].
        params.put("doctorsId", JSONArray.toJSON(this.doctorIds));
        params.put("startDate", this.startDate);
        params.put("endDate", this.endDate);

        this.params.put("doctorsId", JSON.toJSON(this.doctorIds).toString());
        this.params.put("startDate", this.startDate);
        this.params.put("endDate", this.endDate);

        return params.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
