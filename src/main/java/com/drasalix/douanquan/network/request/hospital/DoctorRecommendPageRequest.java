/*
 * Requests a page of recommended doctors with a GET call named daq.medical.doctor.recommend.page.
 * The constructor takes page index, page size and recommend type, stores them and calls the
 * inherited request(). buildBizParam puts the index and size at the top level. It packs the
 * recommend type, the session's account id and a fixed doctor status into a props object.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DoctorRecommendPageRequest extends BaseRequest {

    private int pageIndex;
    private int pageSize;
    private int recommendType;

    public DoctorRecommendPageRequest(int pageIndex, int pageSize, int recommendType, ResponseCallback callback){
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.recommendType = recommendType;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.service.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medical.doctor.recommend.page";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params1 = new JSONObject();
        JSONObject params_doctor = new JSONObject();
        params_doctor.put("recommendType", recommendType);
        params_doctor.put("accountId", AppSession.getInstance().getAccountId());
        // doctorStatus is always 1 here; no constructor argument changes it.
        params_doctor.put("doctorStatus", 1);

        params1.put("pageIndex", pageIndex);
        params1.put("pageSize", pageSize);
        // props is placed as a JSON string, not as a nested object, in both the body and params.
        // The body therefore carries JSON text inside JSON.
        params1.put("props", params_doctor.toString());

        // The ints go into params as text, so pageIndex 2 becomes "2", while the body keeps them
        // as numbers.
        this.params.put("pageIndex", "" + pageIndex);
        this.params.put("pageSize", "" + pageSize);
        this.params.put("props", params_doctor.toString());

        return params1.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

}
