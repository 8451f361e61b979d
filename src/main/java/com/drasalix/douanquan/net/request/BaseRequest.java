/*
 * Builds and sends one signed call to an API router. Subclasses supply the URL, API name, access
 * token, business JSON and HTTP method, and request() combines them. buildSysParam writes the
 * system fields into the shared sorted params map, signs that map with MD5 and adds the signature
 * to a system JSON object. Both JSON strings are URL-encoded and sent as bizParam and sysParam, in
 * the query for GET or as a form body otherwise, and the reply goes through RequestCallback to
 * callback. Because buildBizParam runs first, anything a subclass puts into params while building
 * its business data is also covered by the signature.
 */
package com.drasalix.douanquan.net.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.drasalix.douanquan.net.HttpClient;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.common.util.security.sign.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest {

    /**
     * Passed to the MD5 signer together with the sorted params.
     */
    private final static String APP_NAME = "YOUR_APP_ID";

    /**
     * A TreeMap iterates keys in sorted order, so the signer sees the same sequence whatever order
     * entries were added in. Nothing clears it, so a second request() on the same instance keeps
     * earlier entries, with same-named keys overwritten.
     */
    protected TreeMap<String, String> params = new TreeMap<>();
    /**
     * May be null; replies and failures are then dropped silently.
     */
    protected ResponseCallback callback;

    protected abstract String getUrl();

    protected abstract String getApiName();

    protected abstract String getAccessToken2();

    protected abstract String buildBizParam();

    protected abstract HttpMethod getHttpMethod();

    private String buildSysParam() {
        JSONObject rootObj = new JSONObject();

        try {
            // Read once so the timestamp in the sent JSON matches the one that gets signed.
            final String timestamp = String.valueOf(System.currentTimeMillis());

            rootObj.put("apiName", getApiName());
            rootObj.put("appKey", "YOUR_APP_KEY");
            rootObj.put("timestamp", timestamp);
            rootObj.put("format", "json");
            rootObj.put("v", "1.0.0");
            rootObj.put("session", TextUtils.isEmpty(getAccessToken2()) ? "" : getAccessToken2());

            // These mirror the JSON fields, but params can also hold subclass entries that are
            // signed without being sent in sysParam. A null or empty token becomes an empty
            // session string in both places.
            params.put("session", TextUtils.isEmpty(getAccessToken2()) ? "" : getAccessToken2());
            params.put("apiName", getApiName());
            params.put("appKey", "YOUR_APP_KEY");
            params.put("timestamp", timestamp);
            params.put("format", "json");
            params.put("v", "1.0.0");

            // The ignore list names "sign", so a signature field would never be part of what is
            // signed.
            List<String> igone = new ArrayList<>();
            igone.add("sign");
            final String sign = SignUtils.signUseMD5(params, igone, APP_NAME, true);

            rootObj.put("sign", sign);

        } catch (JSONException e) {
            // The object built so far is still returned, possibly without a sign field.
            e.printStackTrace();
        }

        return rootObj.toString();
    }


    /**
     * Builds the business part before the system part, because the signature reads params after
     * the subclass has filled it.
     */
    public void request() {

        try {

            // UTF-8 is always available, so the catch below is reached only in theory; it would go
            // to callback rather than be thrown.
            String bizParam = URLEncoder.encode(buildBizParam(), "utf-8");
            String sysParam = URLEncoder.encode(buildSysParam(), "utf-8");
            Request request = null;

            switch (getHttpMethod()) {

                case GET:

                    // This local params shadows the field. Both values are already URL-encoded for
                    // the query string.
                    String params = "bizParam=" + bizParam + "&sysParam=" + sysParam;
                    String url = getUrl() + "?" + params;
                    request = new Request.Builder().header("Content-Type", "application/x-www-form-urlencoded")
                            .url(url).get().build();
                    break;

                case POST:

                    // The same two encoded strings go into a form body; PUT and DELETE below build
                    // an identical body and differ only in the builder method.
                    RequestBody reqBody = new FormBody.Builder().add("bizParam", bizParam)
                            .add("sysParam", sysParam).build();
                    request = new Request.Builder()
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .header("enctype", "application/x-www-form-urlencoded")
                            .url(getUrl()).post(reqBody).build();
                    break;

                case PUT:

                    RequestBody reqBody1 = new FormBody.Builder().add("bizParam", bizParam)
                            .add("sysParam", sysParam).build();
                    request = new Request.Builder()
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .header("enctype", "application/x-www-form-urlencoded")
                            .url(getUrl()).put(reqBody1).build();
                    break;

                case DELETE:

                    RequestBody reqBody2 = new FormBody.Builder().add("bizParam", bizParam)
                            .add("sysParam", sysParam).build();
                    request = new Request.Builder()
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .header("enctype", "application/x-www-form-urlencoded")
                            .url(getUrl()).delete(reqBody2).build();
                    break;
            }

            // The call runs asynchronously, and RequestCallback keeps this request to reach its
            // callback and API name.
            HttpClient.getInstance().enqueue(request, new RequestCallback(this));
        } catch (UnsupportedEncodingException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }

    }


}
