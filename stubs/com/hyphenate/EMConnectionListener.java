// Local stand-in of the Hyphenate IM SDK for this project.
package com.hyphenate;

/**
 * Told when the IM connection comes up (after login) or goes down with an {@link EMError} code.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
