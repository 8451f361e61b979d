// Stand-in of JPush's JPushInterface for this project: no push service; calls are no-ops.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    /**
     * The app passes null for the callback; nothing is called back.
     */
    public static void setAlias(Context context, String alias, Object callback) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void clearLocalNotifications(Context context) {
    }
}
