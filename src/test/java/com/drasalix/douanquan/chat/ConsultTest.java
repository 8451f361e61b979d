/*
 * Drives the consult flows under Robolectric from login: the quick question form, the followed and
 * addable doctor lists, doctor search with paging, and consulting a doctor. Tests seed the
 * server's follows and doctors tables and reach each screen through the Messages tab's fixed rows
 * (index 1 the quick question, index 2 the specified doctors). They then check both the rows shown
 * and what the server tables and the IM client recorded. takePhoto, open, followList, doctors and
 * names wrap the repeated steps. isFollowing reads the same follows table that the app's follow
 * action writes to, so it sees the outcome of a follow.
 */
package com.drasalix.douanquan.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.MediaStoreProvider;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.consult.AddFollowActivity;
import com.drasalix.douanquan.ui.activity.consult.FollowListActivity;
import com.drasalix.douanquan.ui.activity.consult.QuickQuestionActivity;
import com.drasalix.douanquan.ui.activity.consult.SearchDoctorsActivity;
import com.drasalix.douanquan.ui.activity.consult.message.ChatActivity;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Quick questions, followed and searched doctors, consulting a doctor, from the app's start. */
public class ConsultTest extends ChatAppTest {

    /** Picks the camera in the open picture popup; the camera writes its output file, which is returned. */
    private static File takePhoto(QuickQuestionActivity ask) throws Exception {
        popup().findViewById(R.id.tv_photograph).performClick();
        Intent camera;
        // Takes started-for-result intents until it reaches the image capture one, so any intent
        // started before the camera is passed over.
        do {
            camera = shadowOf(ask).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        // The app chooses the photo's file and passes it in EXTRA_OUTPUT; the test writes to that
        // same path.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Writes a few bytes so the photo file exists and is not empty when the result comes back.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        // The result has no data: the app reads the photo from the output file it chose.
        shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, null);
        Thread.sleep(2);
        return photo;
    }

    @Test
    public void aQuickQuestionWithPhotosAndAVoiceClipGoesToTheReceptionAndOpensTheChat() throws Exception {
        // Registers MediaStoreProvider under the media store authority so the app's media store
        // calls resolve.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MainActivity main = logIn();
        // Index 1 of the four fixed rows opens the quick question form.
        messages(main, 4).getChildAt(1).performClick();
        QuickQuestionActivity ask = next(main, QuickQuestionActivity.class);
        ask.findViewById(R.id.rl_sex).performClick();
        popup().findViewById(R.id.tv_woman).performClick();
        ask.findViewById(R.id.rl_date_of_birth).performClick();
        popup().findViewById(R.id.btn_ok).performClick();
        type(ask, R.id.et_question_content, "头疼三天了");
        ask.findViewById(R.id.btn_submit_question).performClick();
        // The first description is rejected as too short.
        assertEquals(ask.getString(R.string.description_length), toast());

        type(ask, R.id.et_question_content, "头疼三天了，晚上睡不好，需要做什么检查？");
        ask.findViewById(R.id.iv_add_pic).performClick();
        File first = takePhoto(ask);
        GridView photos = (GridView) ask.findViewById(R.id.gv_pic);
        // After one photo, clicking grid position 1 opens the picture popup again for the second
        // photo.
        photos.performItemClick(null, 1, 1);
        File second = takePhoto(ask);
        ask.findViewById(R.id.iv_add_voice).performClick();
        // A 2500 ms hold gives a voice clip 2 seconds long.
        hold(ask.findViewById(R.id.ib_voice), 2500);
        ask.findViewById(R.id.btn_submit_question).performClick();

        // All parts go to the reception's IM id in order: the text, the two photos, then the voice
        // clip.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("17000000000").getAllMessages();
        assertEquals(4, sent.size());
        assertTrue(((EMTextMessageBody) sent.get(0).getBody()).getMessage().contains("晚上睡不好"));
        assertEquals(first.getPath(), ((EMImageMessageBody) sent.get(1).getBody()).getLocalUrl());
        assertEquals(second.getPath(), ((EMImageMessageBody) sent.get(2).getBody()).getLocalUrl());
        assertEquals(2, ((EMVoiceMessageBody) sent.get(3).getBody()).getLength());
        for (EMMessage message : sent) {
            assertEquals(EMMessage.Status.SUCCESS, message.status());
            // Every part carries the visitor info with the account's phone number.
            assertTrue(message.getStringAttribute("weichat", "").contains("13800138000"));
        }
        assertEquals(4, EMClient.getInstance().chatManager().getServerHistory("17000000000").size());
        ChatActivity chat = next(ask, ChatActivity.class);
        // The chat is opened with the reception's id as its extras.
        assertEquals("17000000000", chat.getIntent().getStringExtra("extras"));
        ListView shown = (ListView) chat.findViewById(R.id.lv_chat);
        assertEquals(4, shown.getCount() - shown.getHeaderViewsCount());
    }

    /** An earlier follow of the doctor by the account, as the stand-in keeps it. */
    private void followed(String accountId, String doctorId) {
        // The account and doctor ids are the fields isFollowing matches on.
        server.table("follows").add(new JSONObject().fluentPut("accountId", accountId)
                .fluentPut("infoType", "2").fluentPut("infoId", doctorId));
    }

    private boolean isFollowing(String accountId, String doctorId) {
        // Matches on account id and doctor id only; infoType is not compared.
        for (Object row : server.table("follows")) {
            JSONObject follow = (JSONObject) row;
            if (accountId.equals(follow.getString("accountId")) && doctorId.equals(follow.getString("infoId"))) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity that the given one started last and returns its controller. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Takes the intent the given activity started last, which the assertion checks is for the
        // expected screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        System.out.println("screen: " + type.getSimpleName());
        // setup runs the new activity through create, start and resume; the controller is returned
        // so tests can pause and resume it later.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The followed doctors' screen, from the Messages tab's specified doctor row. */
    private ActivityController<FollowListActivity> followList() throws Exception {
        MainActivity main = logIn();
        // Index 2 of the four fixed rows opens the followed doctors list.
        messages(main, 4).getChildAt(2).performClick();
        return open(main, FollowListActivity.class);
    }

    /** The list's doctor rows once it has the given number, laid out. */
    private List<View> doctors(RecyclerView list, int count) throws Exception {
        // A doctor row is any child that has a doctor name view.
        return rows(list, R.id.tv_doctor_name, count);
    }

    private List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            // Names are collected in row order, top down.
            names.add(text(row, R.id.tv_doctor_name));
        }
        return names;
    }

    @Test
    public void theFollowedDoctorsAreListedWithTheirConsultButton() throws Exception {
        followed("1000", "d3");
        followed("1000", "d1");
        // Another account's follow must not appear, so the list has only the two follows of
        // account 1000.
        followed("1001", "d2");
        FollowListActivity follows = followList().get();
        List<View> rows = doctors((RecyclerView) follows.findViewById(R.id.rv_follow_list), 2);
        assertEquals(Arrays.asList("赵丽", "王芳"), names(rows));
        assertEquals("主治医师", text(rows.get(0), R.id.tv_doctor_title));
        // A followed doctor's row shows the consult button in place of the follow button.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_consultation).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tv_follow).getVisibility());
    }

    @Test
    public void aDoctorFollowedFromTheAddListJoinsTheFollowedDoctors() throws Exception {
        followed("1000", "d1");
        ActivityController<FollowListActivity> follows = followList();
        follows.get().findViewById(R.id.iv_head_right).performClick();
        AddFollowActivity add = next(follows.get(), AddFollowActivity.class);
        RecyclerView list = (RecyclerView) add.findViewById(R.id.rv_add_follow_list);
        // The add list shows all four doctors, followed or not.
        List<View> rows = doctors(list, 4);
        assertEquals(Arrays.asList("王芳", "李明", "赵丽", "陈静"), names(rows));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_consultation).getVisibility());
        // The register time text has seven entries separated by the enumeration comma.
        assertEquals(7, text(rows.get(0), R.id.tv_register_time).split("、").length);
        // Row 1 is doctor d2, not yet followed.
        rows.get(1).findViewById(R.id.tv_follow).performClick();
        waitUntil(() -> isFollowing("1000", "d2"));
        answered();
        rows = doctors(list, 4);
        // Once followed, that row shows the consult button.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.tv_consultation).getVisibility());

        add.finish();
        // Pausing and resuming the list reloads the follows, which now include d2.
        follows.pause().resume();
        List<View> now = doctors((RecyclerView) follows.get().findViewById(R.id.rv_follow_list), 2);
        assertEquals(Arrays.asList("王芳", "李明"), names(now));
    }

    @Test
    public void aDoctorNoLongerFollowedLeavesTheListWhenItComesBack() throws Exception {
        followed("1000", "d1");
        ActivityController<FollowListActivity> follows = followList();
        RecyclerView list = (RecyclerView) follows.get().findViewById(R.id.rv_follow_list);
        doctors(list, 1);
        // Emptying the server's follows table removes the follow; the resume below reloads the
        // list and shows none.
        server.table("follows").clear();
        follows.pause().resume();
        doctors(list, 0);
    }

    @Test
    public void doctorsAreSearchedByNameInPagesOfTenAndOneIsFollowed() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Twelve doctors share the name prefix, with ids 12s1 to 12s12, two more than a page
            // of ten.
            server.table("doctors").add(new JSONObject().fluentPut("id", "12s" + i).fluentPut("accountId", "1290" + i)
                    .fluentPut("doctorName", "张医生" + i).fluentPut("title", "主治医师").fluentPut("consult", true)
                    .fluentPut("doctorPhoto", "").fluentPut("hospitalReDepartments", new JSONArray()));
        }
        FollowListActivity follows = followList().get();
        follows.findViewById(R.id.iv_head_right).performClick();
        AddFollowActivity add = next(follows, AddFollowActivity.class);
        add.findViewById(R.id.sv_search).performClick();
        SearchDoctorsActivity search = next(add, SearchDoctorsActivity.class);
        EditText name = (EditText) search.findViewById(R.id.et_search);
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search sends no page request.
        assertFalse(server.received.containsKey("daq.medical.doctor.page"));

        type(search, R.id.et_search, "张医生");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        XRecyclerView list = (XRecyclerView) search.findViewById(R.id.rv_search);
        doctors(list, 10);
        // Scrolling to position 10 and reporting an idle scroll state asks for page 2.
        list.scrollToPosition(10);
        layOut(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        List<View> rows = doctors(list, 12);
        assertEquals("张医生12", text(rows.get(11), R.id.tv_doctor_name));
        // A further idle scroll after all 12 are shown must not ask for a third page, so the last
        // page index stays 2.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Thread.sleep(300);
        // all 12 are shown: no third page is asked for
        assertEquals(2, server.received.get("daq.medical.doctor.page").getJSONObject("biz").getIntValue("pageIndex"));

        // Row 2 is doctor 12s3.
        rows.get(2).findViewById(R.id.tv_follow).performClick();
        waitUntil(() -> isFollowing("1000", "12s3"));
        answered();
        layOut(list);
        assertEquals(View.VISIBLE, doctors(list, 12).get(2).findViewById(R.id.tv_consultation).getVisibility());

        // a new search starts again from the first page
        type(search, R.id.et_search, "王芳");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new name finds one doctor, and the request's page index is back to 1.
        assertEquals("王芳", text(doctors(list, 1).get(0), R.id.tv_doctor_name));
        assertEquals(1, server.received.get("daq.medical.doctor.page").getJSONObject("biz").getIntValue("pageIndex"));

        // searched again, the name's second page is asked for again
        type(search, R.id.et_search, "张医生");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        doctors(list, 10);
        list.scrollToPosition(10);
        layOut(list);
        // Paging restarted with the new search, so this scroll asks for page 2 again.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        answered();
        assertEquals(2, server.received.get("daq.medical.doctor.page").getJSONObject("biz").getIntValue("pageIndex"));
    }

    @Test
    public void aFollowedDoctorIsConsultedFromTheListAndTheRowLeadsToTheDoctorHome() throws Exception {
        followed("1000", "d2");
        FollowListActivity follows = followList().get();
        View row = doctors((RecyclerView) follows.findViewById(R.id.rv_follow_list), 1).get(0);
        row.findViewById(R.id.tv_consultation).performClick();
        QuickQuestionActivity ask = next(follows, QuickQuestionActivity.class);
        // The form opened from the follow list shows the doctor's name.
        assertEquals("李明", text(ask.getWindow().getDecorView(), R.id.doctor_name));
        ask.findViewById(R.id.rl_sex).performClick();
        popup().findViewById(R.id.tv_man).performClick();
        ask.findViewById(R.id.btn_submit_question).performClick();
        // The birth date is checked before the description.
        assertEquals(ask.getString(R.string.please_select_date_of_birth), toast());
        ask.findViewById(R.id.rl_date_of_birth).performClick();
        popup().findViewById(R.id.btn_ok).performClick();
        type(ask, R.id.et_question_content, "最近血压偏高，需要调整用药吗？");
        ask.findViewById(R.id.btn_submit_question).performClick();
        // The question goes straight to the doctor's IM id 2002 rather than to the reception.
        EMMessage sent = EMClient.getInstance().chatManager().getServerHistory("2002").get(0);
        assertEquals("1000", sent.getFrom());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals("2002", next(ask, ChatActivity.class).getIntent().getStringExtra("extras"));

        // The row itself, not its consult button, opens the doctor's home with the doctor and
        // hospital ids.
        row.performClick();
        Intent home = shadowOf(follows).getNextStartedActivity();
        assertEquals(DoctorHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("d2", home.getStringExtra("doctorId"));
        assertEquals("h1", home.getStringExtra("hospitalId"));
    }

    @Test
    public void theQuestionFormIsCheckedInOrderAndALongQuestionIsSentInPartsOf300() throws Exception {
        MainActivity main = logIn();
        messages(main, 4).getChildAt(1).performClick();
        QuickQuestionActivity ask = next(main, QuickQuestionActivity.class);
        ask.findViewById(R.id.btn_submit_question).performClick();
        // Gender is checked first.
        assertEquals(ask.getString(R.string.please_select_a_gender), toast());
        ask.findViewById(R.id.rl_sex).performClick();
        popup().findViewById(R.id.tv_woman).performClick();
        ask.findViewById(R.id.rl_date_of_birth).performClick();
        popup().findViewById(R.id.btn_ok).performClick();
        ask.findViewById(R.id.btn_submit_question).performClick();
        // With gender and birth date set, the missing description is reported next.
        assertEquals(ask.getString(R.string.please_enter_a_description), toast());

        StringBuilder description = new StringBuilder();
        // The phrase repeats until the description reaches at least 320 characters, more than one
        // 300-character part.
        while (description.length() < 320) {
            description.append("孕二十周，偶尔腹部发紧。");
        }
        type(ask, R.id.et_question_content, description.toString());
        ask.findViewById(R.id.btn_submit_question).performClick();
        List<EMMessage> sent = EMClient.getInstance().chatManager().getServerHistory("17000000000");
        // Over 300 characters, the question is split into two messages.
        assertEquals(2, sent.size());
        String first = ((EMTextMessageBody) sent.get(0).getBody()).getMessage();
        String second = ((EMTextMessageBody) sent.get(1).getBody()).getMessage();
        assertEquals(300, first.length());
        // The joined parts end with the whole description, so nothing of it is lost at the split.
        assertTrue((first + second).endsWith(description.toString()));
    }
}
