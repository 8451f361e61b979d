/*
 * Static helpers for the app's keyboard, storage, network and chat code. The main one,
 * messageToEMMessage, rebuilds a Hyphenate EMMessage from a stored Message. It parses the
 * message's JSON body, builds a voice, image or text body by type, and places local file paths
 * inside the app's cache directories through localCacheName. It then copies ids, time, direction
 * and chat type and marks the result as delivered. getVersion and isNetWork read the application
 * context from AppSession.
 */
package com.drasalix.douanquan.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.entity.message.Message;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.entity.user.UserAccount;
import com.drasalix.douanquan.ui.AppSession;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

public class CommonUtil {

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        // Returns early without a focused view or window token, because hideSoftInputFromWindow
        // needs the token of the focused window.
        if (activity == null || activity.getCurrentFocus() == null
                || activity.getCurrentFocus().getWindowToken() == null) {
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the state is exactly MEDIA_MOUNTED, so a read-only mount counts as absent.
     */
    public static boolean isExitsSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    /**
     * 判断是否是一个可用的文件
     * @param filePath
     * @return
     */
    public static boolean isFile(String filePath) {
        // Null or empty paths are rejected before the file system is touched; directories and
        // missing paths also return false.
        return ! TextUtils.isEmpty(filePath) && new File(filePath).isFile();
    }

    /**
     * {@link UserAccount}ToUser
     * @param account
     * @return
     */
    public static User loginUserToUser(UserAccount account){
        // Copies only nick, avatar and account id; account and both of its parts must be non-null
        // or this throws.
        User userMe=new User();
        userMe.setNick(account.getAccountExtends().getNick());
        userMe.setAvatar(account.getAccountExtends().getAvatar());
        userMe.setAccountId(String.valueOf(account.getAccountCommon().getId()));
        return userMe;
    }

    /**
     * {@link Message}转换为EMMessage
     * @param message
     * @param currentUserId
     * @return
     */
    public static EMMessage messageToEMMessage(Message message,String currentUserId){
        EMMessage emMessage=null;
        // A null message or empty current user id returns null rather than a partly built message.
        if(message==null|| TextUtils.isEmpty(currentUserId))
            return emMessage;
        // Keys read from the body depend on type: filename, length, url and secret for audio;
        // those plus thumb and thumb_secret for images; msg for text.
        JSONObject body=JSON.parseObject(message.getBody());
        switch (message.getType()) {
            case "audio":
                emMessage=EMMessage.createSendMessage(EMMessage.Type.VOICE);
                // Only the last segment of the sent filename is kept, so a/b/c.amr is cached as
                // <user file cache dir>/c.amr.
                String fileName1 = StorageUtils.getUserFileCacheDir()+"/"+localCacheName(body.getString("filename"));
                EMVoiceMessageBody imageBody1 = new EMVoiceMessageBody(new File(fileName1),body.getInteger("length"));
                imageBody1.setFileName(body.getString("filename"));
                imageBody1.setLocalUrl(fileName1);
                imageBody1.setRemoteUrl(body.getString("url"));
                imageBody1.setSecret(body.getString("secret"));
                emMessage.addBody(imageBody1);
                break;
            case "img":
                emMessage=EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                // Images go to a cache directory chosen by the session's user id rather than the
                // shared file cache.
                String fileName = StorageUtils.getUserImageCacheDir(AppSession.getInstance().getUserId())+"/"+localCacheName(body.getString("filename"));
                // file是需要预览的图片文件
                EMImageMessageBody imageBody = new EMImageMessageBody(new File(fileName));
                imageBody.setFileName(body.getString("filename"));
                imageBody.setLocalUrl(fileName);
                imageBody.setRemoteUrl(body.getString("url"));
                imageBody.setSecret(body.getString("secret"));
                imageBody.setSendOriginalImage(false);
                imageBody.setThumbnailSecret(body.getString("thumb_secret"));
                imageBody.setThumbnailUrl(body.getString("thumb"));
                emMessage.addBody(imageBody);
                break;
            case "txt":
            // Any type other than audio or img is built as text and needs a msg field.
            default:
                emMessage=EMMessage.createSendMessage(EMMessage.Type.TXT);
                emMessage.addBody(new EMTextMessageBody(body.getString("msg")));
                // Matches the exact raw text "messageType":"1" inside others; getOthers must be
                // non-null here.
                if(message.getOthers().contains("\"messageType\":\"1\"")){
                    emMessage.setAttribute("messageType","1");
                }
                break;
        }

        emMessage.setDirection(EMMessage.Direct.SEND);
        emMessage.setMsgId(message.getMsgId());
        emMessage.setTo(message.getToUser());
        emMessage.setFrom(message.getFromUser());
        // Direction is decided by sender: a message from the current user is SEND, any other is
        // RECEIVE.
        if(currentUserId.equals(emMessage.getFrom())){
            emMessage.setDirection(EMMessage.Direct.SEND);
        }else{
            emMessage.setDirection(EMMessage.Direct.RECEIVE);
        }
        emMessage.setMsgTime(message.getCreatedAt());
        // Only the exact value "chat" maps to one-to-one chat; any other value, including null,
        // becomes GroupChat.
        if("chat".equals(message.getChatType())){
            emMessage.setChatType(EMMessage.ChatType.Chat);
        }else{
            emMessage.setChatType(EMMessage.ChatType.GroupChat);
        }

        // The rebuilt message is given a finished state of delivered, acknowledged and SUCCESS
        // instead of pending.
        emMessage.setDeliverAcked(true);
        emMessage.setDelivered(true);
        emMessage.setStatus(EMMessage.Status.SUCCESS);
        return emMessage;
    }

    /**
     * 取文件名的最后一段，使本地路径留在缓存目录内
     * @param name
     * @return
     */
    private static String localCacheName(String name) {
        if (name == null)
            return null;
        // File.getName keeps the text after the last separator, e.g. ../x/pic.jpg gives pic.jpg. A
        // bare ".." becomes empty, so the built path cannot climb out of the cache directory.
        String base = new File(name).getName();
        return "..".equals(base) ? "" : base;
    }

    public static String getVersion() {
        // Stays null if the package lookup throws, so callers must handle a null version.
        String version=null;
        try {
            PackageInfo info = AppSession.getInstance().getContext().getPackageManager()
                    .getPackageInfo(AppSession.getInstance().getContext().getPackageName(), 0);
             version= info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
    * 判断是否有网络链接
    * */
    public static boolean isNetWork() {
        // False when the connectivity service is missing or the active network is null or not
        // available.
        boolean result=false;
        ConnectivityManager manager = (ConnectivityManager) AppSession
                .getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable()) {
                result=true;
            }
        }
        return result;
    }

}
