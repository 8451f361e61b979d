/*
 * Forwards OkHttp's asynchronous results to the request's ResponseCallback. Transport failures are
 * passed on unchanged. A response body is read as a string and handed to onResponse, and any
 * exception that handler throws is reported through onFailure instead.
 */
package com.drasalix.douanquan.net.request;

import com.drasalix.douanquan.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class RequestCallback implements Callback {

    final BaseRequest request;

    RequestCallback(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        if (request.callback != null) {
            request.callback.onFailure(exception);
        }
    }

    @Override
    public void onResponse(Call call, Response response)
            throws IOException {

        // The body is read whatever the HTTP status, so error replies also reach onResponse.
        final String result = response.body().string();

        // responses may carry credentials, so only their length is logged
        LogUtil.i(request.getApiName()+">"+result.length());

        if (request.callback != null) {
            try {
                request.callback.onResponse(result);
            } catch (Exception e) {
                request.callback.onFailure(e);
            }
        }
    }
}
