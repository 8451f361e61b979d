/*
 * Sends a new mailing record to the router endpoint under the express-add API name as a POST. The
 * constructor stores the ExpressInfo and callback, then calls the inherited request(). The
 * overrides supply the URL, the API name, the session token and a business payload in which
 * fastjson converts the whole ExpressInfo.
 */
package com.drasalix.douanquan.api.reservation2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.entity.reservation.ExpressInfo;
import com.drasalix.douanquan.ui.AppSession;

/**
 * 新增邮寄信息<br>
 * service.reservation.express.add<br>
 */
public class ExpressAddRequest extends BaseRequest {
    
    private ExpressInfo expressInfo;
    
    public ExpressAddRequest(ExpressInfo expressInfo, ResponseCallback callback) {
        this.callback = callback;
        this.expressInfo = expressInfo;
        request();
    }
    
    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }
    
    @Override
    protected String getApiName() {
        return "service.reservation.express.add";
    }
    
    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }
    
    @Override
    protected String buildBizParam() {
        JSONObject jsonRequest = new JSONObject();
        // The JSON payload nests the converted object under "expressDTO", while params gets that
        // same object's string form, because params takes text values.
        jsonRequest.put("expressDTO", JSONObject.toJSON(expressInfo));
        
        params.put("expressDTO", JSONObject.toJSON(expressInfo).toString());
        return jsonRequest.toString();
    }
    
    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
