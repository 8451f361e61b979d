package com.drasalix.douanquan.net;

/**
 * Result of a router call: the response body as text, or the failure.
 */
public interface ResponseCallback {

    void onFailure(Exception e);

    void onResponse(String response);
}
