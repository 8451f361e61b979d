/*
 * Looks up reservations by one of five kinds of key with a GET to the router endpoint. A single
 * string value plus a queryType constant chooses both the API name and the parameter key, so
 * getApiName and buildBizParam must stay in step for each type. The constructor stores both with
 * the callback, then calls the inherited request().
 */
package com.drasalix.douanquan.api.reservation2;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

/**
 * service.reservation.get(.byaccount/.bypw)<br>
 * 查询预约(根据预约id/客户编号/账号/密码)
 */
public class ReservationGetRequest extends BaseRequest {
    
    /**
     * Query-type codes for the constructor. Any other number is handled like TYPE_ID.
     */
    public static final int TYPE_ID = 1;
    public static final int TYPE_CUSTOMER_ID = 2;
    public static final int TYPE_CUSTOMER_GROUP= 3;
    public static final int TYPE_ACCOUNT = 4;
    public static final int TYPE_PASSWORD = 5;
    
    private String value;
    /**
     * The only constructor assigns queryType, so its argument replaces this TYPE_ID initializer.
     */
    private int queryType = TYPE_ID;
    
    public ReservationGetRequest(String value, int queryType, ResponseCallback callback) {
        this.callback = callback;
        this.value = value;
        this.queryType = queryType;
        request();
    }
    
    @Override
    protected String getUrl() {
        return "https://api.health.example/router";
    }
    
    @Override
    protected String getApiName() {
        switch (queryType) {
            // TYPE_CUSTOMER_ID and TYPE_CUSTOMER_GROUP resolve to the same API name, and
            // buildBizParam sends both under "customerId", so the two codes produce identical
            // requests.
            case TYPE_CUSTOMER_ID:
                return "selectReservationGroupCustomerIdInfo";
            case TYPE_CUSTOMER_GROUP:
                return "selectReservationGroupCustomerIdInfo";
            case TYPE_ACCOUNT:
                return "service.reservation.get.byaccount";
            case TYPE_PASSWORD:
                return "service.reservation.get.bypw";
            case TYPE_ID:
            default:
                return "service.reservation.get";
        }
    }
    
    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }
    
    @Override
    protected String buildBizParam() {
        JSONObject jsonRequest = new JSONObject();
        // Each branch writes value under one key in both the payload and params. For example,
        // queryType 4 with value "a1" gives "accountId":"a1", and an unknown code such as 9 falls
        // through to "id".
        switch (queryType) {
            case TYPE_CUSTOMER_ID:
                jsonRequest.put("customerId", value);
                params.put("customerId", value);
                break;
            case TYPE_CUSTOMER_GROUP:
                jsonRequest.put("customerId", value);
                params.put("customerId", value);
                break;
            case TYPE_ACCOUNT:
                jsonRequest.put("accountId", value);
                params.put("accountId", value);
                break;
            case TYPE_PASSWORD:
                jsonRequest.put("password", value);
                params.put("password", value);
                break;
            case TYPE_ID:
            default:
                jsonRequest.put("id", value);
                params.put("id", value);
                break;
        }
        return jsonRequest.toString();
    }
    
    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
