// Local stand-in of the Hyphenate IM SDK for this project.
package com.hyphenate;

/**
 * Error codes passed to {@link EMCallBack#onError} and {@link EMConnectionListener#onDisconnected}.
 */
public class EMError {
    /** Login with an empty user name. */
    public static final int INVALID_USER_NAME = 101;
    /** Login with an empty password. */
    public static final int INVALID_PASSWORD = 102;
    /** A message sent while no user is logged in. */
    public static final int USER_NOT_LOGIN = 201;
    /** The same account logged in on another device; this session is logged out. */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 202;
    /** An attachment whose file is missing or could not be fetched. */
    public static final int FILE_NOT_FOUND = 401;
}
