// Local stand-in of the Hyphenate IM SDK for this project.
package com.hyphenate;

/**
 * Result of an IM call (login, logout, a message's send or download).
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
