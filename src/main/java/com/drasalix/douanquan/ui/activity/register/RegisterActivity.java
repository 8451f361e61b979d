/*
 * Runs the sign-up screen, where the phone, code and password inputs and the agreement checkbox
 * decide whether the register button is enabled. A click sends a registration request, and on
 * success RegisterCallback posts message 4 to the handler. handleMessage then starts a login,
 * whose callback posts message 1 to open the account-info screen and close this one. The countdown
 * timer is shared with the listeners and is cancelled on success, on registration failure and on
 * destroy.
 */
package com.drasalix.douanquan.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.app.net.request.user.LoginRequest;
import com.drasalix.douanquan.api.user.RegisterUserRequest;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.util.ValidationUtils;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.DAQProtocolActivity;
import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;
import com.drasalix.douanquan.ui.widget.DAQEditText;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,DAQEditText.TextChangeListener {

    /**
     * 手机号码输入框
     */
    DAQEditText accountInput;

    /**
     * 验证码输入框
     */
    DAQEditText identifyInput;

    /**
     * 密码输入框
     */
    private DAQEditText passwordInput;

    /**
     * 注册按钮
     */
    Button registerButton;

    /**
     * 同意协议多选框
     */
    private CheckBox agreeCheckBox;

    /**
     * 发送验证码计时器
     */
    CallbackCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks views up by id.
        setContentView(R.layout.activity_register);
        initView();
        initData();
    }


    /**
     * These must match the literals the callbacks send: RegisterLoginCallback sends 1 and
     * RegisterCallback sends 4.
     */
    private final int msgLogin = 1;
    private final int msgRegisterSuccess = 4;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case msgLogin:  //登陆到完善帐号信息页面
                AccountInfoActivity.actionStart(this, 1);
                // Finishing removes the register screen from the back stack once the account-info
                // screen is opened.
                finish();
                break;
            case msgRegisterSuccess://注册成功，开始登陆
                Toast.makeText(this, R.string.register_success, Toast.LENGTH_LONG).show();
                // Logs in with the account and password that were just registered. The loading
                // dialog shown by register() stays open until RegisterLoginCallback dismisses it.
                new LoginRequest(accountInput.getEditText(), passwordInput.getEditText(), new RegisterLoginCallback(this));
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                break;
        }
    }

    public void initView() {
        accountInput = (DAQEditText) findViewById(R.id.ed_account);
        identifyInput = (DAQEditText) findViewById(R.id.ed_identify);
        passwordInput = (DAQEditText) findViewById(R.id.ed_password);
        // VerifyCodeClickListener reads accountInput and isMobileValid, so the input fields are
        // looked up before it can be clicked.
        identifyInput.setListener(new VerifyCodeClickListener(RegisterActivity.this));
        registerButton = (Button) findViewById(R.id.btn_register);
        agreeCheckBox=(CheckBox) findViewById(R.id.checkBox);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        registerButton.setOnClickListener(this);
        accountInput.setTextWatcher(this);
        identifyInput.setTextWatcher(this);
        passwordInput.setTextWatcher(this);
        agreeCheckBox.setOnClickListener(new AgreeCheckListener(this));
        // Sets the starting button state, because no text change or checkbox click has happened
        // yet to set it.
        if (!isFormValid()) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }

    }

    public void initData() {
        setTitle(R.string.register);
    }

    /**
     * Created on the first register() call and reused after that. Both callbacks dismiss it, so
     * they rely on register() having run first.
     */
    LoadingDialog loadingDialog;
    /**
     * 注册请求
     */
    private void register() {
        if(loadingDialog==null) {
            loadingDialog=new LoadingDialog(this,R.string.registering);
        }
        loadingDialog.show();
        new RegisterUserRequest(accountInput.getEditText(), passwordInput.getEditText(), identifyInput.getEditText(), new RegisterCallback(this));
     }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(this,DAQProtocolActivity.class));
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }



    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to the three watched inputs re-runs the same full check that AgreeCheckListener
        // uses for the checkbox.
        if (!isFormValid()) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
    }


    /**
     * 判断手机号码是否符合规则
     * @return 是否合法
     */
    final boolean isMobileValid() {
        // The emptiness test runs first, so ValidationUtils is only asked about non-empty input.
        return !TextUtils.isEmpty(accountInput.getEditText()) && ValidationUtils.isMobileNO(accountInput.getEditText());
    }

    /**
     * 判断表单是否合法
     */
    final boolean isFormValid() {
        // TextUtils.isEmpty is true for null, so the short-circuit never reaches length() on an
        // empty password. For example, "abc12" fails the six-character minimum before isPassword
        // is consulted.
        return isMobileValid() && !TextUtils.isEmpty(identifyInput.getEditText())
                && !TextUtils.isEmpty(passwordInput.getEditText())
                && passwordInput.getEditText().length() >= 6
                && ValidationUtils.isPassword(passwordInput.getEditText())
                && agreeCheckBox.isChecked();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tick listener holds this activity through VerifyCodeClickListener, so the timer is
        // cancelled here.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}
