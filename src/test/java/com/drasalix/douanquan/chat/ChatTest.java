/*
 * Drives the app under Robolectric from login through the Messages tab and the chat screens, and
 * injects doctors' messages by sending through the IM chat manager under another sender id. Each
 * test seeds the account and any server tables, logs in through the shared steps, then clicks
 * through views. It waits with waitUntil or idles the main looper so that asynchronous loads and
 * posted adapter updates land before each assertion. Assertions check both what the views display
 * and what the IM client and the server recorded. The helpers shown, pullDown, views and firstChat
 * drive the ListView-based chat screen; NO_CALLBACK lets an IM login run without handling its
 * outcome.
 */
package com.drasalix.douanquan.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.db.user.UserDao;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.consult.SystemMessageActivity;
import com.drasalix.douanquan.ui.activity.consult.ViewPagerActivity;
import com.drasalix.douanquan.ui.activity.consult.message.ChatActivity;
import com.drasalix.douanquan.ui.chat2.VoicePlayer;
import com.drasalix.douanquan.ui.widget.CustomListView;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;
import com.drasalix.douanquan.util.SpUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Conversations, chat history, chats with doctors and the reception, from the app's start. */
public class ChatTest extends ChatAppTest {

    /**
     * Ignores success, errors and progress; used where the test does not wait on the IM login's
     * result.
     */
    static final EMCallBack NO_CALLBACK = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    /** The number of messages the chat list shows, once the screen has handled what is pending. */
    static int shown(ListView list) {
        // Idling first runs the adapter updates posted for messages delivered just before, so the
        // count includes them.
        shadowOf(Looper.getMainLooper()).idle();
        // getCount includes header views such as the pull-to-load header, so subtracting them
        // leaves only message rows; 21 items with one header gives 20.
        return list.getCount() - list.getHeaderViewsCount();
    }

    /** Pulls the list down from its top past its header and lets go. */
    static void pullDown(ListView list) {
        // The list needs a size before its touch handling can register a pull.
        layOut(list);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position: down at the top, a move of 30 to start the
        // drag, a move to 900 far past the header, then release there, which the list takes as a
        // pull to load earlier messages.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            list.onTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    /** A conversation row's title, the list laid out anew (names fetched later show on a reload). */
    private static String title(RecyclerView list, int row) {
        // Re-laying out rebinds the rows, so a name fetched after the first bind replaces what was
        // shown before.
        layOut(list);
        return text(list.getChildAt(row), R.id.tv_message_title);
    }

    @Test
    public void conversationsFollowTheFixedRowsNewestFirstWithFetchedNamesAndTheUnreadBadge() throws Exception {
        MainActivity main = logIn();
        doctorSends("2002", "您好，请问哪里不舒服？");
        // The pause gives the second doctor's messages a later time than the first doctor's, which
        // fixes the newest-first order: conversation 2001 above 2002.
        Thread.sleep(5);
        doctorSends("2001", "检查结果出来了");
        doctorSends("2001", "请按时复诊");
        // Six rows: four fixed rows (system, quick question, specified doctor, reception) and then
        // the two conversations.
        RecyclerView list = messages(main, 6);
        // Waits until user 2002 has been stored by the name fetch and the older conversation, at
        // index 5, shows that fetched name.
        waitUntil(() -> new UserDao().selectUserById("2002") != null && "李明".equals(title(list, 5)));
        assertEquals(main.getString(R.string.sys_message), text(list.getChildAt(0), R.id.tv_message_title));
        assertEquals(main.getString(R.string.quick_question), text(list.getChildAt(1), R.id.tv_message_title));
        assertEquals(main.getString(R.string.specify_doctor_questions), text(list.getChildAt(2), R.id.tv_message_title));
        assertEquals(main.getString(R.string.reception), text(list.getChildAt(3), R.id.tv_message_title));
        assertEquals("王芳", text(list.getChildAt(4), R.id.tv_message_title));
        assertEquals("请按时复诊", text(list.getChildAt(4), R.id.tv_content));
        // Conversation 2001 has two unread messages.
        assertEquals("2", text(list.getChildAt(4), R.id.tv_bage));
        View badge = ((ViewGroup) main.findViewById(R.id.ctl_footer)).getChildAt(1).findViewById(R.id.tv_tab_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The tab badge totals the unread messages over all conversations: 2 from 2001 plus 1 from
        // 2002 gives 3.
        assertEquals("3", ((TextView) badge).getText().toString());
    }

    @Test
    public void theMainScreenImportsWhatWasSentWhileLoggedOut() throws Exception {
        seedAccount();
        // Sent before login, so the message exists only in the server history until the app
        // imports it.
        doctorSends("2003", "明天上午来复查");
        MainActivity main = logIn(loginScreen(), "13800138000", "abc123");
        answered(); // the import
        // the tab may have read the conversations before the import: it reads them again when the app comes back
        ((ViewGroup) main.findViewById(R.id.ctl_footer)).getChildAt(1).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Five rows: the four fixed rows plus the imported conversation.
        RecyclerView list = messages(main, 5);
        // The import request asks for the messages of account 1000.
        assertEquals("1000", server.received.get("im.message.userwithall.list").getJSONObject("biz").getString("user"));
        assertEquals("明天上午来复查", text(list.getChildAt(4), R.id.tv_content));
        assertEquals("2003", EMClient.getInstance().chatManager().getConversation("2003").getLastMessage().getFrom());
        // No toast reports the API as unknown, so the server handled the import request.
        assertFalse(ShadowToast.showedToast("unknown api im.message.userwithall.list"));
    }

    @Test
    public void aDoctorChatLoadsEarlierMessagesSendsTextAndVoiceAndShowsTheReply() throws Exception {
        seedAccount();
        // an earlier session on this phone left 25 of the doctor's messages
        EMClient.getInstance().login("1000", "earlier", NO_CALLBACK);
        // 25 messages from one doctor, five more than the chat's first page of 20, so the pull
        // below loads exactly 5.
        for (int i = 1; i <= 25; i++) {
            doctorSends("2001", "第" + i + "条");
        }
        // Logging out ends the earlier session; the app's own login below then starts from the
        // stored history.
        EMClient.getInstance().logout(true);
        MainActivity main = logIn(loginScreen(), "13800138000", "abc123");
        // Index 4 is the only conversation, below the four fixed rows.
        messages(main, 5).getChildAt(4).performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        waitUntil(() -> "王芳".equals(text(chat.getWindow().getDecorView(), R.id.tv_title)));
        CustomListView list = (CustomListView) chat.findViewById(R.id.lv_chat);
        assertEquals(20, shown(list));
        pullDown(list);
        assertEquals(25, shown(list));

        type(chat, R.id.et_content, "好的，谢谢医生");
        chat.findViewById(R.id.btn_send).performClick();
        chat.findViewById(R.id.iv_voice).performClick();
        // The 3200 ms hold gives a voice message whose recorded length is 3 seconds; the recorder
        // shadow writes the file on stop, so the message has content to send.
        hold(chat.findViewById(R.id.ib_voice), 3200);
        // Indexes 0 to 24 hold the doctor's 25 messages, so the text and the voice this test sent
        // are at 25 and 26.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getServerHistory("1000").subList(25, 27);
        assertEquals("好的，谢谢医生", ((EMTextMessageBody) sent.get(0).getBody()).getMessage());
        assertEquals(3, ((EMVoiceMessageBody) sent.get(1).getBody()).getLength());
        assertEquals(EMMessage.Status.SUCCESS, sent.get(1).status());
        // The app stores, under the key user2001, the time of the last doctor message it has seen;
        // here that is the 25th one, at index 24.
        long doctorLastSeen = EMClient.getInstance().chatManager().getServerHistory("1000").get(24).getMsgTime();
        waitUntil(() -> doctorLastSeen == (Long) SpUtil.getValue(chat, "user2001", 0L));

        doctorSends("2001", "不客气，按时吃药");
        // 25 earlier messages, plus the text and voice sent, plus the reply gives 28.
        assertEquals(28, shown(list));
        // The reply arrives while the chat is open, so it is marked read at once.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("2001").getUnreadMsgCount());
    }

    /** A file on the doctor's phone. */
    static File doctorsFile(String suffix) throws IOException {
        File file = File.createTempFile("doctor", suffix);
        // Four bytes give the attachment a non-empty file.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return file;
    }

    /** The doctor 2002 sends the message (made for the account 1000) from another device. */
    static void fromDoctor(EMMessage message) {
        // The message was created for recipient 1000; only the sender is changed.
        message.setFrom("2002");
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** The chat opened from the Messages tab's first conversation, its list laid out. */
    private ListView firstChat(MainActivity main) throws Exception {
        // Index 4 is the single conversation below the four fixed rows.
        messages(main, 5).getChildAt(4).performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        ListView list = (ListView) chat.findViewById(R.id.lv_chat);
        // Layout creates the child rows that views() scans.
        layOut(list);
        return list;
    }

    /** The views of the list's rows that have this id, top down. */
    static List<View> views(ListView list, int id) {
        List<View> views = new ArrayList<>();
        // Only the rows currently laid out are scanned; rows without a view of this id are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    @Test
    public void aVoiceMessagePlaysOnceTappedAndAPictureOpensInTheViewer() throws Exception {
        MainActivity main = logIn();
        File voice = doctorsFile(".amr");
        File picture = doctorsFile(".jpg");
        fromDoctor(EMMessage.createVoiceSendMessage(voice.getPath(), 4, "1000"));
        fromDoctor(EMMessage.createImageSendMessage(picture.getPath(), false, "1000"));
        // Every media source reports a 4000 ms duration, so playback ends once the looper has
        // idled 4000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ListView list = firstChat(main);
        // The voice message was sent first, so it is at index 0.
        EMMessage received = EMClient.getInstance().chatManager().getConversation("2002").getAllMessages().get(0);

        // the voice not yet heard shows its dot until it is played
        View unheard = views(list, R.id.bubble).get(0);
        // The unheard dot sits beside the bubble, so it is looked up from the bubble's parent.
        View dot = ((View) unheard.getParent()).findViewById(R.id.iv_chat_staus);
        assertEquals(View.VISIBLE, dot.getVisibility());
        unheard.performClick();
        // Playing hides the dot as INVISIBLE, not GONE, keeping the row's layout.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertTrue(VoicePlayer.isPlaying);
        assertEquals(received.getMsgId(), VoicePlayer.playingMsgId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(VoicePlayer.isPlaying);

        views(list, R.id.sdv_chat_pic).get(0).performClick();
        ViewPagerActivity viewer = next((Activity) list.getContext(), ViewPagerActivity.class);
        // The viewer receives the picture's local path as a file URI, as its only entry.
        assertEquals(Collections.singletonList("file://" + picture.getAbsolutePath()),
                viewer.getIntent().getStringArrayListExtra("imageurls"));
    }

    @Test
    public void aLongPressCopiesATextAndDeletesAPictureWhichHasNoCopy() throws Exception {
        MainActivity main = logIn();
        doctorSends("2002", "请空腹抽血");
        fromDoctor(EMMessage.createImageSendMessage(doctorsFile(".jpg").getPath(), false, "1000"));
        ListView list = firstChat(main);

        views(list, R.id.sdv_chat_pic).get(0).performLongClick();
        // A picture has no copy option, so its copy entry is hidden.
        assertEquals(View.GONE, popup().findViewById(R.id.long_click_copy).getVisibility());
        popup().findViewById(R.id.long_click_delete).performClick();
        // Only the text message remains after the picture is deleted.
        assertEquals(1, shown(list));
        assertEquals(EMMessage.Type.TXT, EMClient.getInstance().chatManager().getConversation("2002").getLastMessage().getType());

        // The rows are laid out again after the delete, before the text row is looked up.
        layOut(list);
        views(list, R.id.tv_chat_content).get(0).performLongClick();
        popup().findViewById(R.id.long_click_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("请空腹抽血", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copy_successful), toast());
    }

    @Test
    public void theReceptionChatFromHomeSendsTheVisitorInfoAndShowsTheAnswer() throws Exception {
        MainActivity main = logIn();
        main.findViewById(R.id.reception).performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        View screen = chat.getWindow().getDecorView();
        // Waits for the user info request, whose answer supplies the visitor info attached to sent
        // messages.
        waitUntil(() -> server.received.containsKey("daq.user.simple.get"));
        assertEquals(chat.getString(R.string.reception), text(screen, R.id.tv_title));
        ListView list = (ListView) chat.findViewById(R.id.lv_chat);
        chat.findViewById(R.id.btn_send).performClick();
        // Sending with an empty input adds no message.
        assertEquals(0, shown(list));

        type(chat, R.id.et_content, "你好，想咨询产检套餐");
        chat.findViewById(R.id.btn_send).performClick();
        EMMessage sent = EMClient.getInstance().chatManager().getServerHistory("17000000000").get(0);
        assertEquals("1000", sent.getFrom());
        // The visitor info sent with the message includes the account's phone number.
        assertTrue(sent.getStringAttribute("weichat", "").contains("13800138000"));
        EMMessage answer = EMMessage.createTxtSendMessage("您好，请问想预约哪家医院？", "1000");
        answer.setFrom("17000000000");
        EMClient.getInstance().chatManager().sendMessage(answer);
        // The list shows the sent text and the reception's answer.
        assertEquals(2, shown(list));

        screen.findViewById(R.id.tv_phone_consult).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirm dialog's title is the customer service number string formatted with that
        // number.
        assertEquals(chat.getString(R.string.customer_service_number, "400-123-4567"), text(dialog, R.id.tv_confirm_title));
    }

    private void notice(String receiver, int type, String content, long createdAt) {
        // Each notice row holds receiver, type, content and creation time, which the system
        // message list filters and sorts by.
        server.table("notices").add(new JSONObject().fluentPut("receiver", receiver).fluentPut("type", type)
                .fluentPut("content", content).fluentPut("createdAt", createdAt));
    }

    @Test
    public void systemMessagesArePagedNewestFirstAndTheNewestShowsOnTheSystemRowAtTheNextStart() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 12; i++) {
            // Notice i is created 12 − i minutes before now, so notice 12 is the newest at now and
            // notice 1 the oldest, eleven minutes earlier.
            notice("1000", 4, "通知" + i, now - (12 - i) * 60000L);
        }
        // This notice and the next one are newer than notice 12 but belong to another receiver or
        // another type; the assertions expect notice 12 first, so neither is listed.
        notice("1001", 4, "别人的通知", now + 1);
        notice("1000", 3, "另一类消息", now + 2);
        MainActivity main = logIn();
        // With no conversations there are only the four fixed rows; row 0 is the system messages
        // row.
        messages(main, 4).getChildAt(0).performClick();
        SystemMessageActivity notices = next(main, SystemMessageActivity.class);
        XRecyclerView list = (XRecyclerView) notices.findViewById(R.id.rv_favorites);
        // The first page holds ten notices, newest first.
        assertEquals("通知12", text(rows(list, R.id.tv_chat_content, 10).get(0), R.id.tv_chat_content));
        // An idle scroll state triggers loading the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // the seed's two older notices of this account come last
        List<View> rows = rows(list, R.id.tv_chat_content, 14);
        assertEquals("通知1", text(rows.get(11), R.id.tv_chat_content));

        // Going through the splash screen again starts a new main screen, whose system row then
        // shows the newest notice as its content.
        MainActivity again = next(splash(), MainActivity.class);
        assertEquals("通知12", text(messages(again, 4).getChildAt(0), R.id.tv_content));
    }
}
