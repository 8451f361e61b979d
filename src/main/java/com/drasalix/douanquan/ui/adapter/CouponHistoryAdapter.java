/*
 * Lists coupons with a single row layout and no selection logic. onBindViewHolder formats each
 * coupon's value, its threshold or maximum deduction, the hospitals it fits and its validity
 * dates. It then picks a state image from the coupon's use state. Each bind attaches a
 * CouponHistoryClickListener that reports the row's position to the listener given to the
 * constructor.
 */
package com.drasalix.douanquan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.mine.Coupon;
import com.drasalix.douanquan.entity.mine.FitArea;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponHistoryAdapter extends RecyclerView.Adapter<CouponHistoryAdapter.CouponHistoryViewHolder> {

    public CouponHistoryAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Filled in place by callers through getCoupons. The adapter must be notified after changes.
     */
    private List<Coupon> coupons = new ArrayList<>();

    @Override
    public CouponHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon_history, parent, false);

        return new CouponHistoryViewHolder(itemView);
    }

    /**
     * Package-visible so CouponHistoryClickListener can read it when a row is clicked. A null
     * value is tolerated there.
     */
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(CouponHistoryViewHolder holder, final int position) {
        Coupon obj = coupons.get(position);
        // Unlike in CouponAdapter, every coupon is formatted here regardless of its type.
        if ("discount".equals(obj.getFtype())) {
            holder.moneyText.setText(obj.getDiscount());
            holder.symbolText.setText(AppSession.getInstance().getContext().getResources().getString(R.string.discount));


            // A maximum deduction of 300 is shown as 3, while 350 uses the _f string with 3.5.
            if (obj.getMostDeduction() % 100 == 0) {
                holder.explanationText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.the_maximum_deductible),
                        obj.getMostDeduction() / 100));
            } else {
                holder.explanationText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.the_maximum_deductible_f),
                        obj.getMostDeduction() / 100.0));
            }

        } else {
            // Multiples of 100 are shown without decimals, e.g. 2000 as "20". Other values keep
            // them, e.g. 2050 as "20.5".
            if (obj.getFaceValue() % 100 == 0) {
                holder.moneyText.setText(String.valueOf(obj.getFaceValue() / 100));
            } else {
                holder.moneyText.setText(String.valueOf(obj.getFaceValue() / 100.0));
            }
            holder.symbolText.setText(AppSession.getInstance().getContext().getResources().getString(R.string.yuan));
            if (obj.getEnoughMoney() > 0) {
                if (obj.getEnoughMoney() % 100 == 0) {
                    holder.explanationText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.full_use),
                            obj.getEnoughMoney() / 100));
                } else {
                    holder.explanationText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.full_use_f),
                            obj.getEnoughMoney() / 100.0));
                }
            } else {
                holder.explanationText.setText(AppSession.getInstance().getContext().getResources().getString(R.string.no_threshold));
            }

        }
        // A null parse becomes an empty list, which leaves the hospital text empty.
        List<FitArea> fitAreas = JSON.parseArray(obj.getFitArea(), FitArea.class);
        if (fitAreas == null) {
            fitAreas = new ArrayList<>();
        }
        String fitTotalAreas = "";
        Iterator<FitArea> fitAreaIterator = fitAreas.iterator();
        while(fitAreaIterator.hasNext()) {
            FitArea fitArea = fitAreaIterator.next();
            fitTotalAreas += (fitArea.getHospitalName() + ",");
        }
        // Drops the comma added after the last hospital name.
        if (fitTotalAreas.length() > 0) {
            fitTotalAreas = fitTotalAreas.substring(0, fitTotalAreas.length()-1);
        }

        holder.conditionText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.condition), fitTotalAreas));
        holder.validityText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.validity), DateUtils.format(obj.getBeginTime(), "yyyy-MM-dd"), DateUtils.format(obj.getEndTime(), "yyyy-MM-dd")));

        // A new listener is created on every bind, so its captured position matches the row now
        // shown.
        holder.itemView.setOnClickListener(new CouponHistoryClickListener(this, position));

        // Use state 2 selects con_ysy. Every other value selects con_ygq.
        if (obj.getUseState() == 2) {
            holder.stateImage.setImageResource(R.mipmap.con_ysy);
        } else {
            holder.stateImage.setImageResource(R.mipmap.con_ygq);
        }

    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
    public List<Coupon> getCoupons() {
        return coupons;
    }

    /**
     * Looks up the row's views once when the row is inflated.
     */
    public static final class CouponHistoryViewHolder extends RecyclerView.ViewHolder {

        public CouponHistoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            symbolText = (TextView) itemView.findViewById(R.id.tv_coupon_symbol);
            moneyText = (TextView) itemView.findViewById(R.id.tv_coupon_money);
            explanationText = (TextView) itemView.findViewById(R.id.tv_explanation);
            conditionText = (TextView) itemView.findViewById(R.id.tv_condition);
            validityText = (TextView) itemView.findViewById(R.id.tv_validity);
            stateImage = (ImageView) itemView.findViewById(R.id.iv_state);

        }

        View itemView;
        TextView symbolText;
        TextView moneyText;
        TextView explanationText;
        TextView conditionText;
        TextView validityText;
        ImageView stateImage;
    }
}
