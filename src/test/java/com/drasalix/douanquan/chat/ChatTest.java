package com.drasalix.douanquan.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.db.user.UserDao;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Conversations, chat history, chats with doctors and the reception, from the app's start. */
public class ChatTest extends ChatAppTest {

    @Test
    public void conversationsFollowTheFixedRowsNewestFirstWithFetchedNamesAndTheUnreadBadge() throws Exception {
        MainActivity main = logIn();
        doctorSends("2002", "您好，请问哪里不舒服？");
        Thread.sleep(5);
        doctorSends("2001", "检查结果出来了");
        doctorSends("2001", "请按时复诊");
        RecyclerView list = messages(main, 6);
        waitUntil(() -> new UserDao().selectUserById("2002") != null);
        layOut(list);
        assertEquals(main.getString(R.string.sys_message), text(list.getChildAt(0), R.id.tv_message_title));
        assertEquals(main.getString(R.string.quick_question), text(list.getChildAt(1), R.id.tv_message_title));
        assertEquals(main.getString(R.string.specify_doctor_questions), text(list.getChildAt(2), R.id.tv_message_title));
        assertEquals(main.getString(R.string.reception), text(list.getChildAt(3), R.id.tv_message_title));
        assertEquals("王芳", text(list.getChildAt(4), R.id.tv_message_title));
        assertEquals("请按时复诊", text(list.getChildAt(4), R.id.tv_content));
        assertEquals("2", text(list.getChildAt(4), R.id.tv_bage));
        assertEquals("李明", text(list.getChildAt(5), R.id.tv_message_title));
        View badge = ((ViewGroup) main.findViewById(R.id.ctl_footer)).getChildAt(1).findViewById(R.id.tv_tab_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", ((TextView) badge).getText().toString());
    }

    @Test
    public void theMainScreenImportsWhatWasSentWhileLoggedOut() throws Exception {
        seedAccount("13800138000", "abc123");
        doctorSends("2003", "明天上午来复查");
        MainActivity main = logIn(loginScreen(), "13800138000", "abc123");
        RecyclerView list = messages(main, 5);
        assertEquals("1000", server.received.get("im.message.userwithall.list").getJSONObject("biz").getString("user"));
        assertEquals("明天上午来复查", text(list.getChildAt(4), R.id.tv_content));
        assertEquals("2003", EMClient.getInstance().chatManager().getConversation("2003").getLastMessage().getFrom());
        assertFalse(ShadowToast.showedToast("unknown api im.message.userwithall.list"));
    }
}
