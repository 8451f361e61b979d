/*
 * RecyclerView adapter that shows one row per purchased goods item, with name, cover image, price,
 * sampling method, reservation code and used or unused status. Rows are filled from the list
 * returned by getOrders, which callers fill in place, and each row click opens the package page
 * through PackageDetailClickListener. The showCode flag, fixed at construction, decides whether
 * the code area and its divider are hidden.
 */
package com.drasalix.douanquan.ui.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.order.GoodsItem;
import com.drasalix.douanquan.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder>{
    /**
     * Package-visible so that click listeners in this package can launch screens and read strings
     * from it.
     */
    BaseActivity activity;
    /**
     * Starts empty and is never replaced, so the reference handed out by getOrders stays valid.
     */
    private List<GoodsItem> goodsItems = new ArrayList<>();
    private boolean showCode;

    /**
     * 构造器
     *
     * @param activity BaseActivity
     */
    public OrderListAdapter(BaseActivity activity, boolean showCode) {
        this.activity = activity;
        this.showCode = showCode;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        GoodsItem goodsItem = goodsItems.get(position);
        holder.nameText.setText(goodsItem.getGoodsName());
        // A new listener is made on every bind so the click always targets the item now shown in
        // this recycled view.
        holder.itemView.setOnClickListener(new PackageDetailClickListener(this, goodsItem));

        if (!showCode) {
            holder.divider.setVisibility(View.GONE);
            holder.codeLayout.setVisibility(View.GONE);
        }

        // A null code still formats the template with an empty string, so stale text from a
        // recycled row is overwritten.
        if (goodsItem.getReservationPwd() != null) {
            holder.codeText.setText(String.format(activity.getString(R.string.codes),
                    goodsItem.getReservationPwd()));
        } else {
            holder.codeText.setText(String.format(activity.getString(R.string.codes), ""));
        }

        // Only the first cover image is shown; a null or empty list clears the image with a null
        // Uri.
        if (goodsItem.getAppCoverImages() != null && goodsItem.getAppCoverImages().size() > 0) {
            holder.image.setImageURI(Uri.parse(goodsItem.getAppCoverImages().get(0)));
        } else {
            holder.image.setImageURI((Uri) null);
        }

        // Hidden by default because rows are recycled; only the sampling_home branch shows the
        // zone text again.
        holder.sampleZoneText.setVisibility(View.GONE);

        // The transmit type is a JSON string; the key tests below search its raw text, and the
        // parsed object supplies the fee value.
        JSONObject object1 = JSON.parseObject(goodsItem.getTransmitType());
        // Keys are tested in a fixed order, so text containing both sampling_delivery and
        // sampling_home takes the delivery branch.
        if (goodsItem.getTransmitType().contains("sampling_delivery")) {
            // A missing, empty or "0" fee falls back to the plain method label; otherwise the
            // integer is divided by 100.0, so {"sampling_delivery":"1500"} formats 15.0.
            if (!TextUtils.isEmpty(object1.getString("sampling_delivery")) && !"0".equalsIgnoreCase(object1.getString("sampling_delivery"))) {
                int sample = object1.getInteger("sampling_delivery");
                holder.sampleMethodText.setText(
                        String.format(activity.getString(R.string.service_type_express),
                                sample / 100.0));
            } else {
                holder.sampleMethodText.setText(R.string.express_sample);
            }
        } else if (goodsItem.getTransmitType().contains("sampling_home")) {
            holder.sampleZoneText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(object1.getString("sampling_home")) && !"0".equalsIgnoreCase(object1.getString("sampling_home"))) {
                int sample = object1.getInteger("sampling_home");
                holder.sampleMethodText.setText(String.format(
                        activity.getString(R.string.service_type_site), sample / 100.0));
            } else {
                holder.sampleMethodText.setText(R.string.site_sample);
            }
        } else if (goodsItem.getTransmitType().contains("sampling_clinic")) {
            if (!TextUtils.isEmpty(object1.getString("sampling_clinic")) && !"0".equalsIgnoreCase(object1.getString("sampling_clinic"))) {
                int sample = object1.getInteger("sampling_clinic");
                holder.sampleMethodText.setText(String.format(
                        activity.getString(R.string.service_type_department), sample / 100.0));
            } else {
                holder.sampleMethodText.setText(R.string.outpatient_sample);
            }
        } else {
            // An unknown transmit type leaves the method label blank.
            holder.sampleMethodText.setText("");
        }

        holder.sampleZoneText.setText(String.format(activity.getString(R.string.sample_add),
                goodsItem.getAddress()));
        // The deal price is stored as an integer and divided by 100.0, so 12800 is shown as 128.0.
        holder.priceText.setText(String.format(activity.getString(R.string.¥_yuan),
                goodsItem.getDealPrice() / 100.0));
        // State 0 means unused and shows in red; any other value shows used in blue.
        if (goodsItem.getReservationState() == 0) {
            holder.statusText.setText(R.string.unused);
            holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_F23A30));
        } else {
            holder.statusText.setText(R.string.used);
            holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_48BED8));
        }

    }

    @Override
    public int getItemCount() {
        return goodsItems.size();
    }

    /**
     * Returns the live backing list; callers change it in place and must notify the adapter
     * afterwards.
     */
    public List<GoodsItem> getOrders() {
        return goodsItems;
    }

    /**
     * Caches the child views of item_order once per inflated row so that binding does no lookups.
     */
    public static final class OrderViewHolder  extends RecyclerView.ViewHolder  {
        SimpleDraweeView image;
        TextView nameText;
        TextView priceText;
        TextView sampleMethodText;
        TextView sampleZoneText;
        TextView codeText;
        TextView statusText;
        RelativeLayout codeLayout;
        View divider;
        View itemView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            sampleMethodText = (TextView) itemView.findViewById(R.id.tv_sample_method);
            sampleZoneText = (TextView) itemView.findViewById(R.id.tv_sample_zone);
            codeText = (TextView) itemView.findViewById(R.id.tv_code);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            divider = itemView.findViewById(R.id.line);
            codeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_code);
        }
    }
}
