/*
 * Pages through doctor schedules filtered by region, hospital and date with a GET to the router
 * endpoint. The constructor only stores its arguments and does not call request(), so filters and
 * paging can be changed through the setters before request() is called. buildBizParam clears
 * params, adds each filter that is non-null, and adds the page index and size every time.
 */
package com.drasalix.douanquan.api.schedule2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * daq.medical.doctor.schedule.page
 *
 * 分页查询医生排期
 */
public class DoctorSchedulePageRequest extends BaseRequest {

    private String city;
    private String province;
    private String district;
    private String hospitalId;
    /**
     * A boxed Long, so null means no date filter and buildBizParam leaves the key out.
     */
    private Long date;
    private int pageIndex;
    private int pageSize;

    public DoctorSchedulePageRequest(String city, String province, String district,
                                     String hospitalId, Long date, int pageIndex, int pageSize,
                                     ResponseCallback callback) {
        this.callback = callback;
        this.city = city;
        this.province = province;
        this.district = district;
        this.hospitalId = hospitalId;
        this.date = date;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * A later build reuses the same filters. Moving from page 1 to 2 changes only "pageIndex" in
     * params, from "1" to "2".
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medical.doctor.schedule.page";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject jsonRequest = new JSONObject();
        // Clearing drops keys from an earlier build, so a filter set to null since then is no
        // longer sent.
        params.clear();

        // A null filter is skipped in both the JSON payload and params, so its key is absent
        // rather than null.
        if (province != null) {
            jsonRequest.put("province", province);
            params.put("province", province);
        }
        if (city != null) {
            jsonRequest.put("city", city);
            params.put("city", city);
        }
        if (district != null) {
            jsonRequest.put("district", district);
            params.put("district", district);
        }
        if (hospitalId != null) {
            jsonRequest.put("hospitalId", hospitalId);
            params.put("hospitalId", hospitalId);
        }
        if (date != null) {
            // The payload keeps the date as a number while params gets its decimal text, so
            // 1700000000000 becomes "1700000000000".
            jsonRequest.put("date", date);
            params.put("date", "" + date);
        }

        // The paging fields are added unconditionally, so a value of 0 is still sent as "0".
        jsonRequest.put("pageIndex", pageIndex);
        params.put("pageIndex", "" + pageIndex);

        jsonRequest.put("pageSize", pageSize);
        params.put("pageSize", "" + pageSize);

        return jsonRequest.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
