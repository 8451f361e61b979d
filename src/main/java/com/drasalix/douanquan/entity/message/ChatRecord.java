/*
 * Plain mutable bean for one row of the message list, with no logic of its own. Every field keeps
 * its Java default until a setter runs, so a fresh record has no username, no profile and zero
 * unread.
 */
package com.drasalix.douanquan.entity.message;

import com.drasalix.douanquan.entity.user.User;

/**
 * 消息列表中的一行会话
 */
public class ChatRecord {

    /**
     * 对方的用户名（帐户id）
     */
    private String username;
    /**
     * 行类型：0 会话，1 快速提问，2 关注的医生，3 客服
     */
    private int type;
    /**
     * 最后一条消息的内容
     */
    private String lastMsgContent;
    /**
     * 最后一条消息的时间
     */
    private long lastMsgTime;
    /**
     * 未读数
     */
    private int count;
    /**
     * 对方的用户资料，本地没有时为空
     */
    private User fromUser;

    /**
     * A new record has type 0, so it counts as an ordinary conversation row until setType changes
     * it.
     */
    public ChatRecord() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is accepted; nothing here limits type to the four listed codes.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public User getFromUser() {
        return fromUser;
    }

    public void setFromUser(User fromUser) {
        this.fromUser = fromUser;
    }
}
