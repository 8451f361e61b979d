/*
 * Posts a free-text description for a reservation's schedule registration to the router endpoint.
 * The constructor saves the reservation id, the description and the callback, then calls the
 * inherited request(). buildBizParam clears params, then writes both strings to params and to the
 * JSON payload under matching keys. The token comes from the shared AppSession.
 */
package com.drasalix.douanquan.api.schedule2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * service.schedule.registration.desc.add<br>
 */
public class ScheduleDescriptionAddRequest extends BaseRequest {
    
    private String reservationId;
    private String description;
    
    public ScheduleDescriptionAddRequest(String reservationId, String description,
            ResponseCallback callback) {
        this.callback = callback;
        this.reservationId = reservationId;
        this.description = description;
        request();
    }
    
    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }
    
    @Override
    protected String getApiName() {
        return "service.schedule.registration.desc.add";
    }
    
    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }
    
    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();
        // Clearing params first keeps only these two keys, even if buildBizParam runs more than
        // once on the same object.
        params.clear();

        json.put("reservationId", reservationId);
        json.put("description", description);

        params.put("reservationId", reservationId);
        params.put("description", description);
        return json.toString();
    }
    
    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
