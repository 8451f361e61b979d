/*
 * Sends a new shipping address to the shared router endpoint as a POST under the API name
 * daq.address.add. The constructor stores the Address and the callback, then starts the request at
 * once, so creating the object is what sends it. buildBizParam nests the address fields as
 * reqCreateAddressCommand.rawRequest in the returned body. It also fills the inherited params map,
 * where the same command is stored as JSON text rather than as an object.
 */
package com.drasalix.douanquan.api.address;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.entity.mine.Address;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class CreateAddressRequest extends BaseRequest {
    private Address address;

    /**
     * The address and callback are assigned before request() is called, since buildBizParam reads
     * the address.
     */
    public CreateAddressRequest(Address address, ResponseCallback callback) {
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
        return "daq.address.add";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params = new JSONObject();

        // Ten address fields are copied one by one with no id; UpdateAddressRequest uses the same
        // layout and adds the id.
        JSONObject rawRequest = new JSONObject();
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

        this.params.put("reqCreateAddressCommand", JSONObject.toJSONString(reqCreateAddressCommand, SerializerFeature.SortField));

        return params.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
