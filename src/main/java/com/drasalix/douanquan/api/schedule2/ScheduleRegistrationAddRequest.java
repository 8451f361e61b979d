/*
 * Registers the session's account for a schedule with a POST to the router endpoint, optionally
 * anonymously. The constructor keeps the schedule id, the anonymous flag and the callback, then
 * calls the inherited request(). buildBizParam wraps scheduleId, accountId and the flag into a
 * "command" object.
 */
package com.drasalix.douanquan.api.schedule2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * 用户报名
 * service.schedule.registration.add.crm
 */
public class ScheduleRegistrationAddRequest extends BaseRequest {
    
    private String scheduleId;
    private boolean anonymous;
    
    public ScheduleRegistrationAddRequest(String scheduleId, boolean anonymous,
            ResponseCallback callback) {
        this.callback = callback;
        this.scheduleId = scheduleId;
        this.anonymous = anonymous;
        request();
    }
    
    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }
    
    @Override
    protected String getApiName() {
        return "service.schedule.registration.add.crm";
    }
    
    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }
    
    @Override
    protected String buildBizParam() {
        JSONObject data = new JSONObject();
        JSONObject json = new JSONObject();
        params.clear();

        data.put("scheduleId", scheduleId);
        // The account id is read from AppSession when the payload is built, not at construction,
        // so it is whichever account the session holds at that moment.
        data.put("accountId", AppSession.getInstance().getAccountId());
        // The flag is sent as an integer, 1 for true and 0 for false, rather than as a JSON
        // boolean.
        if (anonymous) {
            data.put("anonymous", 1);
        } else {
            data.put("anonymous", 0);
        }
        
        // The payload nests the command object itself, while params gets its JSON text.
        json.put("command", data);
        params.put("command", JSONObject.toJSONString(data, SerializerFeature.SortField));
        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
