/*
 * Asks the router whether a newer app version exists for a given version name. The constructor
 * stores the name and callback and then calls the inherited request() straight away, so building
 * the object is what sends it. The overrides supply a GET, the session's current access token and
 * a command object with a device type and the version name.
 */
package com.drasalix.douanquan.api.request;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class CheckVersionRequest extends BaseRequest {

    private String versionName;

    public CheckVersionRequest(String versionName, ResponseCallback callback) {
        this.versionName = versionName;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "device.appVersion.queryUpdateVersion";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject rootJson = new JSONObject();//最外层的对象

        JSONObject commandJson = new JSONObject();
        commandJson.put("deviceType", "11");
        commandJson.put("versionName", versionName);
        rootJson.put("command", commandJson);
        // params receives only the inner command object, serialized with sorted keys so equal
        // content gives the same text; the returned root nests it under "command".
        params.put("command", JSONObject.toJSONString(commandJson, SerializerFeature.SortField));

        return rootJson.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
