/*
 * Changes the signed-in user's password with a PUT to the router. The account id and access token
 * are read from AppSession while the request is built rather than passed in, so a session must
 * exist before construction. The constructor stores both passwords and the callback and then calls
 * request() at once.
 */
package com.drasalix.douanquan.api.request;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;
import com.sina.weibo.sdk.utils.MD5;

public class UpdatePasswordRequest extends BaseRequest {

    private String oldPassword;
    private String newPassword;

    public UpdatePasswordRequest(String oldPassword, String newPassword, ResponseCallback callback) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.user.password.update";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rootJson = new JSONObject();//最外层的对象

        JSONObject rawRequestJson = new JSONObject();
        rawRequestJson.put("accountId", AppSession.getInstance().getAccountId());
        // Both passwords are sent as uppercase MD5 hex digests, the same form FindPasswordRequest
        // uses for a new password.
        rawRequestJson.put("oldPassword", MD5.hexdigest(oldPassword).toUpperCase());
        rawRequestJson.put("newPassword", MD5.hexdigest(newPassword).toUpperCase());

        JSONObject reqUpdatePasswordCommandsJson = new JSONObject();
        reqUpdatePasswordCommandsJson.put("rawRequest", rawRequestJson);
        rootJson.put("reqUpdatePasswordCommands", reqUpdatePasswordCommandsJson);
        // params holds the sorted-key text of the wrapper only; the returned root adds the
        // reqUpdatePasswordCommands level around it.
        params.put("reqUpdatePasswordCommands", JSONObject.toJSONString(reqUpdatePasswordCommandsJson, SerializerFeature.SortField));

        return rootJson.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
