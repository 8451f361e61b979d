/*
 * Requests one page of notify messages with a GET call named message.notifyMessage.page. The
 * constructor takes page size, page number and type, stores them and calls the inherited
 * request(). buildBizParam puts these, together with the session's account id as receiver, into a
 * command object. It returns that object inside the body and also puts it, serialized with
 * SortField, into params.
 */
package com.drasalix.douanquan.app.net.request.user;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class NotifyMessagePageRequest extends BaseRequest {

    private int pageSize;
    private int pageNo;
    private int type;

    /**
     * The argument order is size first, then number: new NotifyMessagePageRequest(20, 1, t, cb)
     * sends pageSize 20 and pageNo 1. This is the reverse of DoctorRecommendPageRequest's
     * index-then-size order.
     */
    public NotifyMessagePageRequest(int pageSize, int pageNo, int type, ResponseCallback callback) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.type = type;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.service.example/router";
    }

    @Override
    protected String getApiName() {
        return "message.notifyMessage.page";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject request = new JSONObject();
        JSONObject command = new JSONObject();
        command.put("pageSize", pageSize);
        command.put("pageNo", pageNo);
        command.put("type", type);
        // The receiver is always the account id held by AppSession; callers cannot supply another.
        command.put("receiver", AppSession.getInstance().getAccountId());
        request.put("command", command);
        this.params.put("command", JSONObject.toJSONString(command, SerializerFeature.SortField));
        return request.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }


}
