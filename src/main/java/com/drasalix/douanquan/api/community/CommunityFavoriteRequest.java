/*
 * Posts a favorite action on one community item, given by an item type and id, for the account in
 * the current session. Construction sends the call at once through the inherited request().
 * buildBizParam nests the type, id and session account id under command.rawRequest and puts a
 * separately serialized copy of the command into params.
 */
package com.drasalix.douanquan.api.community;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class CommunityFavoriteRequest extends BaseRequest {

    private int infoType;
    private String infoId;


    public CommunityFavoriteRequest(int infoType, String infoId, ResponseCallback callback) {
        this.infoType = infoType;
        this.infoId = infoId;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "community.favorite.favorite";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject map = new JSONObject();

        JSONObject row = new JSONObject();
        row.put("infoType", infoType);
        row.put("infoId", infoId);
        // The account id is read from AppSession when the body is built, not when the object is
        // constructed.
        row.put("accountId", AppSession.getInstance().getAccountId());

        JSONObject command = new JSONObject();
        command.put("rawRequest", row);
        map.put("command", command);
        // params gets the command as one string serialized with fastjson's SortField feature,
        // while the returned body comes from map.toString() on the wrapping object.
        params.put("command", JSONObject.toJSONString(command, SerializerFeature.SortField));

        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
