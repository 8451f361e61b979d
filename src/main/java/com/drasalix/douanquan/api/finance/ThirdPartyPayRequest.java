/*
 * Starts a third-party payment for one payment record and account, posted to
 * finance.pay.thirdparty with the session access token. The constructor records the pay way,
 * payment id and account id and stores the callback, then calls request() at once, so every field
 * is assigned before the overrides below read them. buildBizParam wraps the values as rawRequest
 * inside a command object.
 */
package com.drasalix.douanquan.api.finance;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * 请求第三方支付
 */
public class ThirdPartyPayRequest extends BaseRequest {

    private int payWay;
    private String payId;
    private String accountId;

    public ThirdPartyPayRequest(int payWay, String payId, String accountId,
                                ResponseCallback callback) {
        this.payWay = payWay;
        this.payId = payId;
        this.accountId = accountId;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.app-backend.example/router";
    }

    @Override
    protected String getApiName() {
        return "finance.pay.thirdparty";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rawRequest = new JSONObject();
        rawRequest.put("payWay", payWay);
        // The payment id is sent under the key "id", not "payId".
        rawRequest.put("id", payId);
        rawRequest.put("accountId", accountId);

        JSONObject command = new JSONObject();
        command.put("rawRequest", rawRequest);

        JSONObject request = new JSONObject();
        request.put("command", command);

        // The command object is serialized on its own with fastjson's SortField feature, and that
        // string goes into params. The returned body instead nests the same command as an object:
        // {"command":{"rawRequest":{...}}}.
        String commandJSONString = JSONObject.toJSONString(command, SerializerFeature.SortField);

        params.put("command", commandJSONString);

        return request.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
