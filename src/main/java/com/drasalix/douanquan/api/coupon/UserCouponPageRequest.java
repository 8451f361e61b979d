/*
 * Requests one page of the signed-in account's coupons in a given use state by GET, sent as soon
 * as the object is built. buildBizParam fills the JSON body and params with the same four values,
 * as JSON numbers in the body and as strings in params. The account id is read from AppSession
 * rather than taken from the caller.
 */
package com.drasalix.douanquan.api.coupon;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class UserCouponPageRequest extends BaseRequest {


    private int pageIndex;

    private int useState;

    private int pageSize;

    public UserCouponPageRequest(int pageIndex, int useState, int pageSize, ResponseCallback callback) {
        this.pageIndex = pageIndex;
        this.useState = useState;
        this.pageSize = pageSize;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "promotion.pageQueryUserCoupon";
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
        map.put("accountId", AppSession.getInstance().getAccountId());
        map.put("useState", useState);

        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // Each AppSession lookup happens inside buildBizParam, so the body and params both see the
        // session account as it stands at that moment.
        params.put("accountId", AppSession.getInstance().getAccountId());
        params.put("useState", String.valueOf(useState));
        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
