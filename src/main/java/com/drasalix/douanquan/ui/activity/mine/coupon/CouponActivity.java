/*
 * Lists the user's coupons and, when opened with a hospital code, lets the caller pick one for an
 * order. initData fetches the coupons through AllUserCouponRequest. onResponse sorts them into
 * usableCoupons and unusableCoupons by hospital code, order total and start time, then posts a
 * message so that handleMessage builds the adapter list via refreshCouponList. Typing a code and
 * tapping add exchanges it through ExchangeResponseHandler; its result re-enters handleMessage and
 * is sorted by the same fit rule. A tap on a row returns that coupon as the activity result, opens
 * its detail, or, on the trailing entry, opens the history screen.
 */
package com.drasalix.douanquan.ui.activity.mine.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.api.coupon.AddCouponByInviteCodeRequest;
import com.drasalix.douanquan.api.coupon.AllUserCouponRequest;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.entity.mine.Coupon;
import com.drasalix.douanquan.entity.mine.FitArea;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.adapter.CouponAdapter;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, OnItemClickListener {
    /**
     * Extra key for the preselected coupon passed in, and also for the chosen coupon in the result
     * intent built by onItemClick.
     */
    private static final String extrasKey = "extras";
    private static final String hospitalCodeKey = "hospitalCode";
    private static final String totalKey = "total";
    /**
     * Starts the screen for a result. A non-empty hospitalCode puts the screen in selection mode,
     * coupon is the current choice, and total is the order amount compared with each coupon's
     * enoughMoney.
     */
    public static void actionStart(Activity fromActivity, int total, Coupon coupon, String hospitalCode, int requestCode) {
        Intent intent = new Intent(fromActivity, CouponActivity.class);
        intent.putExtra(extrasKey, coupon);
        intent.putExtra(hospitalCodeKey, hospitalCode);
        intent.putExtra(totalKey, total);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    private EditText couponCodeEdit;
    private RecyclerView couponRecycler;

    private CouponAdapter couponAdapter;

    private String hospitalCode;
    private int total;

    /**
     * ExchangeResponseHandler stores the exchanged coupon under the literal "data", so the two
     * keys must stay equal.
     */
    private final String dataKey = "data";
    /**
     * Message codes read by handleMessage. ExchangeResponseHandler posts 3 and 4 as literals, so
     * these values must not change on one side only.
     */
    private final int msgCouponsReady = 1;
    private final int msgCouponsFailed = 2;
    private final int msgReceived = 3;
    private final int msgReceiveFailed = 4;

    /**
     * Filled by onResponse and merged by refreshCouponList with usable coupons first. With no
     * hospital code, every fetched coupon stays in unusableCoupons and is listed in server order.
     */
    private List<Coupon> usableCoupons = new ArrayList<>();
    private List<Coupon> unusableCoupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        // initViews must run first because initData configures couponRecycler.
        initViews();
        initData();
    }

    private void initViews() {
        couponCodeEdit = (EditText) findViewById(R.id.et_coupon_code);
        Button addCouponButton = (Button) findViewById(R.id.btn_add_coupon);
        couponRecycler = (RecyclerView) findViewById(R.id.rv_coupon);

        addCouponButton.setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.coupon);
        hospitalCode = getIntent().getStringExtra(hospitalCodeKey);
        Coupon selectCoupon = getIntent().getParcelableExtra(extrasKey);
        total = getIntent().getIntExtra(totalKey, 0);

        if(!TextUtils.isEmpty(hospitalCode)) {
            // 如果是选择优惠券，需取消使用
            setRightBtnVisibility(View.VISIBLE);
            setRightText(R.string.no_use);
            setRightOnClickListener(new ReturnClickListener(this));
        }

        couponRecycler.setLayoutManager(new LinearLayoutManager(this));
        couponRecycler.addItemDecoration(new DividerItemDecoration2(this, 1, getResources().getDimensionPixelOffset(R.dimen.margin_10), ContextCompat.getColor(getApplicationContext(),R.color.color_bg)));

        // The selection, hospital code and total are handed to the adapter before any data
        // arrives; the adapter's list is filled later from handleMessage.
        couponAdapter = new CouponAdapter(this);
        couponAdapter.setSelectCoupon(selectCoupon);
        couponAdapter.setHospitalCode(hospitalCode);
        couponAdapter.setTotal(total);
        couponRecycler.setAdapter(couponAdapter);

        // When offline, the empty view shows the network message and no request is sent, so the
        // list stays empty.
        if(!CommonUtil.isNetWork()) {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);;
            ((TextView)findViewById(R.id.tv_empty)).setText(R.string.network_excetion);
        } else {
            // The reply arrives in this activity's onResponse or onFailure.
            new AllUserCouponRequest(AppSession.getInstance().getAccountId(), 1, this);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            // Posted by onResponse once the two lists are sorted.
            case msgCouponsReady:
                refreshCouponList();
                break;
            case msgCouponsFailed:
                findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                break;
            case msgReceived:
                // Posted by ExchangeResponseHandler with the coupon stored under dataKey.
                Coupon coupon = data.getParcelable(dataKey);
                if (coupon != null) {
                    // 选择优惠券时，需判断优惠券是否适用该院区
                    if (!TextUtils.isEmpty(hospitalCode)) {
                        // Same fit rule as onResponse: a hospital in fitArea must match and
                        // beginTime must have passed. Non-discount coupons also need enoughMoney
                        // at most total, so enoughMoney 10000 with total 5000 fails.
                        boolean isFit = false;
                        // A null result is replaced by an empty list, so such a coupon never fits.
                        List<FitArea> fitAreaList = JSON.parseArray(coupon.getFitArea(), FitArea.class);
                        if (fitAreaList == null) {
                            fitAreaList = new ArrayList<>();
                        }
                        if ("discount".equals(coupon.getFtype())) {
                            for (FitArea area : fitAreaList) {
                                if (area.getHospitalCode().equals(hospitalCode) && coupon.getBeginTime() <= System.currentTimeMillis()) {
                                    couponAdapter.getCoupons().add(0, coupon);
                                    isFit = true;
                                    break;
                                }
                            }
                        } else {
                            for (FitArea area : fitAreaList) {
                                if (coupon.getEnoughMoney() <= total && area.getHospitalCode().equals(hospitalCode) && coupon.getBeginTime() <= System.currentTimeMillis()) {
                                    couponAdapter.getCoupons().add(0, coupon);
                                    isFit = true;
                                    break;
                                }
                            }
                        }

                        // A fitting coupon is already at the top of the adapter list; recording it
                        // in usableCoupons as well keeps it in any later rebuild.
                        if (isFit) {
                            usableCoupons.add(0, coupon);
                        }
                        // A non-fitting coupon goes to the head of the unusable section by
                        // clearing and rebuilding the list. For example, usable [A], unusable [B]
                        // and new C give [A, C, B, history entry].
                        if (!isFit) {
                            unusableCoupons.add(0, coupon);
                            couponAdapter.getCoupons().clear();
                            refreshCouponList();
                        }
                    } else {
                        // Without a hospital code nothing is filtered, and the coupon goes
                        // straight to the top of the list.
                        couponAdapter.getCoupons().add(0, coupon);
                    }
                    couponAdapter.notifyDataSetChanged();
                }

                // The success dialog follows every msgReceived message, after any list update.
                new ConfirmDialog(this).showDialog(getResources().getString(R.string.receive_success), null, getResources().getString(R.string.sure), null, null, null);
                break;
            case msgReceiveFailed:
                // msg.obj holds either the server's msg text or the exception message.
                new ConfirmDialog(this).showDialog((String) msg.obj, null, getResources().getString(R.string.sure), null, null, null);
                break;
        }
    }

    /**
     * 刷新优惠券列表，包含可用的和不可用的，最后加上历史记录入口
     */
    private void refreshCouponList(){
        List<Coupon> coupons = new ArrayList<>();
        coupons.addAll(usableCoupons);
        coupons.addAll(unusableCoupons);
        // A placeholder with type 1 is the row that onItemClick treats as the link to the history
        // screen.
        Coupon history = new Coupon();
        history.setType(1);
        coupons.add(history);
        // Appends to the adapter's list without clearing it, so a rebuild must clear first, as the
        // non-fitting exchange branch does.
        couponAdapter.getCoupons().addAll(coupons);
        couponAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_coupon:
                // Only an empty field is rejected; the text is sent as typed, without trimming.
                if(TextUtils.isEmpty(couponCodeEdit.getText())) {
                    new ConfirmDialog(this).showDialog(getResources().getString(R.string.please_enter_coupon_code), null, getResources().getString(R.string.sure), null, null, null);
                } else {
                    exchangeCoupon(couponCodeEdit.getText().toString());
                }
                break;
        }
    }

    private void exchangeCoupon(String code) {
        // The result comes back through ExchangeResponseHandler as msgReceived or
        // msgReceiveFailed, not through this activity's own onResponse.
        new AddCouponByInviteCodeRequest(code, new ExchangeResponseHandler(this));
    }

    @Override
    public void onFailure(Exception e) {
        // Only the coupon list request uses this activity as its callback, so a failure shows the
        // empty view.
        handler.sendEmptyMessage(msgCouponsFailed);
    }

    @Override
    public void onResponse(String response) {
        // An empty reply and a reply with success false both end in msgCouponsFailed.
        if(!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = JSON.parseObject(response);
            if(jsonObject.getBoolean("success")) {
                String list = jsonObject.getString(dataKey);
                // The whole reply lands in unusableCoupons first; coupons that fit are then moved
                // out.
                unusableCoupons = JSON.parseArray(list, Coupon.class);

                if(unusableCoupons != null && unusableCoupons.size() > 0) {
                    // 有院区时，循环检查，把可用的优惠券移到可用列表
                    if(!TextUtils.isEmpty(hospitalCode)) {
                        // Fitting coupons are copied to usableCoupons in this pass and removed
                        // from unusableCoupons in the next, so this loop never changes the list it
                        // walks.
                        Iterator coupounIterator = unusableCoupons.iterator();
                        while (coupounIterator.hasNext()) {
                            Coupon coupon = (Coupon) coupounIterator.next();
                            List<FitArea> fitAreaList = JSON.parseArray(coupon.getFitArea(), FitArea.class);
                            if (fitAreaList == null) {
                                fitAreaList = new ArrayList<>();
                            }
                            // Must match the fit rule in the msgReceived branch of handleMessage,
                            // or fetched and exchanged coupons would be sorted differently.
                            if ("discount".equals(coupon.getFtype())) {
                                for (FitArea area : fitAreaList) {
                                    if (area.getHospitalCode().equals(hospitalCode) && coupon.getBeginTime() <= System.currentTimeMillis()) {
                                        usableCoupons.add(coupon);
                                        break;
                                    }
                                }
                            } else {
                                for (FitArea area : fitAreaList) {
                                    if (coupon.getEnoughMoney() <= total && area.getHospitalCode().equals(hospitalCode) && coupon.getBeginTime() <= System.currentTimeMillis()) {
                                        usableCoupons.add(coupon);
                                        break;
                                    }
                                }
                            }
                        }

                        Iterator usableCouponIterator = usableCoupons.iterator();
                        while (usableCouponIterator.hasNext()) {
                            Coupon coupon = (Coupon) usableCouponIterator.next();
                            unusableCoupons.remove(coupon);
                        }
                    }
                }

                // Sent even for an empty list, so refreshCouponList still adds the history entry.
                handler.sendEmptyMessage(msgCouponsReady);
            } else {
                handler.sendEmptyMessage(msgCouponsFailed);
            }
        } else {
            handler.sendEmptyMessage(msgCouponsFailed);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Type 1 marks the history entry added by refreshCouponList; it opens history even in
        // selection mode.
        if (couponAdapter.getCoupons().get(position).getType() == 1) {
            startActivity(new Intent(this, CouponHistoryActivity.class));
        } else {
            // 从选择优惠券进入，选择优惠券
            if (!TextUtils.isEmpty(hospitalCode)) {
                // In selection mode the tapped coupon is returned under extrasKey with RESULT_OK,
                // and the screen closes before the detail branch is reached.
                Intent data = new Intent();
                data.putExtra(CouponActivity.extrasKey, couponAdapter.getCoupons().get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
                return;
            }
            // When browsing, a tap opens that coupon's detail.
            CouponDetailActivity.actionStart(this, couponAdapter.getCoupons().get(position));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }
}
