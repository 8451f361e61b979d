/*
 * Payment screen for one order: it shows the amount and an optional countdown and lets the user
 * pay through Alipay or WeChat. A tap asks the server for a payment credential with
 * ThirdPartyPayRequest. PayCredentialCallback then passes the credential to payWithAlipay, which
 * runs AlipayTask, or to payWithWechat, which sends a PayReq through the WeChat API. Alipay
 * outcomes arrive as handler messages, while a WeChat outcome is read from the response AppSession
 * holds when the screen resumes and is cleared when the screen stops. Leaving through Back, the
 * left button or success goes through finishWithResult, which reports 12 or 13 only to a caller
 * that asked for a result.
 */
package com.drasalix.douanquan.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.finance.ThirdPartyPayRequest;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_TOTAL_MONEY = "total_money";
    private static final String KEY_PAY_NO = "payNo";
    private static final String KEY_SECOND = "second";
    private static final int MSG_PAY_SUCCESS = 1;
    private static final int MSG_PAY_FAIL = 2;
    /**
     * Shared by all instances and set only by the for-result actionStart; -100 means no result is
     * reported.
     */
    private static int requestCode = -100;
    private TextView moneyText;
    TextView payTimeText;
    private String payNo;
    private CallbackCountDownTimer countdownTimer;
    private IWXAPI wxApi;

    /**
     * Starts the screen without expecting a result; second is the countdown length in
     * milliseconds, since the formatting in initPayData divides it by 1000.
     */
    public static void actionStart(Activity activity, double totalMoney, long second,
                                   String payNo) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(KEY_TOTAL_MONEY, totalMoney);
        intent.putExtra(KEY_PAY_NO, payNo);
        intent.putExtra(KEY_SECOND, second);
        activity.startActivity(intent);
    }

    public static void actionStart(Activity activity, double totalMoney, long second,
                                   String payNo, int requestCode1) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(KEY_TOTAL_MONEY, totalMoney);
        intent.putExtra(KEY_PAY_NO, payNo);
        intent.putExtra(KEY_SECOND, second);
        requestCode = requestCode1;
        activity.startActivityForResult(intent, requestCode1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initViews();
        initPayData();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PAY_SUCCESS:
                Toast.makeText(this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                finishWithResult(true);
                break;
            case MSG_PAY_FAIL:
                Toast.makeText(this, R.string.pay_fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void initViews() {
        setTitle(R.string.pay);
        moneyText = (TextView) findViewById(R.id.tv_money);
        payTimeText = (TextView) findViewById(R.id.tv_pay_time);
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_wxpay).setOnClickListener(this);
    }

    private void initPayData() {
        // A missing amount reads as 0, so the screen closes at once before any view is filled.
        double totalMoney = getIntent().getDoubleExtra(KEY_TOTAL_MONEY, 0);
        payNo = getIntent().getStringExtra(KEY_PAY_NO);
        if (totalMoney == 0) {
            finish();
            return;
        }
        moneyText.setText(String.format(getResources().
                getString(R.string.¥_yuan), totalMoney));
        setLeftOnClickListener(new GiveUpDialogListener(this));
        long second = getIntent().getLongExtra(KEY_SECOND, 0);
        // Shows the starting time before the first tick; for example, 90000 gives 1 minute and 30
        // seconds. Zero or a negative value hides the text and starts no timer.
        if (second > 0) {
            payTimeText.setText(String.format(getString(R.string.pay_time2),
                    second / (1000 * 60),
                    second / 1000 % 60));
            // The timer is built only once, so its length comes from the first call.
            if (countdownTimer == null) {
                countdownTimer = new CallbackCountDownTimer(second, 1000);
            }
            countdownTimer.setCallBack(new CountdownListener(this));
            countdownTimer.start();
        } else {
            payTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * The default handling is not called, so Back never closes the screen directly; it opens the
     * same confirmation as the left button, with PayCancelListener on the give-up choice.
     */
    @Override
    public void onBackPressed() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.showDialog(getResources().getString(R.string.really_give_up_the_payment),
                null, getResources().getString(R.string.continue_to_pay), null,
                getResources().getString(R.string.give_up), new PayCancelListener(this));
    }

    /**
     * Result 12 marks success and 13 a give-up or failure; without a requesting caller the screen
     * just finishes.
     */
    final void finishWithResult(boolean isSuc) {
        Intent resPayIntent = new Intent();
        if (requestCode != -100) {
            if (isSuc) {
                setResult(12, resPayIntent);
            } else {
                setResult(13, resPayIntent);
            }
        }
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating this screen's text after it is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wxpay:
                // Types 2 and 1 are the codes PayCredentialCallback switches on to pick WeChat or
                // Alipay.
                requestPayCredential(payNo, 2);
                break;
            case R.id.rl_alipay:
                requestPayCredential(payNo, 1);
                break;
        }
    }

    private void requestPayCredential(String payNo, int payType) {
        new ThirdPartyPayRequest(payType, payNo,
                AppSession.getInstance().getAccountId(), new PayCredentialCallback(this, payType));
    }

    void payWithAlipay(String orderInfo) {
        new AlipayTask(this, orderInfo).execute();
    }

    void payWithWechat(JSONObject credentialObj) {
        PayReq req = new PayReq();
        // Uses the same app id string registered in onCreate; the other fields are copied as
        // strings from the server credential.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = credentialObj.getString("partnerid");
        req.prepayId = credentialObj.getString("prepayid");
        req.packageValue = credentialObj.getString("package_value");
        req.nonceStr = credentialObj.getString("noncestr");
        req.timeStamp = credentialObj.getString("timestamp");
        req.sign = credentialObj.getString("sign");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so returning from the WeChat app with a stored response
        // posts success or failure to handleMessage.
        if (AppSession.getInstance().getmResp() != null) {
            // response type 5 marks a completed pay request, errCode 0 a successful payment
            if (AppSession.getInstance().getmResp().getType() == 5) {
                if (AppSession.getInstance().getmResp().errCode == 0) {
                    handler.sendEmptyMessage(MSG_PAY_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_PAY_FAIL);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the response here keeps it from being handled again on the next resume.
        AppSession.getInstance().setmResp(null);
    }
}
