/*
 * Redeems an invite code for a coupon with a POST call for the account held in AppSession, sent as
 * soon as the object is constructed. buildBizParam writes the code and account id both into a flat
 * JSON body and into params, with no command wrapper.
 */
package com.drasalix.douanquan.api.coupon;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class AddCouponByInviteCodeRequest extends BaseRequest {

    private String inviteCode;


    public AddCouponByInviteCodeRequest(String inviteCode, ResponseCallback callback) {
        this.inviteCode = inviteCode;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "promotion.addCouponCodeByInviteCode";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject map = new JSONObject();
        map.put("inviteCode", inviteCode);
        map.put("accountId", AppSession.getInstance().getAccountId());

        params.put("inviteCode", inviteCode);
        // AppSession is queried once for each copy, so both the body and params read the session
        // account at build time.
        params.put("accountId", AppSession.getInstance().getAccountId());
        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
