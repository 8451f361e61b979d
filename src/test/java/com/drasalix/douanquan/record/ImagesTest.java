/*
 * Drives the picture screens under Robolectric: an album picture cropped into a new avatar,
 * several album pictures picked up to the limit and previewed, a picked picture deleted in the
 * viewer, and the editor's gallery and camera paths. picture() writes a small solid-colour JPEG
 * into the cache directory, and album() inserts such files into the media store provider so the
 * selector has rows to list. Each test clicks a view, takes the activity that click started and
 * feeds results back by hand with receiveResult or returnTo. It then compares what the screens
 * show with what the server stored.
 */
package com.drasalix.douanquan.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.drasalix.douanquan.MediaStoreProvider;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.multiimageselector.MultiImageSelectorActivity;
import com.drasalix.douanquan.multiimageselector.PreviewActivity;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.consult.ViewPagerActivity;
import com.drasalix.douanquan.ui.activity.mine.UpdateAvatarActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.EditActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.AddCaseHistoryActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.HealthRecordMainActivity;
import com.drasalix.douanquan.ui.widget.clipimage.ClipImageActivity;
import com.drasalix.douanquan.ui.widget.clipimage.ImageListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Pictures: the avatar, the multi-image selector and its preview, the picture viewer, the editor. */
public class ImagesTest extends RecordTest {

    /** A JPEG picture that the test makes. */
    static String picture(String name) throws IOException {
        // Every call with the same name writes to the same cache file, so a second call overwrites
        // the first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 600 by 400 bitmap filled with one colour gives a real, decodable JPEG, unlike the
        // plain-text files from photos(). That matters wherever a screen must decode the image,
        // such as the crop view that the avatar test waits on.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The returned path is what the tests pass to screens in the 'extras' and 'select_result'
        // extras.
        return file.getPath();
    }

    /**
     * Mine avatar, then UpdateAvatarActivity, then the gallery item of its popup, which starts
     * ImageListActivity. The album's answer is faked with a picture path, after which the crop
     * screen opens.
     */
    @Test
    public void anAlbumPictureIsCroppedUploadedAndShownAsTheNewAvatar() throws Exception {
        account("王丽");
        MainActivity main = mine(logIn(loginScreen(), "13911110000", "abc123"));
        main.findViewById(R.id.sdv_pic).performClick();
        UpdateAvatarActivity avatar = next(main, UpdateAvatarActivity.class);
        avatar.findViewById(R.id.btn_head_right).performClick();
        popup().findViewById(R.id.tv_photo_gallery).performClick();
        Intent album = shadowOf(avatar).getNextStartedActivity();
        assertEquals(ImageListActivity.class.getName(), album.getComponent().getClassName());
        // The album result carries the chosen path in the 'extras' string extra, the same key
        // under which the avatar screen later returns the cropped path.
        shadowOf(avatar).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("extras", picture("album.jpg")));
        ClipImageActivity clip = next(avatar, ClipImageActivity.class);
        // Clicking OK before the clip view has decoded its drawable would leave nothing to crop,
        // so the test waits for it.
        waitUntil(() -> ((ImageView) clip.findViewById(R.id.clip_image_view)).getDrawable() != null);
        clip.findViewById(R.id.btn_ok).performClick();
        waitUntil(clip::isFinishing);
        // Results are handed back child to parent, first crop to avatar and then avatar to main;
        // the avatar screen is expected to finish only after it has received the crop.
        returnTo(avatar, clip);
        waitUntil(avatar::isFinishing);
        returnTo(main, avatar);

        // The upload is asynchronous, so the account row's avatar field being set is the sign that
        // it reached the server.
        waitUntil(() -> server.find("accounts", "id", accountId).getString("avatar") != null);
        String cropped = shadowOf(avatar).getResultIntent().getStringExtra("extras");
        String url = server.find("accounts", "id", accountId).getString("avatar");
        // The stored file must equal the cropped file byte for byte, which shows the server got
        // the crop and not the album picture.
        assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), read(url));
        // The trailing comma makes the check match this exact file path rather than any longer
        // path with the same prefix.
        waitUntil(() -> String.valueOf(((SimpleDraweeView) main.findViewById(R.id.sdv_pic)).getController())
                .contains("uri=file://" + cropped + ","));
    }

    /** Pictures in the media store, the first one the newest. */
    static List<String> album(int count) throws IOException {
        // The provider is registered under the media store authority, so the inserts below and the
        // selector's later queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, picture("album" + i + ".jpg"));
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "album" + i + ".jpg");
            // DATE_ADDED falls by one per picture (album0 gets 1700000000, album1 1699999999, and
            // so on), so a newest-first listing keeps insertion order, which the selection test
            // relies on when it compares against album.subList.
            values.put(MediaStore.Images.Media.DATE_ADDED, 1700000000 - i);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.SIZE, 1000);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The path is read back from the inserted values, so the returned list matches the
            // DATA column row for row.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        }
        return paths;
    }

    /** The add-case-history screen of a logged-in user's health file. */
    private AddCaseHistoryActivity addCaseHistory() throws Exception {
        // A name is given, so healthFile() also waits for the account info before it opens the
        // file.
        account("王丽");
        HealthRecordMainActivity file = healthFile();
        file.findViewById(R.id.ll_add_file).performClick();
        return next(file, AddCaseHistoryActivity.class);
    }

    /**
     * Counts the items of the case-history picture grid exactly as its adapter reports them.
     */
    private static int pictures(Activity add) {
        return ((GridView) add.findViewById(R.id.gv_case_pic)).getAdapter().getCount();
    }

    @Test
    public void severalAlbumPicturesArePickedUpToTheLimitAndPreviewed() throws Exception {
        List<String> album = album(10);
        AddCaseHistoryActivity add = addCaseHistory();
        add.findViewById(R.id.iv_add_case).performClick();
        popup().findViewById(R.id.tv_photo_gallery).performClick();
        MultiImageSelectorActivity selector = next(add, MultiImageSelectorActivity.class);
        GridView grid = (GridView) selector.findViewById(R.id.grid);
        // All ten inserted pictures must be loaded before the checkmarks are clicked by position.
        waitUntil(() -> grid.getAdapter().getCount() == 10);
        // Ticks all ten pictures; the tenth is refused, which produces the limit toast and leaves
        // the count at 9/9.
        for (int i = 0; i < 10; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkmark).performClick();
        }
        assertEquals("最多只能选择9张图片", toast());
        assertEquals("完成(9/9)", text(selector, R.id.btn_head_right));

        // Position 1 opens the preview on the second picture, hence 2/10, because the preview
        // counts all ten album entries and not just the selected ones.
        grid.performItemClick(null, 1, 1);
        PreviewActivity preview = next(selector, PreviewActivity.class);
        assertEquals("2/10", text(preview, R.id.tv_head_title));
        // Unticking the previewed picture drops the count to 8/9. Done in the preview then
        // finishes the preview, and the selector finishes too once it gets the preview's result.
        preview.findViewById(R.id.checkBox_select).performClick();
        assertEquals("完成(8/9)", text(preview, R.id.btn_head_right));
        preview.findViewById(R.id.btn_head_right).performClick();
        returnTo(selector, preview);
        assertTrue(selector.isFinishing());
        // The selector returns its chosen paths under 'select_result'; they are read from its
        // shadow before they are handed to the case screen.
        List<String> picked = new ArrayList<>(shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result"));
        returnTo(add, selector);
        // Expected list: the first nine album pictures, since the tenth was refused, minus the
        // second, which was unticked in the preview, in album order.
        assertEquals(album.subList(0, 9).stream().filter(p -> !p.equals(album.get(1))).collect(Collectors.toList()), picked);
        assertEquals(9, pictures(add));
    }

    @Test
    public void pickedPicturesAreViewedAndOneDeletedInTheViewer() throws Exception {
        AddCaseHistoryActivity add = addCaseHistory();
        add.findViewById(R.id.iv_add_case).performClick();
        popup().findViewById(R.id.tv_photo_gallery).performClick();
        // The selector is not run; its result is faked with three plain files from photos() under
        // 'select_result'.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", photos("a.jpg", "b.jpg", "c.jpg")));
        ((GridView) add.findViewById(R.id.gv_case_pic)).performItemClick(null, 1, 1);
        // Grid position 1 opened the viewer on the second of the three pictures.
        ViewPagerActivity viewer = next(add, ViewPagerActivity.class);
        assertEquals("2/3", text(viewer, R.id.tv_head_title));
        // The right header icon deletes the shown picture; the title becomes 2/2 as the picture
        // that was third moves into that place.
        viewer.findViewById(R.id.iv_head_right).performClick();
        assertEquals("2/2", text(viewer, R.id.tv_head_title));
        // Leaving through the left header icon sets the remaining paths as the viewer's result,
        // under the same 'select_result' key.
        viewer.findViewById(R.id.iv_head_left).performClick();
        List<String> rest = new ArrayList<>(shadowOf(viewer).getResultIntent().getStringArrayListExtra("select_result"));
        returnTo(add, viewer);
        // Only file names are compared, since the full paths depend on the cache directory.
        assertEquals(Arrays.asList("a.jpg", "c.jpg"), rest.stream().map(p -> new File(p).getName()).collect(Collectors.toList()));
        assertEquals(3, pictures(add));
    }

    @Test
    public void theEditorStartedByItsIntentShowsItsTextsPickedPicturesAndItsCamerasPhoto() throws Exception {
        // Storage state and the media store provider are set before the editor is built, because
        // the camera step later reads an EXTRA_OUTPUT path from the intent the editor starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        account("王丽");
        logIn(loginScreen(), "13911110000", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra(EditActivity.EXTRA_TITLE, "补充说明").putExtra(EditActivity.EXTRA_EDIT_TITLE, "病情描述")
                .putExtra(EditActivity.EXTRA_EDIT_CONTENT, "咳嗽三天").putExtra(EditActivity.EXTRA_PIC_HINT, "上传检查单")
                .putExtra(EditActivity.EXTRA_TYPE, EditActivity.TYPE_DEFAULT);
        // The editor is built straight from its intent rather than through the app's screens;
        // setup() takes it through create, start and resume.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        assertEquals("补充说明", text(edit, R.id.tv_head_title));
        assertEquals("咳嗽三天", text(edit, R.id.ed_desc));
        edit.findViewById(R.id.iv_add_pic).performClick();
        popup().findViewById(R.id.tv_photo_gallery).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The editor asks the selector for at most 9 pictures through 'max_select_count'.
        assertEquals(9, pick.getIntExtra("max_select_count", 0));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture("x.jpg"), picture("y.jpg")))));
        GridView grid = (GridView) edit.findViewById(R.id.gv_pic);
        // Two picked pictures make three grid items, and once pictures are present the separate
        // add layout is hidden.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, edit.findViewById(R.id.ll_add).getVisibility());
        // Position 2, just after the two pictures, opens the picture popup again, and this time
        // the camera is chosen.
        grid.performItemClick(null, 2, 2);
        popup().findViewById(R.id.tv_photograph).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // No camera runs, so a real JPEG is copied to the path the editor asked the camera to
        // write before the OK result arrives with no data.
        Files.copy(new File(picture("z.jpg")).toPath(), new File(photo).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(4, grid.getAdapter().getCount());
        // The photo is inserted at index 2, after the picked pictures, which makes four grid
        // items.
        assertEquals(photo, ((EditActivity.ImageGridAdapter) grid.getAdapter()).getLists().get(2));
        grid.performItemClick(null, 1, 1);
        ViewPagerActivity viewer = next(edit, ViewPagerActivity.class);
        // The viewer counts three pictures, one fewer than the grid's four items.
        assertEquals("2/3", text(viewer, R.id.tv_head_title));
        edit.findViewById(R.id.btn_head_right).performClick();
        assertTrue(edit.isFinishing());
    }
}
