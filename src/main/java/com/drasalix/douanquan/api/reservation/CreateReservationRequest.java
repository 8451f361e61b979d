/*
 * Books a service reservation by POSTing reservation.createReservation with the session token. The
 * constructor takes the customer, service content, service type, time, phone number and address,
 * stores them and sends the request at once. buildBizParam wraps these values as
 * reservation.rawRequest in the body and adds the same wrapper to the params map as JSON text.
 */
package com.drasalix.douanquan.api.reservation;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class CreateReservationRequest extends BaseRequest {
    private String customerId;
    private String serviceContentId;
    /**
     * serviceType is a primitive int, so unlike the String fields it is always sent as a number
     * and can never be null.
     */
    private int serviceType;
    private String serviceTime;
    private String telNum;
    private String serviceAddress;

    public CreateReservationRequest(String customerId, String serviceContentId, int serviceType, String serviceTime, String telNum, String serviceAddress, ResponseCallback callback) {
        this.callback = callback;
        this.customerId = customerId;
        this.serviceContentId = serviceContentId;
        this.serviceType = serviceType;
        this.serviceTime = serviceTime;
        this.telNum = telNum;
        this.serviceAddress = serviceAddress;
        this.request();
    }

    @Override
    protected String getUrl() {
        return "https://api.shop.example/router";
    }

    @Override
    protected String getApiName() {
        return "reservation.createReservation";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject params = new JSONObject();

        JSONObject rawRequest = new JSONObject();
        rawRequest.put("customerId", this.customerId);
        // reservationStatus does not come from the caller; every request sends -1.
        rawRequest.put("reservationStatus", -1);
        rawRequest.put("serviceAddress", this.serviceAddress);
        rawRequest.put("serviceContentId", this.serviceContentId);
        rawRequest.put("serviceTime", this.serviceTime);
        rawRequest.put("serviceType", this.serviceType);
        rawRequest.put("telNum", this.telNum);

        JSONObject reservation = new JSONObject();
        reservation.put("rawRequest", rawRequest);

        params.put("reservation", reservation);

        // Only the wrapper goes into the params map, under the key reservation, as one JSON string
        // built with the SortField feature.
        this.params.put("reservation", JSONObject.toJSONString(reservation, SerializerFeature.SortField));

        return params.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
