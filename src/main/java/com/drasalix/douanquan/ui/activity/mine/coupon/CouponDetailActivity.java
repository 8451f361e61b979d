/*
 * Shows one coupon passed in by actionStart: its validity dates, the hospitals it applies to, and
 * its value with the condition for using it. initData reads the coupon from the intent and closes
 * the screen if it is missing. Discount coupons show the discount text and a maximum deduction;
 * other coupons show a face value and a spending threshold. Money amounts are divided by 100 for
 * display, in a whole-number format when the remainder is zero and a decimal format otherwise.
 */
package com.drasalix.douanquan.ui.activity.mine.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.mine.Coupon;
import com.drasalix.douanquan.entity.mine.FitArea;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;

import java.util.List;

/**
 * 优惠券详情页
 */
public class CouponDetailActivity extends BaseActivity {
    private static final String extrasKey = "extras";
    public static void actionStart(Context context, Coupon coupon) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra(extrasKey, coupon);
        context.startActivity(intent);
    }

    private TextView timeText;
    private TextView areaText;
    private TextView explanationText;
    private TextView symbolText;
    private TextView moneyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);

        initViews();
        initData();
    }

    private void initViews() {
        timeText = ((TextView) findViewById(R.id.tv_time));
        areaText = ((TextView) findViewById(R.id.tv_condition_area));
        explanationText = ((TextView) findViewById(R.id.tv_explanation));
        symbolText = ((TextView) findViewById(R.id.tv_coupon_symbol));
        moneyText = ((TextView) findViewById(R.id.tv_coupon_money));
    }

    private void initData() {
        setTitle(R.string.coupon_detail);
        // A missing extra gives null, which the final else handles.
        Coupon coupon = getIntent().getParcelableExtra(extrasKey);
        if (coupon != null) {
            // Begin and end times are formatted as yyyy-MM-dd dates into the validity text.
            timeText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.validity),
                    DateUtils.format(coupon.getBeginTime(), "yyyy-MM-dd"),
                    DateUtils.format(coupon.getEndTime(), "yyyy-MM-dd")));

            List<FitArea> areaList = JSON.parseArray(coupon.getFitArea(), FitArea.class);
            // A comma follows each name and the last one is cut off, so areas A and B give "A,B,"
            // and then "A,B". With no areas the string stays empty.
            String hospitalNames = "";
            if (areaList != null) {
                for (FitArea area : areaList) {
                    hospitalNames += area.getHospitalName() + ",";
                }
            }
            hospitalNames = hospitalNames.length() > 0 ? hospitalNames.substring(0, hospitalNames.length() - 1) : hospitalNames;

            areaText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.condition),
                    hospitalNames));

            if ("discount".equals(coupon.getFtype())) {
                // The discount is shown as the text it arrives in, without scaling.
                moneyText.setText(coupon.getDiscount());
                symbolText.setText(AppSession.getInstance().getContext().getResources().getString(R.string.discount));
                // A whole amount uses the integer format and anything else uses the decimal one:
                // mostDeduction 2000 shows 20, and 2050 shows 20.5.
                if (coupon.getMostDeduction() % 100 == 0) {
                    explanationText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.the_maximum_deductible),
                            coupon.getMostDeduction() / 100));
                } else {
                    explanationText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.the_maximum_deductible_f),
                            (double)coupon.getMostDeduction() / 100));
                }
            } else {
                // Face value follows the same rule: 1000 shows "10" and 1050 shows "10.5".
                if (coupon.getFaceValue() % 100 == 0) {
                    moneyText.setText(String.valueOf(coupon.getFaceValue() / 100));
                } else {
                    moneyText.setText(String.valueOf( (double) coupon.getFaceValue() / 100));
                }

                symbolText.setText(AppSession.getInstance().getContext().getResources().getString(R.string.yuan));
                // A threshold of zero or less shows the no-threshold text instead of a minimum
                // spend.
                if (coupon.getEnoughMoney() > 0) {
                    if (coupon.getEnoughMoney() % 100 == 0) {
                        explanationText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.full_use),
                                coupon.getEnoughMoney() / 100));
                    } else {
                        explanationText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.full_use_f),
                                (double) coupon.getEnoughMoney() / 100));
                    }
                } else {
                    explanationText.setText(AppSession.getInstance().getContext().getResources().getString(R.string.no_threshold));
                }
            }
        } else {
            // Without a coupon there is nothing to show, so the screen closes.
            finish();
        }
    }
}
