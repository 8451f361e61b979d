/*
 * Hosts the image-picking flow: it reads options from the launching Intent, hands them to an
 * ImageGridFragment, and collects the chosen paths in selectedImages. The fragment calls back
 * through ImageGridCallback as images are picked, unpicked or shot with the camera. Those
 * callbacks update the done button, which shows the count against the maximum. Single picks,
 * camera shots and confirmed previews end the activity with RESULT_OK and the path list under
 * EXTRA_SELECT_RESULT. selectedImages is package-visible so DoneClickListener can read it.
 */
package com.drasalix.douanquan.multiimageselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择
 */
public class MultiImageSelectorActivity extends BaseActivity implements ImageGridFragment.ImageGridCallback {

    /** 最大图片选择次数，int类型，默认9 */
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    /** 图片选择模式，默认多选 */
    public static final String EXTRA_SELECT_COUNT_MODE = "select_count_mode";
    /** 是否显示相机，默认显示 */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** 选择结果 */
    public static final String EXTRA_SELECT_RESULT = "select_result";
    /** 默认选择的数据集 */
    public static final String EXTRA_DEFAULT_LIST = "default_list";
    // 是否发送
    public static final String EXTRA_SEND = "send";

    // 单选模式
    public static final int MODE_SINGLE = 0;
    // 多选
    public static final int MODE_MULTI = 1;

    // Max amount for me
    private int maxSelectCount;

    // 图片展示
    ArrayList<String> selectedImages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);

        Intent intent = getIntent();
        // Defaults apply when extras are missing: up to 9 images, multi-select mode, and the
        // camera entry shown.
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);
        int mode = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE, MODE_MULTI);

        boolean isShow = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        // A preselected list is honoured only in multi mode; in single mode the selection starts
        // empty even if the caller passed one.
        if(mode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_LIST)) {
            selectedImages = intent.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
            if(selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
            // Removes a placeholder entry with this exact text that the caller's list may contain,
            // so it never counts as a selected image.
            selectedImages.remove("add_default");
        }

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
        bundle.putInt(EXTRA_SELECT_COUNT_MODE, mode);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, isShow);
        // The fragment receives the same list object under the key "default_result", not under
        // EXTRA_DEFAULT_LIST.
        bundle.putStringArrayList("default_result", selectedImages);

        Fragment fragment = Fragment.instantiate(this, ImageGridFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.image_grid, fragment).commit();

        setLeftOnClickListener(new CancelClickListener(this));
        setRightBtnVisibility(View.VISIBLE);
        // The done button starts disabled with plain text when nothing is preselected; otherwise
        // it shows the count right away.
        if (selectedImages == null || selectedImages.size() <= 0) {
            setRightText(R.string.action_done);
            setRightBtnEnabled(false);
        } else {
            updateDoneText();
            setRightBtnEnabled(true);
        }
        setRightOnClickListener(new DoneClickListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    private void updateDoneText() {
        // Fills the resource pattern with the selection size and the maximum, for example 3 and 9
        // after three of nine images are picked.
        String title = String.format(getResources().getString(R.string.action_done_size), selectedImages.size(), maxSelectCount);
        setRightText(title);
    }

    @Override
    public void onSingleImageSelected(String path) {

        Intent data = new Intent();
        // In single mode the list is normally empty, so the result holds only this path.
        selectedImages.add(path);
        data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {

        // The contains check keeps a path from being counted twice when it is reported as selected
        // again.
        if (!selectedImages.contains(path)) {
            selectedImages.add(path);
        }
        if (selectedImages.size() > 0) {
            updateDoneText();
            setRightBtnEnabled(true);
        }
    }

    @Override
    public void onImageUnselected(String path) {

        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
        }
        // The text is refreshed first; if the list is now empty, the lines below replace it with
        // the plain label and disable the button.
        updateDoneText();

        if (selectedImages.size() == 0) {
            setRightText(R.string.action_done);
            setRightBtnEnabled(false);
        }
    }

    @Override
    public void onCameraShot(File imageFile) {
        if(imageFile != null) {
            // notify system the image has change
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));

            Intent data = new Intent();
            // The camera photo is added to any existing selection and the whole list is returned
            // at once.
            selectedImages.add(imageFile.getAbsolutePath());
            data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 101 is handled; any other result is ignored
        // after the base class sees it.
        if (requestCode == 101 && resultCode == RESULT_OK) {

            // The returned list replaces the current selection entirely, so unselections made in
            // preview carry over.
            selectedImages = data.getStringArrayListExtra(EXTRA_SELECT_RESULT);

            // If the sender gave no flag, it defaults to sending, which closes this activity with
            // the returned list.
            boolean isSend = data.getBooleanExtra(EXTRA_SEND, true);
            if (isSend) {
                Intent result = new Intent();
                result.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
                setResult(RESULT_OK, result);
                finish();
            } else {

                // The label and the button's enabled state are updated to match the selection.
                if (selectedImages == null || selectedImages.size() == 0) {
                    setRightText(getString(R.string.action_done));
                    setRightBtnEnabled(false);
                } else {
                    String title = String.format(getResources().getString(R.string.action_done_size), selectedImages.size(), maxSelectCount);
                    setRightText(title);
                    setRightBtnEnabled(true);
                }
                // The same result is forwarded to the grid fragment so its checked state can
                // follow the new selection.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.image_grid);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
