/*
 * Lists every coupon of an account filtered by use state, as a GET call sent from the constructor.
 * Unlike the paged coupon call, the account id is supplied by the caller rather than read from
 * AppSession.
 */
package com.drasalix.douanquan.api.coupon;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class AllUserCouponRequest extends BaseRequest {


    private String accountId;

    /**
     * Sent as a number in the JSON body and as its decimal text in params, so 0 becomes "0".
     */
    private int useState;


    public AllUserCouponRequest(String accountId, int useState, ResponseCallback callback) {
        this.accountId = accountId;
        this.useState = useState;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "promotion.getAllUserCoupon";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject map = new JSONObject();
        map.put("accountId", accountId);
        map.put("useState", useState);

        // accountId is copied as given, with no check for null or empty here.
        params.put("accountId", accountId);
        params.put("useState", String.valueOf(useState));
        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
