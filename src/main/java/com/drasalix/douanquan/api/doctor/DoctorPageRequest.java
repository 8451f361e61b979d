/*
 * Searches a page of doctors by GET with paging, order, sort, a free-text query, an account id and
 * an extra props value, and sends as soon as it is constructed. buildBizParam writes each value
 * twice: into a JSON body, where props can stay a nested object, and into params as strings, where
 * props is flattened with String.valueOf.
 */
package com.drasalix.douanquan.api.doctor;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class DoctorPageRequest extends BaseRequest {

    private int pageIndex;

    private String order;

    private int pageSize;

    private String sort;

    private String query;

    private String accountId;

    /**
     * Typed Object so any value can be passed, but buildBizParam calls toString() on it, so it
     * must not be null.
     */
    private Object props;


    public DoctorPageRequest(int pageIndex, String order, int pageSize, String sort, String query, String accountId, Object props, ResponseCallback callback) {
        this.pageIndex = pageIndex;
        this.order = order;
        this.pageSize = pageSize;
        this.sort = sort;
        this.query = query;
        this.accountId = accountId;
        this.props = props;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medical.doctor.page";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject map = new JSONObject();
        map.put("pageIndex", pageIndex);
        map.put("order", order);
        map.put("pageSize", pageSize);
        // TextUtils.isEmpty is true for null or "", so a null sort or query is sent as "" rather
        // than null, and the query goes out under the key q.
        map.put("sort", TextUtils.isEmpty(sort) ? "" : sort);
        map.put("q", TextUtils.isEmpty(query) ? "" : query);
        map.put("accountId", accountId);
        // If props prints as empty, "" is stored; otherwise the object itself is put, so a
        // JSONObject props stays nested in the body.
        map.put("props", TextUtils.isEmpty(props.toString()) ? "" : props);

        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("order", order);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("sort", TextUtils.isEmpty(sort) ? "" : sort);
        params.put("q", TextUtils.isEmpty(query) ? "" : query);
        params.put("accountId", accountId);
        params.put("props", String.valueOf(props));
        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
