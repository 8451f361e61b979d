/*
 * Plain bean holding one chat message saved on the server, filled through its setters when history
 * is imported into a local conversation. others and body keep raw JSON text, and type and chatType
 * keep string codes exactly as received; nothing is parsed or validated here. A fresh message has
 * every string null and createdAt 0.
 */
package com.drasalix.douanquan.entity.message;

/**
 * 服务器保存的聊天消息，导入到本地会话
 */
public class Message {

    /**
     * 消息id
     */
    private String msgId;
    /**
     * 发送方
     */
    private String fromUser;
    /**
     * 接收方
     */
    private String toUser;
    /**
     * 消息类型："txt"、"img"、"audio"
     */
    private String type;
    /**
     * 会话类型："chat" 为单聊，其余为群聊
     */
    private String chatType;
    /**
     * 发送时间
     */
    private long createdAt;
    /**
     * 扩展属性的 JSON 文本
     */
    private String others;
    /**
     * 消息体的 JSON 文本
     */
    private String body;

    public Message() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getType() {
        return type;
    }

    /**
     * Accepts any string; codes beyond the three listed are stored unchanged.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getChatType() {
        return chatType;
    }

    /**
     * Only "chat" marks a one-to-one chat, so null or any other value reads as a group chat.
     */
    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getBody() {
        return body;
    }

    /**
     * Stored as given; parsing the JSON is left to the caller.
     */
    public void setBody(String body) {
        this.body = body;
    }
}
