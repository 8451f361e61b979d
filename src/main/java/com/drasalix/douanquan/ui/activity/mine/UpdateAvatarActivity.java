/*
 * Shows the current avatar passed in EXTRA_PATH and lets the user replace it through an action
 * menu on the title bar. Choice 1 takes a photo into capturePath, and choice 2 opens
 * ImageListActivity, whose picked file is then cropped into capturePath. Either finished image
 * path reaches uploadAvatar, which hands it to AvatarUploadTask on a new thread to save it and
 * return it to the caller.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.titlebar.TabSelector;
import com.drasalix.douanquan.ui.widget.clipimage.ImageCropper;
import com.drasalix.douanquan.ui.widget.clipimage.ImageListActivity;
import com.drasalix.douanquan.ui.widget.photoview.PhotoView;
import com.drasalix.douanquan.ui.widget.popup.ActionPopupWindow;

import java.io.File;

public class UpdateAvatarActivity extends BaseActivity implements TabSelector {
	/**
	 * One key carries three paths: the avatar URL in, the chosen image path from
	 * ImageListActivity, and the final path back to the caller.
	 */
	public static final String EXTRA_PATH = "extras";
	ActionPopupWindow avatarMenu;
	/**
	 * A per-user file that both the camera capture and the crop write to.
	 */
	private String capturePath;

	public static void actionStart(Activity activity, String path,
			int requestCode) {
		Intent intent = new Intent(activity, UpdateAvatarActivity.class);
		intent.putExtra(EXTRA_PATH, path);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_avatar);
		initViews();
	}

	private void initViews() {
		setTitle(R.string.profile_photos);
		setRightText(R.string.change);
		setRightBtnVisibility(View.VISIBLE);
		setRightOnClickListener(new AvatarMenuListener(this));

		PhotoView pv_avatar = (PhotoView) findViewById(R.id.pv_avatar);
		pv_avatar.setZoomable(false);
		String url = getIntent().getStringExtra(EXTRA_PATH);
		if (!TextUtils.isEmpty(url)) {
			pv_avatar.setImageUri(url);
		}
		// The directories are created before any capture or crop targets capturePath; a failure in
		// checkDirectory is only printed, and setup continues.
		File dir = new File(StorageUtils
				.getUserImageCacheDir(AppSession.getInstance().getUserId()));
		dir.mkdirs();
		capturePath = StorageUtils.getUserCaptureCacheFilePath(AppSession
				.getInstance().getUserId());
		File captureFile = new File(capturePath);
		try {
			StorageUtils.checkDirectory(captureFile.getParentFile());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// image picked from the list
			case 2:
				// Request 2 is the list picker started in select. Its file is cropped into
				// capturePath, and the crop reports back as 2028.
				String orfile = data.getStringExtra(EXTRA_PATH);
				ImageCropper.clipImage(this).input(orfile).output(capturePath).requestCode(2028).start();
				break;
			// cropped image or captured photo
			case 2028:
			// Both the crop (2028) and the camera capture (2029) report their written file through
			// ImageCropper.getOutputPath.
			case 2029:
				String path = ImageCropper.getOutputPath(data);
				uploadAvatar(path);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void select(int position) {
		// Positions come from the action menu: 1 takes a photo and 2 picks from the image list.
		switch (position) {
		case 1:
			takePhoto();
			break;
		case 2:
			startActivityForResult(
					new Intent(UpdateAvatarActivity.this,
							ImageListActivity.class),
					2);
			break;
		default:
			break;
		}
	}

	private void uploadAvatar(String path) {
		// The UserDao write runs on its own thread, and that task also sets the result and
		// finishes this activity.
		new Thread(new AvatarUploadTask(this, path)).start();
	}

	private void takePhoto() {
		// The photo goes to capturePath with a maximum output width of 800, and the result comes
		// back as request 2029.
		ImageCropper.takePhoto(this).output(capturePath).maxOutputWidth(800)
				.requestCode(2029).start();
	}
}
