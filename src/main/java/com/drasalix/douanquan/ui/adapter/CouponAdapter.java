/*
 * Shows coupons in a RecyclerView and, once a hospital code is set, marks which coupons can be
 * used for the current order. onBindViewHolder formats each coupon's face value, threshold or
 * discount, the hospitals it fits and its validity dates. It then colours and wires the row using
 * the state stored by setHospitalCode, setSelectCoupon and setTotal. Clicks reach the
 * constructor's OnItemClickListener through small listener classes that read the adapter's
 * package-visible listener field. The setters only store values, so the adapter needs a notify
 * call afterwards for rows to rebind.
 */
package com.drasalix.douanquan.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    public CouponAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Filled in place by callers through getCoupons.
     */
    private List<Coupon> coupons = new ArrayList<>();

    /**
     * Compared by coupon code id, not by reference, to decide which row shows the selected state
     * image.
     */
    private Coupon selectedCoupon;
    /**
     * When this is null or empty, rows show no state image and no usability check is made.
     */
    private String hospitalCode;
    /**
     * Order total in the same units as a coupon's threshold. Only coupons that are not of the
     * discount type are compared against it.
     */
    private int totalAmount;

    @Override
    public int getItemViewType(int position) {
        // Type 1 rows use the item_coupon_no_more layout and every other type uses item_coupon.
        // The view type returned here must match the layout choice in onCreateViewHolder.
        if(coupons.get(position).getType() == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 0) {
            itemView  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_coupon_no_more, parent, false);
        }
        return new CouponViewHolder(itemView);
    }

    /**
     * Package-visible so the click listener classes can read it at click time. It may be null,
     * which those classes check.
     */
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(CouponViewHolder holder, final int position) {
        // Each bind installs a default listener with the current position. When a hospital code is
        // set, this listener is replaced below, so only usable rows stay clickable.
        holder.itemView.setOnClickListener(new CouponItemClickListener(this, position));
        Coupon obj = coupons.get(position);
        // Only type 0 coupons have their fields filled. Rows of other types get just the click
        // listener.
        if (obj.getType() == 0) {
            if ("discount".equals(obj.getFtype())) {
                holder.moneyText.setText(obj.getDiscount());
                holder.symbolText.setText(AppSession.getInstance().getContext().getResources().getString(R.string.discount));

                // Whole values drop the decimal part: a maximum deduction of 500 is shown as 5,
                // while 550 uses the _f string with 5.5.
                if (obj.getMostDeduction() % 100 == 0) {
                    holder.explanationText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.the_maximum_deductible),
                            obj.getMostDeduction() / 100));
                } else {
                    holder.explanationText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.the_maximum_deductible_f),
                            obj.getMostDeduction() / 100.0));
                }


            } else {
                // A face value of 1000 is shown as "10" and 1050 as "10.5".
                if (obj.getFaceValue() % 100 == 0) {
                    holder.moneyText.setText(String.valueOf(obj.getFaceValue() / 100));
                } else {
                    holder.moneyText.setText(String.valueOf(obj.getFaceValue() / 100.0));
                }
                holder.symbolText.setText(AppSession.getInstance().getContext().getResources().getString(R.string.yuan));
                // A threshold of zero or below shows the no_threshold string instead of an amount.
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
            // The fit area is a JSON array of hospitals. A null parse is replaced by an empty
            // list, so the loops below need no null check.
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
            // Removes the trailing comma, so hospitals A and B give "A,B". With no hospitals the
            // text stays empty.
            if (fitTotalAreas.length() > 0) {
                fitTotalAreas = fitTotalAreas.substring(0, fitTotalAreas.length()-1);
            }
            holder.conditionText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.condition), fitTotalAreas));
            holder.validityText.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.validity), DateUtils.format(obj.getBeginTime(), "yyyy-MM-dd"), DateUtils.format(obj.getEndTime(), "yyyy-MM-dd")));

            if (!TextUtils.isEmpty(hospitalCode)) {
                holder.stateImage.setVisibility(View.VISIBLE);
                if (selectedCoupon != null && obj.getCouponCodeId().equals(selectedCoupon.getCouponCodeId())) {
                    holder.stateImage.setImageResource(R.mipmap.con_x);
                } else {
                    holder.stateImage.setImageResource(R.mipmap.con_w);
                }

                // Rows start with the unusable backgrounds and no click listener. A matching fit
                // area below switches both backgrounds and installs a listener.
                holder.leftLayout.setBackgroundResource(R.mipmap.con_andr_h);
                holder.rightLayout.setBackgroundResource(R.drawable.shape_coupon_history_bg);

                // A coupon is usable when it covers the chosen hospital and has already started
                boolean availableApply = false;
                holder.itemView.setOnClickListener(null);
                // Discount coupons are not checked against totalAmount. Other coupons also need a
                // threshold not above it, e.g. a threshold of 10000 with a total of 8000 leaves
                // the row unusable.
                if ("discount".equals(obj.getFtype())) {
                    for(FitArea fitArea : fitAreas) {
                        if (fitArea.getHospitalCode().equals(hospitalCode)
                                && obj.getBeginTime() <= System.currentTimeMillis()) {
                            availableApply = true;
                            holder.leftLayout.setBackgroundResource(R.mipmap.con_andr_r);

                            holder.rightLayout.setBackgroundResource(R.drawable.shape_coupon_bg);

                            // Discount rows get CouponApplyClickListener and other rows get
                            // CouponSelectClickListener. Both forward the same view and position
                            // to the adapter's listener.
                            holder.itemView.setOnClickListener(new CouponApplyClickListener(this, position));
                            // The first matching hospital is enough, and further fit areas are not
                            // examined.
                            break;
                        }
                    }
                }  else {
                    for(FitArea fitArea : fitAreas) {
                        if (obj.getEnoughMoney() <= totalAmount
                                &&  fitArea.getHospitalCode().equals(hospitalCode)
                                && obj.getBeginTime() <= System.currentTimeMillis()) {
                            availableApply = true;
                            holder.leftLayout.setBackgroundResource(R.mipmap.con_andr_r);

                            holder.rightLayout.setBackgroundResource(R.drawable.shape_coupon_bg);

                            holder.itemView.setOnClickListener(new CouponSelectClickListener(this, position));
                            break;
                        }
                    }
                }
                // All five texts share one colour, so a row reads as wholly usable or wholly
                // unusable.
                int colorId = R.color.color_graythree;
                if(availableApply) {
                    colorId = R.color.item_coupon;
                }

                holder.moneyText.setTextColor(ContextCompat.getColor(AppSession.getInstance().getContext(), colorId));
                holder.symbolText.setTextColor(ContextCompat.getColor(AppSession.getInstance().getContext(), colorId));
                holder.explanationText.setTextColor(ContextCompat.getColor(AppSession.getInstance().getContext(), colorId));
                holder.conditionText.setTextColor(ContextCompat.getColor(AppSession.getInstance().getContext(), colorId));
                holder.validityText.setTextColor(ContextCompat.getColor(AppSession.getInstance().getContext(), colorId));


            } else {
                holder.stateImage.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setSelectCoupon(Coupon coupon) {
        selectedCoupon = coupon;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public void setTotal(int total) {
        this.totalAmount = total;
    }

    /**
     * Looks up the row's views once when the row is inflated. The bind step reuses them for
     * whichever coupon the row shows.
     */
    public static final class CouponViewHolder extends RecyclerView.ViewHolder {

        public CouponViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            symbolText = (TextView) itemView.findViewById(R.id.tv_coupon_symbol);
            moneyText = (TextView) itemView.findViewById(R.id.tv_coupon_money);
            explanationText = (TextView) itemView.findViewById(R.id.tv_explanation);
            conditionText = (TextView) itemView.findViewById(R.id.tv_condition);
            validityText = (TextView) itemView.findViewById(R.id.tv_validity);
            stateImage = (ImageView) itemView.findViewById(R.id.iv_state);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_left);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.rl_right);

        }

        View itemView;
        TextView symbolText;
        TextView moneyText;
        TextView explanationText;
        TextView conditionText;
        TextView validityText;
        ImageView stateImage;

        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
    }
}
