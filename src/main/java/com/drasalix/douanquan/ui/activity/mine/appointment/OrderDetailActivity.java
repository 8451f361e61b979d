/*
 * Shows one order passed in through the intent: its time, id, coupon, amounts, city, clinic and
 * goods. Unpaid orders with time left also get a pay button with a one-second countdown.
 * handleMessage handles pay and close messages that reach it through sendMessage, and the
 * countdown timer is cancelled in onDestroy. A result with code 12 for request 0 replaces this
 * screen with the order list.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.pay.PayActivity;
import com.drasalix.douanquan.ui.adapter.OrderListAdapter;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.util.DateUtils;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Intent key written by actionStart and read in onCreate.
     */
    private static final String EXTRA_ORDER = "order";

    Order order;
    Button payButton;
    RelativeLayout payLayout;

    private CallbackCountDownTimer countDownTimer;
    /**
     * MSG_PAY carries an Order under "data" and opens payment; MSG_FINISH closes the screen.
     */
    private final int MSG_PAY = 0;
    private final int MSG_FINISH = 1;

    /**
     * Defaults to false; when true, a back press also returns the order through finishWithResult.
     */
    boolean returnResultOnBack = false;

    public static void actionStart(Activity activity, Order order) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER, order);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The order must be present, because bindOrderData reads it without a null check.
        order = getIntent().getParcelableExtra(EXTRA_ORDER);
        bindOrderData();
        initTitle();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_PAY:
                Order order = data.getParcelable("data");
                if (order != null && !TextUtils.isEmpty(order.getPayNo())) {
                    // The amount and countdown come from the order this screen shows; only the pay
                    // number comes from the message's order.
                    PayActivity.actionStart(this, OrderDetailActivity.this.order.getTotalCost() / 100d, this.order.getMillis(), order.getPayNo(), 0);
                } else {
                    showToastMsg(getString(R.string.data_excetion));
                }
                break;
            case MSG_FINISH:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it does not keep calling back once the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (returnResultOnBack) finishWithResult();
    }

    final void finishWithResult() {
        Intent returnIntent = new Intent();
        // The order is returned under "extras" with RESULT_OK.
        returnIntent.putExtra("extras", order);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void bindOrderData() {
        setLeftOnClickListener(new OrderDetailBackClickListener(this));
        TextView couponTv = (TextView) findViewById(R.id.tv_coupon);
        TextView priceTv = (TextView) findViewById(R.id.tv_price);
        TextView orderIdTv = (TextView) findViewById(R.id.tv_order_id);
        TextView timeTv = (TextView) findViewById(R.id.tv_time);
        TextView cityTv = (TextView) findViewById(R.id.tv_city);
        TextView payMoneyTv = (TextView) findViewById(R.id.tv_pay_money);
        TextView clinicTv = (TextView) findViewById(R.id.tv_clinic);
        String hospitalName = "";
        // The clinic name comes from the first goods item; otherwise an empty name is shown.
        if (order.getGoodsItemDTOs() != null && order.getGoodsItemDTOs().size() > 0 && !TextUtils.isEmpty(order.getGoodsItemDTOs().get(0).getHospitalName())) {
            hospitalName = order.getGoodsItemDTOs().get(0).getHospitalName();
        }
        clinicTv.setText(String.format(getString(R.string.service_clinic3), hospitalName));
        payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
        payButton = (Button) findViewById(R.id.btn_pay);

        timeTv.setText(String.format(getString(R.string.order_time), DateUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
        orderIdTv.setText(String.format(getString(R.string.order_id), order.getId()));

        if (order.getFeeMap() != null && order.getFeeMap().get("coupon_fee") != null) {
            // The fee map holds the coupon as an Integer that is divided by 100, so 500 shows as
            // 5.0; when it is missing, 0.0 is shown.
            couponTv.setText(String.format(getString(R.string.coupon2), ((Integer) order.getFeeMap().get("coupon_fee")) / 100d));
        } else {
            couponTv.setText(String.format(getString(R.string.coupon2), 0.0));
        }

        // The pay area appears only for state 1 with positive time left; every other order hides
        // it.
        if (order.getOrderState() == 1 && order.getMillis() > 0) {
            findViewById(R.id.space).setVisibility(View.GONE);
            payButton.setOnClickListener(new PayOrderClickListener(this));
            long millis = order.getMillis();
            if (millis == -1) {
                millis = order.getCurrentTime() - order.getCreatedAt();
            }
            // The label starts with the remaining time as mm:ss, for example 1,200,000 ms shows as
            // 20:00.
            payButton.setText(String.format(getString(R.string.pay_time), DateUtils.format(millis, "mm:ss")));

            if (countDownTimer == null) {
                // Created once with the remaining time and a 1000 ms tick; PayCountdownListener
                // gets the timer's callbacks.
                countDownTimer = new CallbackCountDownTimer(millis, 1000);
            }
            countDownTimer.setCallBack(new PayCountdownListener(this));

            countDownTimer.start();
        } else {
            payLayout.setVisibility(View.GONE);
        }

        payMoneyTv.setText(String.format(getString(R.string.pay_money), order.getTotalCost() / 100d));


        OpenArea cityDto = AppSession.getInstance().getDistrictById(AppSession.getInstance().getCityId());

        String cityName = "";
        // The city label joins the parent area's name and the city's name. It stays empty if the
        // city, its parent id or the parent area cannot be found.
        if (cityDto != null && cityDto.getParentId() != null) {
            OpenArea areaDto = AppSession.getInstance().getDistrictById(cityDto.getParentId());
            cityName = areaDto == null ? "" : areaDto.getName() + cityDto.getName();
        }
        cityTv.setText(String.format(getString(R.string.service_city2), cityName));

        priceTv.setText(String.format(getString(R.string.¥_yuan), order.getTotalCost() / 100d));

        RecyclerView orderRecyclerView = (RecyclerView) findViewById(R.id.rv_orders);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        orderRecyclerView.addItemDecoration(new DividerItemDecoration2(this,
                1, getResources().getDimensionPixelOffset(R.dimen.margin_2), ContextCompat.getColor(getApplicationContext(), R.color.color_bg)));
        boolean flag;
        // State 2 sets the flag passed to OrderListAdapter.
        if (order.getOrderState().equals(2)) {
            flag = true;
        } else {
            flag = false;
        }
        OrderListAdapter orderListAdapter = new OrderListAdapter(this, flag);
        if (order.getGoodsItemDTOs() != null && order.getGoodsItemDTOs().size() > 0) {
            orderListAdapter.getOrders().addAll(order.getGoodsItemDTOs());
            // Signals the insert at the last index; the adapter is attached to the list only
            // afterwards.
            orderListAdapter.notifyItemInserted(orderListAdapter.getOrders().size() == 0 ? 0 : orderListAdapter.getOrders().size() - 1);
        }
        orderRecyclerView.setAdapter(orderListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Check which request we're responding to
            case 0:
                // Result code 12 for request 0 opens the order list and closes this screen; other
                // codes are ignored.
                switch (resultCode) {
                    case 12:
                        startActivity(new Intent(this, MyOrderActivity.class));
                        finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void initTitle() {
        setTitle(R.string.order_detail);
    }

    @Override
    public void sendMessage(Message msg) {
        // Routes the message to the handler so it is handled in handleMessage.
        handler.sendMessage(msg);
    }
}
