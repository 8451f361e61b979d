// Local stand-in of the Hyphenate IM SDK for this project.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message. A new message gets a unique id, the current time, direction SEND, status
 * CREATE and the logged-in user as sender; the chat manager changes its status as it is sent.
 */
public class EMMessage {
    /**
     * Only three types exist here; Hyphenate's EMMessage.Type also has others, such as VIDEO,
     * LOCATION, FILE and CMD.
     */
    public enum Type {
        TXT, IMAGE, VOICE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    /**
     * Hyphenate's ChatType also has ChatRoom, which this stub lacks.
     */
    public enum ChatType {
        Chat, GroupChat
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private static final AtomicLong lastId = new AtomicLong();

    private final Type type;
    private EMMessageBody body;
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private Direct direct = Direct.SEND;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private boolean delivered;
    private boolean deliverAcked;
    private boolean listened;
    private boolean unread;
    private final Map<String, Object> attributes = new HashMap<>();
    private EMCallBack messageStatusCallback;

    private EMMessage(Type type) {
        this.type = type;
        msgTime = System.currentTimeMillis();
        msgId = msgTime + "-" + lastId.incrementAndGet();
        from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        // A missing image file still gives a message here, with download status PENDING; the
        // Hyphenate SDK returns null when the file does not exist.
        EMImageMessageBody body = new EMImageMessageBody(new File(imagePath));
        body.setSendOriginalImage(sendOriginalImage);
        message.addBody(body);
        message.setTo(to);
        return message;
    }

    /**
     * @param length the recording's length in seconds
     */
    public static EMMessage createVoiceSendMessage(String voicePath, int length, String to) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(new File(voicePath), length));
        message.setTo(to);
        return message;
    }

    /**
     * The copy the recipient holds: same id, time, body and attributes, received and unread.
     */
    EMMessage copyForRecipient() {
        EMMessage copy = new EMMessage(type);
        copy.body = body;
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.chatType = chatType;
        copy.attributes.putAll(attributes);
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.delivered = true;
        copy.unread = true;
        return copy;
    }

    public Type getType() {
        return type;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setDeliverAcked(boolean deliverAcked) {
        this.deliverAcked = deliverAcked;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    /**
     * Package-private here, so app code cannot call it; Hyphenate's isUnread is public.
     */
    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    /**
     * The attribute as text (a JSON attribute gives its JSON text), or defaultValue when unset.
     */
    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : value.toString();
    }

    /**
     * Told when a send or a download of this message ends; null stops the reports.
     */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }
}
