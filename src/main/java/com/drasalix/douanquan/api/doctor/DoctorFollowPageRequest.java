/*
 * Requests one page of the doctors followed by a given account, as a GET call sent from the
 * constructor. buildBizParam writes page index, account id and page size into a flat JSON body and
 * the same values, as strings, into params.
 */
package com.drasalix.douanquan.api.doctor;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DoctorFollowPageRequest extends BaseRequest {


    private int pageIndex;
    /**
     * Taken from the caller, not from AppSession.
     */
    private String accountId;
    private int pageSize;


    public DoctorFollowPageRequest(int pageIndex, String accountId, int pageSize, ResponseCallback callback) {
        this.pageIndex = pageIndex;
        this.accountId = accountId;
        this.pageSize = pageSize;
        this.callback = callback;
        // request() is the constructor's last step, so each field and the callback are already in
        // place before any overridden hook runs.
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medical.doctor.follow.page";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject map = new JSONObject();
        map.put("pageIndex", pageIndex);
        map.put("accountId", accountId);
        map.put("pageSize", pageSize);

        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("accountId", accountId);
        params.put("pageSize", String.valueOf(pageSize));
        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
