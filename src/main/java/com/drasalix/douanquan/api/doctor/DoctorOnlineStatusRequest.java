/*
 * Sends a GET query to the doctor online status API with a to-user id and a from-user id, starting
 * the call as soon as the object is built. Both ids come from the caller and go unchanged into the
 * JSON body and into params.
 */
package com.drasalix.douanquan.api.doctor;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DoctorOnlineStatusRequest extends BaseRequest {


    private String toUser;

    private String fromUser;

    public DoctorOnlineStatusRequest(String toUser, String fromUser, ResponseCallback callback) {
        this.toUser = toUser;
        this.fromUser = fromUser;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medical.doctor.online.status";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject map = new JSONObject();
        map.put("toUser", toUser);
        map.put("fromUser", fromUser);

        // Both strings are stored as given, with no null or empty check before either copy.
        params.put("toUser", toUser);
        params.put("fromUser", fromUser);
        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
