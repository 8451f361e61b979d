/*
 * Login screen that takes a mobile number and password, pre-filled with the number saved under
 * "mobile" by an earlier successful login. Each edit re-runs isFormValid to enable the login
 * button. Pressing it shows a loading dialog and sends LoginRequest with a LoginCallback, which
 * stores the session and posts message 1. handleMessage then opens MainActivity, requests account
 * info through LoginInfoCallback and finishes this screen. On creation it also clears push
 * notifications, stops push, and shows a notice when started with the conflict extra.
 */
package com.drasalix.douanquan.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.app.net.request.user.LoginRequest;
import com.drasalix.douanquan.app.net.request.user.MyAccountInfoRequest;
import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.util.ValidationUtils;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.register.RegisterActivity;
import com.drasalix.douanquan.ui.widget.DAQEditText;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		DAQEditText.TextChangeListener {
	private DAQEditText accountEdit;
	private DAQEditText passwordEdit;
	private Button loginButton;
	private Button registerButton;
	private TextView findPasswordText;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		// Runs after initViews and before bindListeners; it also sets the screen title.
		showConflictDialog();
		bindListeners();
		// 清除通知并停止推送
		JPushInterface.clearAllNotifications(AppSession.getInstance()
				.getContext());
		JPushInterface.clearLocalNotifications(AppSession.getInstance()
				.getContext());
		// An empty alias clears this device's push alias before push is stopped.
		JPushInterface.setAlias(AppSession.getInstance().getContext(), "", null);
		JPushInterface.stopPush(AppSession.getInstance().getContext());
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		switch (msg.what) {
		// 1 is the login-success code posted by LoginCallback, and it is the only code handled
		// here.
		case 1:
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			AppSession appSession = AppSession.getInstance();
			// Reads the account id that LoginHelper.loginSuccess stored in AppSession before the
			// message was posted.
			new MyAccountInfoRequest(appSession.getAccountId(),
					new LoginInfoCallback(this));
			// finish runs after the request is created; LoginInfoCallback keeps this instance as
			// its Context for preferences and toasts.
			finish();
			break;
		}
	}

	private void initViews() {
		setLeftVisibility(View.GONE);
		accountEdit = (DAQEditText) findViewById(R.id.ed_account);
		passwordEdit = (DAQEditText) findViewById(R.id.ed_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton = (Button) findViewById(R.id.btn_register);
		findPasswordText = (TextView) findViewById(R.id.tv_find_pw);
		// The empty default leaves the field blank on first use; LoginCallback writes this value
		// after a successful login.
		String cachedAccount = (String) SpUtil.getValue(this, "mobile", "");
		accountEdit.setText(cachedAccount);
		// bindListeners runs later, so the pre-filled text does not reach afterTextChanged; the
		// button state is set here instead.
		updateLoginButton();
	}

	private void updateLoginButton() {
		if (!isFormValid()) {
			loginButton.setEnabled(false);
		} else {
			loginButton.setEnabled(true);
		}
	}

	private void bindListeners() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		findPasswordText.setOnClickListener(this);
		accountEdit.setTextWatcher(this);
		passwordEdit.setTextWatcher(this);
	}

	private void showConflictDialog() {
		setTitle(R.string.login);
		// The one-button notice appears only when the starting Intent carries conflict=true.
		boolean flag = getIntent().getBooleanExtra("conflict", false);
		if (flag) {
			new ConfirmDialog(this).showDialog(
					getResources().getString(R.string.prompt),
					getResources().getString(R.string.downline),
					getResources().getString(R.string.sure), null, null, null);
		}
	}

	/**
	 * 登录操作
	 */
	private void login() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.string.logining);
		}
		loadingDialog.show();
		// LoginCallback handles the reply; its success path posts message 1, and handleMessage
		// dismisses the dialog when that message arrives.
		new LoginRequest(accountEdit.getEditText(),
				passwordEdit.getEditText(), new LoginCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_register:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		case R.id.tv_find_pw:
			startActivity(new Intent(LoginActivity.this,
					FindPasswordActivity.class));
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
		updateLoginButton();
	}

	/**
	 * 表单验证，验证各个参数是否都满足条件
	 */
	private boolean isFormValid() {
		// Same rule as the find-password form, minus the code field. For example, a valid number
		// with the password 12345 fails the length check, so login stays disabled.
		return !(TextUtils.isEmpty(accountEdit.getEditText()))
				&& ValidationUtils.isMobileNO(accountEdit.getEditText())
				&& !(TextUtils.isEmpty(passwordEdit.getEditText()))
				&& passwordEdit.getEditText().length() >= 6
				&& ValidationUtils.isPassword(passwordEdit.getEditText());
	}

}
