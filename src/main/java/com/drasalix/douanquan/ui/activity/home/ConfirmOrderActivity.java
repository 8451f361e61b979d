/*
 * Confirms an order for the cart items and clinic passed in, shows the prices, and lets the user
 * apply a coupon. initViews fills the product list and sums the items into originalTotal and
 * totalDiscount, which the price display and the coupon rules both reuse. Amounts are shown
 * divided by 100.0, so 12345 appears as 123.45. A chosen coupon comes back through
 * onActivityResult with request code 1 and recomputes couponDeduction and the prices. The
 * order-created reply removes the selected cart items and sends a prepay request, whose reply
 * opens PayActivity.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.cart.RemoveCartItemsRequest;
import com.drasalix.douanquan.api.finance.CreateTransAndPrepayRequest;
import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.entity.cart.CartItem;
import com.drasalix.douanquan.entity.mine.Coupon;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyOrderActivity;
import com.drasalix.douanquan.ui.activity.pay.PayActivity;
import com.drasalix.douanquan.ui.adapter.CartItemAdapter;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;

import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderActivity extends BaseActivity {

    /**
     * These are the msg.what values handleMessage handles: MSG_ORDER_CREATED for the created order
     * and MSG_PAY for the prepay reply.
     */
    private final int MSG_ORDER_CREATED = 1;
    private final int MSG_PAY = 2;

    private final static String EXTRA_CART_ITEMS = "list";

    private static final String EXTRA_CLINIC = "clinic";

    /**
     * The list is cast to ArrayList for the Parcelable extra, so callers must pass an ArrayList;
     * any other List throws ClassCastException here.
     */
    public static void actionStart(Context context, List<CartItem> cartItems, Hospital clinic) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CART_ITEMS, (ArrayList<? extends Parcelable>) cartItems);
        intent.putExtra(EXTRA_CLINIC, clinic);
        context.startActivity(intent);
    }

    private final int defaultOrientation = 1;

    private TextView tvPrice;

    private TextView tvClinic;

    private Button btnCoupons;

    private TextView tvTotalAmount;

    private TextView tvDiscountedPrice;

    List<CartItem> cartItems;
    LoadingDialog loadingDialog;
    Hospital clinic;
    double originalTotal = 0;
    double totalDiscount = 0;
    double couponDeduction = 0;
    Coupon coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // initViews uses cartItems and clinic directly, so both extras must be present.
        cartItems = getIntent().getParcelableArrayListExtra(EXTRA_CART_ITEMS);
        clinic = getIntent().getParcelableExtra(EXTRA_CLINIC);
        initViews();
        initTitle();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case MSG_ORDER_CREATED:
                Order order = bundle
                        .getParcelable("data");
                if (order != null) {
                    // Collects the ids of items that are in the zone, checked and of item type 1.
                    // The removal request is sent whenever cartItems is non-empty, even if ids
                    // ends up empty.
                    List<String> ids = new ArrayList<>();
                    if (cartItems != null && cartItems.size() > 0) {
                        for (CartItem item : cartItems) {
                            if (item.isInZone() && item.isCheck() && item.getItemType() == 1) {
                                ids.add(item.getId());
                            }
                        }
                        new RemoveCartItemsRequest(ids, new ConfirmOrderEmptyCallback(this));
                    }
                    // Asks for a transaction and prepay for the created order's id;
                    // ConfirmOrderPayHandler receives the reply.
                    new CreateTransAndPrepayRequest(order.getId(), new ConfirmOrderPayHandler(this));
                } else {
                    showToastMsg(getString(R.string.server_excetion));
                }
                break;
            case MSG_PAY:
                Order order1 = bundle
                        .getParcelable("data");
                if (order1 != null) {
                    // The total cost is divided by 100.0 and passed to PayActivity together with
                    // the order's millis and pay number.
                    PayActivity.actionStart(ConfirmOrderActivity.this, order1.getTotalCost() / 100.0, order1.getMillis(), order1.getPayNo(), 0);
                }
                break;
        }
    }

    private void initViews() {
        RecyclerView rvProducts = (RecyclerView) findViewById(R.id.rv_products);
        rvProducts.setLayoutManager(new LinearLayoutManager(ConfirmOrderActivity.this));
        rvProducts.addItemDecoration(new DividerItemDecoration2(ConfirmOrderActivity.this,
                1,
                getResources().getDimensionPixelOffset(R.dimen.frame_height_1px),
                ContextCompat.getColor(getApplicationContext(), R.color.color_bg)));
        CartItemAdapter cartItemAdapter = new CartItemAdapter(ConfirmOrderActivity.this);
        // The adapter is filled before it is attached. notifyItemInserted receives the last index,
        // or 0 when the list is empty.
        cartItemAdapter.getCartItems().addAll(cartItems);
        cartItemAdapter.notifyItemInserted
                (cartItemAdapter.getCartItems().size() == 0 ? 0 : cartItemAdapter.getCartItems().size() - 1);
        rvProducts.setAdapter(cartItemAdapter);
        tvDiscountedPrice = (TextView) findViewById(R.id.tv_discount_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        TextView tvCount = (TextView) findViewById(R.id.tv_count);
        TextView tvCurrZone = (TextView) findViewById(R.id.tv_curr_zone);
        tvClinic = (TextView) findViewById(R.id.tv_clinic);
        btnCoupons = (Button) findViewById(R.id.btn_coupons);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvDiscountedPrice = (TextView) findViewById(R.id.tv_discounted_price);
        Button btnBuy = (Button) findViewById(R.id.btn_buy);
        tvPrice = (TextView) findViewById(R.id.tv_price);

        // Sums over every cart item: getDiscountPrice goes into originalTotal, and getDiscount
        // goes into totalDiscount unless it is -1. For example, discount prices 3000 and 2000 with
        // discounts 500 and -1 give originalTotal 5000 and totalDiscount 500, so the price shows
        // (5000 + 500) / 100 = 55.0.
        for (CartItem cartItem : cartItems) {
            originalTotal += cartItem.getDiscountPrice();
            if (cartItem.getDiscount() != -1) {
                totalDiscount += cartItem.getDiscount();
            }
        }
        tvClinic.setText(String.format(
                getString(R.string.service_clinic3), clinic.getHospitalName()));
        tvPrice.setText(String.format(getString(R.string.¥_yuan),
                Math.round(originalTotal + totalDiscount) / 100.0));
        tvTotalAmount.setText(String.format(getString(R.string.¥_yuan),
                Math.round(originalTotal + totalDiscount) / 100.0));
        // couponDeduction is still 0 at this point, so the discounted price starts at 0.0.
        tvDiscountedPrice.setText(String.format(getString(R.string.discounted_price),
                Math.round(couponDeduction) / 100.0));
        tvCount.setText(String.format(
                getString(R.string.counts), cartItems.size()));
        // The region name is built from the name of the parent district of the current city's
        // district, when that district and its parent id exist. The stored "region" value is then
        // appended.
        OpenArea openArea = AppSession.getInstance().getDistrictById(AppSession.getInstance().getCityId());
        String region = "";
        if (openArea != null && openArea.getParentId() != null) {
            region = AppSession.getInstance().getDistrictById(openArea.getParentId()).getName();
        }
        region += SpUtil.getValue(ConfirmOrderActivity.this,
                "region", "");
        tvCurrZone.setText(String.format(getString(R.string.curr_service_city), region));
        btnCoupons.setOnClickListener(new ConfirmOrderCouponClickListener(this));
        btnBuy.setOnClickListener(new ConfirmOrderSubmitClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on requestCode: 0 opens the order list and finishes, and 1 handles a coupon
        // pick.
        switch (requestCode) {
            case 0:
                startActivity(new Intent(this, MyOrderActivity.class));
                finish();
                break;
            case 1:
                // When no data comes back, the coupon chosen earlier is kept and checked again.
                if (data != null) {
                    coupon = data.getParcelableExtra("extras");
                }

                // A coupon applies only when its enough-money threshold is at most originalTotal
                // and its fit areas include the current city id. Otherwise the coupon is cleared,
                // the deduction is reset to 0 and the prices are restored.
                if (coupon != null
                        && coupon.getEnoughMoney() <= originalTotal &&
                        coupon.getFitArea().contains(AppSession.getInstance().getCityId())) {
                    // A "discount" coupon deducts originalTotal × (1 - discount / 10), capped at
                    // mostDeduction. For example, originalTotal 5000 with discount "8" gives 5000
                    // × 0.2 = 1000; with mostDeduction 800 the deduction is 800, and with 1500 it
                    // stays 1000. Any other type deducts its face value, rounded.
                    if (coupon.getFtype().equals("discount")) {
                        if (originalTotal * (1 - Double.parseDouble(coupon
                                .getDiscount()) / 10) >= coupon
                                .getMostDeduction()) {
                            couponDeduction = Math.round(coupon
                                    .getMostDeduction());
                        } else {
                            couponDeduction = Math.round(originalTotal * (1 - Double.parseDouble(coupon
                                    .getDiscount()) / 10));
                        }
                    } else {
                        couponDeduction = Math.round(coupon.getFaceValue());
                    }
                } else {
                    coupon = null;
                    couponDeduction = 0;
                    tvPrice.setText(String.format(getString(
                            R.string.¥_yuan), Math.round(originalTotal + totalDiscount) / 100.0));
                    tvTotalAmount.setText(String.format(getString(
                            R.string.¥_yuan), Math.round(originalTotal + totalDiscount) / 100.0));
                    btnCoupons.setText(null);
                    tvDiscountedPrice.setText(
                            String.format(getString(R.string.discounted_price),
                                    couponDeduction / 100.0));
                    return;
                }
                // Prices show originalTotal + totalDiscount - couponDeduction. For example, 5000 +
                // 500 - 800 = 4700 shows as 47.0, and the coupon button shows the negated
                // deduction, -8.0.
                tvPrice.setText(String.format(getString(
                        R.string.¥_yuan), Math.round(originalTotal + totalDiscount - couponDeduction) / 100.0));
                tvTotalAmount.setText(String.format(getString(
                        R.string.¥_yuan), Math.round(originalTotal + totalDiscount - couponDeduction) / 100.0));
                btnCoupons.setText(String.format(getString(R.string.¥_yuan), -couponDeduction / 100.0));
                tvDiscountedPrice.setText(
                        String.format(getString(R.string.discounted_price),
                                couponDeduction / 100.0));
                break;
        }
    }

    private void initTitle() {
        // 加载标题
        setTitle(R.string.sure_order);
    }

}
