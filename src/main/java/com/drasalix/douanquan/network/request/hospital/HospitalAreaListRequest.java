/*
 * Lists hospitals within an area, chosen by name and level, with a GET. The level decides which
 * key the area name is sent under, province, city or district, in both the body and params.
 */
package com.drasalix.douanquan.network.request.hospital;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class HospitalAreaListRequest extends BaseRequest {
    /**
     * These are the level codes for the constructor's level argument, and buildBizParam switches
     * on them.
     */
    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_DISTRICT = 2;

    private String areaName;
    private int level;

    public HospitalAreaListRequest(String areaName, int level, ResponseCallback callback) {
        this.areaName = areaName;
        this.level = level;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "medical.hospital.area.list";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();

        // Only one key is ever written, so each request filters by a single area level.
        switch (level) {
            case LEVEL_PROVINCE:
                json.put("province", areaName);
                params.put("province", areaName);
                break;
            case LEVEL_CITY:
                json.put("city", areaName);
                params.put("city", areaName);
                break;
            // Any level other than 0 or 1 lands here, not only LEVEL_DISTRICT. For example, level
            // 5 with the name "X" sends district "X".
            default:
                json.put("district", areaName);
                params.put("district", areaName);
                break;
        }

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
