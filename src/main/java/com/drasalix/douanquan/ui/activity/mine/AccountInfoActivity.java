/*
 * Shows the signed-in account's name, client code, gender and birth date, and submits them with
 * BindHisRequest. If the session already holds AccountInfo, the form is filled and locked
 * read-only. Otherwise the text fields and the gender and birth pickers fill a fresh AccountInfo
 * that carries the session's account id. The listener and callback classes in this package read
 * and write the package-private fields directly. Each network callback reports back by posting a
 * message code to handleMessage, which caches the returned info and then finishes, refills the
 * form or opens MainActivity, depending on the mode read from the "data" extra.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.app.net.request.user.BindHisRequest;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.entity.AccountInfo;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;
import com.drasalix.douanquan.ui.widget.popup.BirthPickerDialog;
import com.drasalix.douanquan.ui.widget.popup.GenderPickerDialog;

/**
 * Implements TextWatcher so that edits to the name or client code field re-check whether the save
 * button is enabled.
 */
public class AccountInfoActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener {

    // Page modes, passed in the "data" extra
    public static final int MODE_FOR_RESULT = 0;
    /**
     * In onboarding the back arrow is hidden, a skip button is offered, and a submit opens
     * MainActivity whether it succeeds or fails.
     */
    public static final int MODE_ONBOARDING = 1;
    /**
     * Also the fallback when no "data" extra is given; after a successful save the form is
     * refilled and locked in place.
     */
    public static final int MODE_DEFAULT = 2;

    /**
     * Package-private so that GenderSelectListener, BirthDateSetListener and SaveNameListener can
     * read or update the form.
     */
    TextView nameEdit;
    private TextView clientCodeEdit;
    TextView genderView;
    TextView birthView;
    private Button saveButton;

    private GenderPickerDialog genderPicker;
    private BirthPickerDialog birthPicker;
    /**
     * Created lazily by submit or SaveNameListener. Every response callback dismisses it, so it
     * must exist before any request is sent.
     */
    LoadingDialog loadingDialog;

    /**
     * One instance is shared by the bind dialog and the save dialog; it is built on first use.
     */
    ConfirmDialog confirmDialog;
    /**
     * Set by fillForm, from the session or as a new instance, before any picker or listener
     * touches it. On a successful reply it is replaced by the parsed server data.
     */
    AccountInfo accountInfo;
    private int mode;

    /**
     * The response callbacks post the literal numbers 1 to 4, so these values must stay in step
     * with them.
     */
    private final int MSG_SUCCESS = 1;
    private final int MSG_FAILURE = 2;
    private final int MSG_SAVED = 3;
    private final int MSG_SHOW_SAVE_DIALOG = 4;

    /**
     * Starts the page without expecting a result; the mode travels in the "data" extra that
     * onCreate reads.
     */
    public static void actionStart(Activity activity, int mode) {
        Intent intent = new Intent(activity, AccountInfoActivity.class);
        intent.putExtra("data", mode);
        activity.startActivity(intent);
    }

    /**
     * Starts the page for a result: finishWithResult sets code 10 on success and 11 otherwise.
     */
    public static void actionStart(Activity activity, int mode, int requestCode) {
        Intent intent = new Intent(activity, AccountInfoActivity.class);
        intent.putExtra("data", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        // Read before setupTitleBar, which picks the title and button text by mode. initViews must
        // run first because setupTitleBar writes to saveButton.
        mode = getIntent().getIntExtra("data", MODE_DEFAULT);
        initViews();
        setupTitleBar();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Posted after the bind-dialog or save-dialog path succeeds. The returned info is
            // stored through SpUtil under "accountInfo" before the page leaves or refills.
            case MSG_SUCCESS:
                SpUtil.setValue(this, "accountInfo", accountInfo);
                switch (mode) {
                    case MODE_FOR_RESULT:
                        finishWithResult(true);
                        break;
                    case MODE_DEFAULT:
                        // Refilling with the server copy disables every field and hides the save
                        // button.
                        fillForm();
                        break;
                    case MODE_ONBOARDING:
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    default:
                        break;
                }
                break;
            case MSG_FAILURE:
                // In MODE_DEFAULT a failure leaves the page unchanged, while onboarding still
                // continues to MainActivity.
                switch (mode) {
                    case MODE_FOR_RESULT:
                        finishWithResult(false);
                        break;
                    case MODE_ONBOARDING:
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                default:
                    break;
                }
                break;
            case MSG_SAVED:
                // Posted by SaveInfoCallback after a full submit succeeds. It is handled like
                // success, and a mode value outside the three constants does nothing beyond
                // caching.
                SpUtil.setValue(this, "accountInfo", accountInfo);
                switch (mode) {
                    case MODE_DEFAULT:
                        fillForm();
                        break;
                    case MODE_ONBOARDING:
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                        break;
                    case MODE_FOR_RESULT:
                        finishWithResult(true);
                        break;
                }
                break;
            case MSG_SHOW_SAVE_DIALOG:
                // Posted when the server rejects a full submit; the dialog offers to resend with
                // the client code cleared.
                showSaveDialog();
                break;
        }
    }

    private void initViews() {
        // Views are bound and the watchers attached before fillForm runs. Its setText calls fire
        // afterTextChanged, and refreshSaveButton then needs saveButton, genderView and birthView
        // to be bound.
        nameEdit = (EditText) findViewById(R.id.ed_name);
        clientCodeEdit = (EditText) findViewById(R.id.ed_client_code);
        genderView = (TextView) findViewById(R.id.tv_sex);
        birthView = (TextView) findViewById(R.id.tv_birth);
        saveButton = (Button) findViewById(R.id.btn_save);

        genderView.setOnClickListener(this);
        birthView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(this);
        clientCodeEdit.addTextChangedListener(this);

        accountInfo = AppSession.getInstance().getAccountInfo();

        fillForm();
    }

    private void fillForm() {
        if (accountInfo != null) {
            // With existing info every field is filled, disabled and made unfocusable, the picker
            // arrows are removed, and the tip and save button are hidden.
            findViewById(R.id.tv_tip).setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);

            nameEdit.setText(accountInfo.getName());
            nameEdit.setEnabled(false);

            clientCodeEdit.setEnabled(false);
            clientCodeEdit.setText(accountInfo.getPatientCode());

            genderView.setEnabled(false);
            genderView.setCompoundDrawables(null, null, null, null);
            // Gender 1 shows the man string; any other value, including unset, shows the woman
            // string.
            if (accountInfo.getGender() == 1) {
                genderView.setText(getResources().getString(R.string.man));
            } else {
                genderView.setText(getResources().getString(R.string.woman));
            }
            birthView.setEnabled(false);
            birthView.setCompoundDrawables(null, null, null, null);
            birthView.setText(DateUtils.format(accountInfo.getBirthday(),
                    "yyyy-MM-dd"));
            clientCodeEdit.setFocusable(false);
            nameEdit.setFocusable(false);
        } else {
            // Without info, a blank AccountInfo tagged with the session's account id becomes the
            // object that the pickers and submit fill in.
            this.accountInfo = new AccountInfo();
            accountInfo.setAccountId(AppSession.getInstance().getAccountId());
        }
    }

    private void setupTitleBar() {
        // A mode outside the three constants gets no title setup but still gets the final refresh,
        // which leaves the button disabled while name, gender or birth date is empty.
        switch (this.mode) {
            case MODE_DEFAULT:
            case MODE_FOR_RESULT:
                setTitle(R.string.account_info);
                saveButton.setText(R.string.save);
                setLeftOnClickListener(new AccountInfoBackListener(this));
                break;
            case MODE_ONBOARDING:
                setTitle(R.string.finish_account_info);
                setLeftVisibility(View.GONE);
                setRightBtnVisibility(View.VISIBLE);
                setRightText(R.string.skip);
                setRightOnClickListener(new SkipToMainListener(this));
                saveButton.setText(R.string.submit);
                break;
        }

        refreshSaveButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sex:
                // The keyboard is hidden before the popup opens at the bottom of its row. Each
                // picker is built once and then reused.
                CommonUtil.hideKeyboard(this);
                if (genderPicker == null) {
                    genderPicker = new GenderPickerDialog(this,
                            new GenderSelectListener(this));
                }
                genderPicker.showAtLocation((View) findViewById(R.id.rl_sex),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_birth:
                CommonUtil.hideKeyboard(this);
                if (birthPicker == null) {
                    // The picker's starting time is taken once, when it is first built.
                    birthPicker = new BirthPickerDialog(this,
                            System.currentTimeMillis(),
                            new BirthDateSetListener(this));
                }
                birthPicker.showAtLocation((View) findViewById(R.id.rl_birth),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_save:
                submit();
                break;
            default:
                break;
        }
    }

    private void showSaveDialog() {
        // The confirm button clears the client code and resends through ClearPatientCodeListener;
        // cancel only closes the dialog.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }

        confirmDialog
                .showDialog(getString(R.string.account_title2),
                        getString(R.string.account_content2),
                        getString(R.string.go_save),
                        new ClearPatientCodeListener(this),
                        getString(R.string.cancel),
                        new CancelDialogListener(this));
    }

    private void showBindDialog() {
        // Shown when the client code is empty. The go_save button saves without a code through
        // SaveNameListener, and go_bind only closes the dialog so a code can be typed.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }

        confirmDialog
                .showDialog(getString(R.string.account_title1),
                        getString(R.string.account_content1),
                        getString(R.string.go_save),
                        new SaveNameListener(this),
                        getString(R.string.go_bind),
                        new DismissDialogListener(this));
    }

    /**
     * Checks run in field order and stop at the first empty one. The name is tested trimmed, so a
     * name of only spaces counts as empty.
     */
    private void submit() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            Toast.makeText(this, R.string.name_no_empty, Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty((genderView.getText().toString()))) {
            Toast.makeText(this, R.string.please_select_gender,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(birthView.getText().toString())) {
            Toast.makeText(this, R.string.please_select_date_of_birth,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(clientCodeEdit.getText().toString())) {
            // An empty client code does not block the save; it leads to the bind dialog instead of
            // a request.
            showBindDialog();
        } else {
            // Gender and birthday are already on accountInfo from the pickers, so only the name
            // and code are copied here.
            this.accountInfo.setName(nameEdit.getText().toString().trim());
            accountInfo.setPatientCode(clientCodeEdit.getText().toString()
                    .trim());

            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, R.string.commiting);
            }
            loadingDialog.show();

            // The outcome reaches SaveInfoCallback, which posts MSG_SAVED, MSG_SHOW_SAVE_DIALOG or
            // MSG_FAILURE.
            new BindHisRequest(accountInfo, new SaveInfoCallback(this));
        }
    }

    /**
     * Package-private for AccountInfoBackListener. The intent is empty, and only the code
     * distinguishes success (10) from failure (11).
     */
    final void finishWithResult(boolean success) {
        Intent intent = new Intent();
        if (success) {
            setResult(10, intent);
        } else {
            setResult(11, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // In onboarding mode back is ignored. In other modes the result reports success when the
        // session, not the local copy, holds account info.
        if (mode != MODE_ONBOARDING) {
            finishWithResult(AppSession.getInstance().getAccountInfo() != null);
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    final void refreshSaveButton() {
        // Enabled only when the name, gender and birth texts are all non-empty, and the client
        // code is not required. The name is not trimmed here, so a name of "  " enables the
        // button, and submit then rejects it.
        if (TextUtils.isEmpty(nameEdit.getText())
                || TextUtils.isEmpty(genderView.getText())
                || TextUtils.isEmpty(birthView.getText())) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshSaveButton();
    }
}
