/*
 * Scans a code with the camera and opens the decoded text as a link. The camera can open only
 * after the preview surface exists. onResume opens it at once if hasSurface is already set, or
 * otherwise registers this activity as the surface callback, and surfaceCreated opens it later.
 * initCamera opens the CameraManager driver and creates a CaptureHandler. onPause quits and clears
 * that handler and closes the driver, so each resume builds a new pair. handleDecode beeps and
 * vibrates, tries to view the result, and finishes the activity. The beep player is created on
 * resume when the ringer is normal and released in onDestroy.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.widget.zxing.camera.CameraManager;
import com.drasalix.douanquan.ui.widget.zxing.decoding.CaptureHandler;
import com.drasalix.douanquan.ui.widget.zxing.decoding.InactivityTimer;
import com.drasalix.douanquan.ui.widget.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * Initial the camera
 */
public class QRCodeScanActivity extends BaseActivity implements Callback, OnClickListener {

	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	/**
	 * decodeFormats and characterSet are reset to null on every resume and passed to
	 * CaptureHandler unchanged.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	/**
	 * Used for both channels in MediaPlayer.setVolume, whose range is 0 to 1.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_scan);

		// 初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		findViewById(R.id.btn_scan_back).setOnClickListener(this);
		findViewById(R.id.btn_light).setOnClickListener(this);
		setHeadViewVisibility(View.GONE);
		// Starts false so that the first resume waits for surfaceCreated.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

	@Override
	public void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The surface already exists and surfaceCreated() won't be called,
			// so we initialize the camera here.
			initCamera(surfaceHolder);
		} else {
			// 重置 callback，
			// 等待 surfaceCreated(SurfaceHolder holder) 初始化 camera
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are needed for camera preview on older platforms; newer ones
			// set this type automatically.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;

		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// In silent or vibrate mode playBeep is false, so initBeepSound creates no player and no
		// beep plays.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the handler makes the next initCamera build a fresh one.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		// Closes the driver that initCamera opened, so it is closed on every pause.
		CameraManager.get().closeDriver();
	}

	@Override
	public void onDestroy() {
		// The timer and player are released before super.onDestroy.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 * 
	 * @param result
	 *            The contents of the barcode.
	 * @param bitmap
	 *            A greyscale bitmap of the camera data which was decoded.
	 */
	public void handleDecode(Result result, Bitmap bitmap) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		// Empty results and digits-only results, such as "12345", fail with a toast. Any other
		// text is parsed as a URI.
		if (!TextUtils.isEmpty(resultString) && !TextUtils.isDigitsOnly(resultString)) {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			Uri uri = Uri.parse(resultString);
			try {
				// The VIEW intent carries the BROWSABLE category. Clearing the component and
				// selector leaves the choice of target to intent resolution.
				Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
				viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				viewIntent.setComponent(null);
				viewIntent.setSelector(null);
				this.startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {
				// Reached when no activity can view the URI.
				Toast.makeText(QRCodeScanActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(QRCodeScanActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		}
		// Finishes after every decode, whether it succeeded or not, so each launch handles one
		// scan.
		finish();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// If the driver fails to open, the method returns without a CaptureHandler, so no decoding
		// takes place until a later resume succeeds.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is reused and not replaced.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a second callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Resetting the flag makes the next onResume register the callback again.
		hasSurface = false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scan_back:
			finish();
			break;
		}
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null before the camera opens and after onPause.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void initBeepSound() {
		// The player is created only once and only when beeping is allowed. If preparation fails,
		// it is set to null so that playBeepAndVibrate skips the sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(onCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// vibrate is set true on every resume, so each decode vibrates for 200 ms.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final OnCompletionListener onCompletionListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
}
