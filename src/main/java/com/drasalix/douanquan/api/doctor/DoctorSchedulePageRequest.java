/*
 * Sends a paged GET query to the doctor-with-schedule API for a given account, starting it from
 * the constructor. buildBizParam writes page index, page size and account id into a flat JSON body
 * and the same values, as strings, into params.
 */
package com.drasalix.douanquan.api.doctor;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DoctorSchedulePageRequest extends BaseRequest {


    private int pageIndex;

    private int pageSize;

    private String accountId;


    public DoctorSchedulePageRequest(int pageIndex, int pageSize, String accountId, ResponseCallback callback) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.accountId = accountId;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medical.doctor.withSchedule.page";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject map = new JSONObject();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("accountId", accountId);

        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // accountId comes from the caller and is copied unchanged; AppSession supplies only the
        // access token for this request.
        params.put("accountId", accountId);
        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        // The HttpMethod type here comes from the OSS SDK's common package, not from an HTTP
        // client library.
        return HttpMethod.GET;
    }
}
