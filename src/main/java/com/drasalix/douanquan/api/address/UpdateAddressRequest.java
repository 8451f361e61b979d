/*
 * Sends changes to an existing address as a PUT named daq.address.update. It builds the same
 * nested body as the create request, reqCreateAddressCommand.rawRequest, and adds the address id
 * as its first field. The constructor stores the address and callback and then sends the request
 * at once.
 */
package com.drasalix.douanquan.api.address;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.entity.mine.Address;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class UpdateAddressRequest extends BaseRequest {
    private Address address;

    public UpdateAddressRequest(Address address, ResponseCallback callback) {
        this.address = address;
        this.callback = callback;
        this.request();
    }

    @Override
    protected String getUrl() {
        return "https://api.shop.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.address.update";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params = new JSONObject();

        JSONObject rawRequest = new JSONObject();
        // The id is the only thing that separates this body from the create request's; the other
        // fields and the wrapper key reqCreateAddressCommand are the same.
        rawRequest.put("id", this.address.getId());
        rawRequest.put("accountId", this.address.getAccountId());
        rawRequest.put("location", this.address.getLocation());
        rawRequest.put("province", this.address.getProvince());
        rawRequest.put("city", this.address.getCity());
        rawRequest.put("area", this.address.getArea());
        rawRequest.put("addressDetail", this.address.getAddressDetail());
        rawRequest.put("receiver", this.address.getReceiver());
        rawRequest.put("postCode", this.address.getPostCode());
        rawRequest.put("telephone", this.address.getTelephone());
        rawRequest.put("mobile", this.address.getMobile());

        JSONObject reqCreateAddressCommand = new JSONObject();
        reqCreateAddressCommand.put("rawRequest", rawRequest);

        params.put("reqCreateAddressCommand", reqCreateAddressCommand);

        // The params map receives the command as JSON text built with fastjson's SortField
        // feature, while the returned body keeps it as a nested JSONObject.
        this.params.put("reqCreateAddressCommand", JSONObject.toJSONString(reqCreateAddressCommand, SerializerFeature.SortField));

        return params.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
