/*
 * Lets a signed-in user change their password. The confirm button is enabled only while both
 * fields hold at least six characters, and a tap sends an UpdatePasswordRequest with this activity
 * as its callback. onResponse turns the server reply into a message for handleMessage. On success
 * the chat client is logged out and logged back in with the new imToken from the reply, and then
 * the success toast closes the screen. A separate link opens FindPasswordActivity instead.
 */
package com.drasalix.douanquan.ui.activity.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.api.request.UpdatePasswordRequest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.login.FindPasswordActivity;
import com.hyphenate.chat.EMClient;

public class ModifyPwdActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        ResponseCallback {
    private EditText originalPwdInput;
    private EditText newPwdInput;
    private Button commitModifiedPwdBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initViews();
    }

    /**
     * Code 1 shows the success toast and closes the screen, ignoring msg.obj; code 2 shows
     * msg.obj, the server's msg text, as the toast.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(ModifyPwdActivity.this, R.string.modify_pwd_success,
                        Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                Toast.makeText(ModifyPwdActivity.this, (String) msg.obj,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void initViews() {
        setTitle(R.string.modify_pwd);
        originalPwdInput = (EditText) findViewById(R.id.et_original_password);
        newPwdInput = (EditText) findViewById(R.id.et_new_password);
        commitModifiedPwdBtn = (Button) findViewById(R.id.btn_confirm_modification);
        commitModifiedPwdBtn.setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        originalPwdInput.addTextChangedListener(this);
        newPwdInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                Intent resetPwdIntent = new Intent(this, FindPasswordActivity.class);
                startActivity(resetPwdIntent);
                break;
            case R.id.btn_confirm_modification:
                // The texts are compared exactly, so old "abc123" and new "abc123 " differ by the
                // trailing space and go on to the request.
                if (originalPwdInput.getText().toString()
                        .equals(newPwdInput.getText().toString())) {
                    Toast.makeText(this, R.string.old_and_new_passwords_can_not_be_the_same,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request object is not kept; its reply comes back through this activity's
                // onResponse because this is passed as the callback.
                new UpdatePasswordRequest(originalPwdInput.getText().
                        toString(), newPwdInput.getText().toString(), this);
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
        // Both fields share this watcher, so this runs after every edit in either one and the
        // button state tracks the latest texts.
        commitModifiedPwdBtn.setEnabled(isInputValid());
    }

    private boolean isInputValid() {
        // Both lengths must reach six; for example, old "secret1" (7) and new "abc" (3) gives
        // false and disables the button.
        boolean isValid = originalPwdInput.length() >= 6 && newPwdInput.length() >= 6;
        return isValid;
    }

    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onResponse(String responseData) {
        // An empty reply produces no message, so the screen stays as it is with no toast.
        if (!TextUtils.isEmpty(responseData)) {
            JSONObject dataJson = JSON.parseObject(responseData);
            Message msg = handler.obtainMessage();
            if (dataJson.getBoolean("success")) {
                JSONObject data = dataJson.getJSONObject("data");
                msg.what = 1;
                msg.obj = data.getString("imToken");
                // The chat client is logged out before it logs in again with the account id and
                // the new token, so the chat session uses the token from this reply.
                EMClient.getInstance().logout(true);
                EMClient.getInstance().login(AppSession.getInstance().getAccountId(),
                        data.getString("imToken"), new LoginCallback(this));
            } else {
                msg.what = 2;
                msg.obj = dataJson.getString("msg");
            }
            handler.sendMessage(msg);
        }
    }
}
