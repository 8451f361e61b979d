/*
 * Requests the hospital list, optionally narrowed to one district, with a GET. buildBizParam nests
 * the filter two levels deep: district and an operating-state flag go into rawRequest, and that
 * object sits under "request" in the body. params gets the same wrapper as one serialized string.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class AllHospitalListRequest extends BaseRequest {
    private String district;

    public AllHospitalListRequest(String district, ResponseCallback callback) {
        this.district = district;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "medical.hospital.all.list";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();

        JSONObject childJson = new JSONObject();
        // A null district leaves the key out entirely, so only operatingState is sent.
        if (district != null) {
            childJson.put("district", district);
        }
        // operatingState is always 1, whatever district is given.
        childJson.put("operatingState", 1);

        JSONObject gradeJson = new JSONObject();
        gradeJson.put("rawRequest", childJson);

        json.put("request", gradeJson);
        // For example, district "D" puts district "D" and operatingState 1 inside rawRequest, and
        // params holds that wrapper as one SortField string.
        params.put("request", JSONObject.toJSONString(gradeJson, SerializerFeature.SortField));

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
