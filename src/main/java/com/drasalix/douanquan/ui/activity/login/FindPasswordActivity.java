/*
 * Screen for resetting a password with a mobile number, an SMS verification code and a new
 * password. Text watchers on all three fields re-run isFormValid after each edit to enable the
 * submit button. The code field's button goes through SendCodeClickListener, which sends the code
 * request and starts the shared verifyCountdown. Submitting shows a loading dialog and sends
 * FindPasswordRequest with this activity as callback. Callbacks and helpers post numbered messages
 * to the inherited handler, and handleMessage turns them into toasts or navigation.
 */
package com.drasalix.douanquan.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.api.request.FindPasswordRequest;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.util.ValidationUtils;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.widget.DAQEditText;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;

public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback, DAQEditText.TextChangeListener {
	/**
	 * SendCodeClickListener and SendCodeCallback post the literals 1, 2 and 3, so these values
	 * must stay equal to MSG_CODE_SENT, MSG_INVALID_MOBILE and MSG_CODE_ERROR.
	 */
	private final int MSG_CODE_SENT = 1;
	private final int MSG_INVALID_MOBILE = 2;
	private final int MSG_CODE_ERROR = 3;
	private final int MSG_RESET_SUCCESS = 4;
	private final int MSG_RESET_ERROR = 5;

	/**
	 * Package-visible so that SendCodeClickListener and CountdownListener can read its text and
	 * drive its right-hand button.
	 */
	DAQEditText codeEdit;
	private DAQEditText passwordEdit;
	private Button submitButton;
	DAQEditText mobileEdit;

	/**
	 * Created lazily by SendCodeClickListener on the first valid send and reused afterwards;
	 * cancelled in onDestroy.
	 */
	CallbackCountDownTimer verifyCountdown;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		initViews();
		bindListeners();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The dialog is dismissed for every message, including code-send results. The null check
		// covers messages that arrive before submit has ever created it.
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		switch (msg.what) {
		case MSG_CODE_SENT:
			Toast.makeText(this,
					getString(R.string.send_verification_code_succ),
					Toast.LENGTH_LONG).show();
			break;
		case MSG_INVALID_MOBILE:
			Toast.makeText(this, getString(R.string.invalid_mobile),
					Toast.LENGTH_LONG).show();
			break;
		case MSG_CODE_ERROR:
			// msg.obj holds either the server's msg text or the exception string from
			// SendCodeCallback.
			String tip = (String) msg.obj;
			Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
			break;
		case MSG_RESET_SUCCESS:
			Toast.makeText(this, getString(R.string.find_password_success),
					Toast.LENGTH_LONG).show();
			// Clears the current session before returning to the login screen with the new
			// password.
			AppSession.getInstance().logout();
			Intent intent = new Intent();
			intent.setClass(FindPasswordActivity.this, LoginActivity.class);
			// NEW_TASK combined with CLEAR_TASK drops the whole back stack, so Back from the login
			// screen cannot return here or to any earlier screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		case MSG_RESET_ERROR:
			String tip5 = (String) msg.obj;
			Toast.makeText(this, tip5, Toast.LENGTH_LONG).show();
			break;
		}
	}

	private void initViews() {
		setTitle(R.string.findpwd);
		mobileEdit = (DAQEditText) findViewById(R.id.getpassword_mobile);
		codeEdit = (DAQEditText) findViewById(R.id.getpassword_identifycode);
		passwordEdit = (DAQEditText) findViewById(R.id.getpassword_password);
		submitButton = (Button) findViewById(R.id.done);

		// Applies the same rule as afterTextChanged, so the button starts disabled while the
		// fields are empty on first display.
		if (!isFormValid()) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		mobileEdit.setTextWatcher(this);
		codeEdit.setTextWatcher(this);
		passwordEdit.setTextWatcher(this);
		// The code field's right-hand button sends the verification code through
		// SendCodeClickListener rather than through this activity's onClick.
		codeEdit.setListener(new SendCodeClickListener(this));
	}

	/**
	 * 提交找回密码
	 */
	private void submit() {
		// The dialog is built once and reused on later submits.
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(this, R.string.is_submitting);
		}
		loadingDialog.show();
		// Results come back through onResponse or onFailure below, because this activity is passed
		// as the callback.
		new FindPasswordRequest(mobileEdit.getEditText(),
				passwordEdit.getEditText(), codeEdit.getEditText(), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!isFormValid()) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	/**
	 * Checks only the mobile field. SendCodeClickListener calls it before sending a code, whatever
	 * the code and password fields hold.
	 */
	final boolean isMobileValid() {
		return !(TextUtils.isEmpty(mobileEdit.getEditText()))
				&& ValidationUtils.isMobileNO(mobileEdit.getEditText());
	}

	/**
	 * 表单验证，验证各个参数是否都满足条件
	 */
	private boolean isFormValid() {
		// Every condition must hold: a non-empty number passing isMobileNO, a non-empty code, and
		// a password of at least 6 characters passing isPassword. For example, a valid number and
		// code with a 5-character password leaves submit disabled.
		return !(TextUtils.isEmpty(mobileEdit.getEditText()))
				&& ValidationUtils.isMobileNO(mobileEdit.getEditText())
				&& !(TextUtils.isEmpty(codeEdit.getEditText()))
				&& !(TextUtils.isEmpty(passwordEdit.getEditText()))
				&& passwordEdit.getEditText().length() >= 6
				&& ValidationUtils.isPassword(passwordEdit.getEditText());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer touch this activity's views after it is
		// destroyed.
		if (null != verifyCountdown) {
			verifyCountdown.cancel();
		}
	}

	@Override
	public void onFailure(Exception e) {
		Message msg = new Message();
		msg.what = MSG_RESET_ERROR;
		// An exception without a message falls back to toString, so the toast never gets a null
		// text.
		msg.obj = null != e.getMessage() ? e.getMessage() : e.toString();
		handler.sendMessage(msg);
	}

	@Override
	public void onResponse(String responseText) {
		// An empty response is ignored and no message is posted.
		if (!TextUtils.isEmpty(responseText)) {
			JSONObject jsonObject = JSON.parseObject(responseText);
			// When success is true, MSG_RESET_SUCCESS is posted; otherwise the server's msg text
			// becomes the error toast.
			if (jsonObject.getBoolean("success")) {
				handler.sendEmptyMessage(MSG_RESET_SUCCESS);
			} else {
				Message msg = new Message();
				msg.what = MSG_RESET_ERROR;
				msg.obj = jsonObject.getString("msg");
				handler.sendMessage(msg);
			}
		}
	}
}
