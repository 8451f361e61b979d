package com.drasalix.douanquan.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.consult.QuickQuestionActivity;
import com.drasalix.douanquan.ui.activity.consult.message.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Quick questions, followed and searched doctors, consulting a doctor, from the app's start. */
public class ConsultTest extends ChatAppTest {

    /** The phone's media scanner, which Android asks about the camera's output file: it keeps its file address. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the view that opens the picture popup, takes a photo and returns the file the camera wrote. */
    private static File takePhoto(QuickQuestionActivity ask) throws Exception {
        popup().findViewById(R.id.tv_photograph).performClick();
        Intent camera;
        do {
            camera = shadowOf(ask).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, null);
        Thread.sleep(2);
        return photo;
    }

    @Test
    public void aQuickQuestionWithPhotosAndAVoiceClipGoesToTheReceptionAndOpensTheChat() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        MainActivity main = logIn();
        messages(main, 4).getChildAt(1).performClick();
        QuickQuestionActivity ask = next(main, QuickQuestionActivity.class);
        ask.findViewById(R.id.rl_sex).performClick();
        popup().findViewById(R.id.tv_woman).performClick();
        ask.findViewById(R.id.rl_date_of_birth).performClick();
        popup().findViewById(R.id.btn_ok).performClick();
        type(ask, R.id.et_question_content, "头疼三天了");
        ask.findViewById(R.id.btn_submit_question).performClick();
        assertEquals(ask.getString(R.string.description_length), toast());

        type(ask, R.id.et_question_content, "头疼三天了，晚上睡不好，需要做什么检查？");
        ask.findViewById(R.id.iv_add_pic).performClick();
        File first = takePhoto(ask);
        GridView photos = (GridView) ask.findViewById(R.id.gv_pic);
        photos.performItemClick(null, 1, 1);
        File second = takePhoto(ask);
        ask.findViewById(R.id.iv_add_voice).performClick();
        hold(ask.findViewById(R.id.ib_voice), 2500);
        ask.findViewById(R.id.btn_submit_question).performClick();

        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("17000000000").getAllMessages();
        assertEquals(4, sent.size());
        assertTrue(((com.hyphenate.chat.EMTextMessageBody) sent.get(0).getBody()).getMessage().contains("晚上睡不好"));
        assertEquals(first.getPath(), ((com.hyphenate.chat.EMImageMessageBody) sent.get(1).getBody()).getLocalUrl());
        assertEquals(second.getPath(), ((com.hyphenate.chat.EMImageMessageBody) sent.get(2).getBody()).getLocalUrl());
        assertEquals(2, ((com.hyphenate.chat.EMVoiceMessageBody) sent.get(3).getBody()).getLength());
        for (EMMessage message : sent) {
            assertEquals(EMMessage.Status.SUCCESS, message.status());
            assertTrue(message.getStringAttribute("weichat", "").contains("13800138000"));
        }
        assertEquals(4, EMClient.getInstance().chatManager().getServerHistory("17000000000").size());
        ChatActivity chat = next(ask, ChatActivity.class);
        assertEquals("17000000000", chat.getIntent().getStringExtra("extras"));
        ListView shown = (ListView) chat.findViewById(R.id.lv_chat);
        assertEquals(4, shown.getCount() - shown.getHeaderViewsCount());
    }
}
