/*
 * Binds cart items into confirm-order rows of a RecyclerView. Each row shows the item's first
 * cover image, its name, its discounted price and a sampling method line built from the item's
 * attributes. Callers fill the list returned by getCartItems. RecyclerView then calls
 * onCreateViewHolder to inflate a row and onBindViewHolder to fill it for a position. Attribute
 * values are JSON strings parsed with fastjson, and money values are integers divided by 100 for
 * display.
 */
package com.drasalix.douanquan.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.cart.CartAttr;
import com.drasalix.douanquan.entity.cart.CartAttrAddress;
import com.drasalix.douanquan.entity.cart.CartItem;

import java.util.ArrayList;
import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder> {

    /**
     * Backing list for the rows, read directly by getItemCount and onBindViewHolder. After it
     * changes, the adapter needs a notify call before the list redraws.
     */
    private List<CartItem> cartItems = new ArrayList<>();

    /**
     * Used only to load the format strings for prices and sampling fees.
     */
    private Activity activity;

    public CartItemAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_confirm_order, parent, false);
        return new CartItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CartItemViewHolder holder, final int position) {
        CartItem obj = cartItems.get(position);
        // Holders are reused, so the method and zone texts are cleared and the zone line is hidden
        // before the attributes are read. Without this, a row lacking those attributes would show
        // the previous item's values.
        holder.methodText.setText("");
        holder.zoneText.setText("");
        holder.zoneText.setVisibility(View.GONE);
        // Only the first cover image is shown. The image is cleared when the list is null or empty.
        if(obj.getAppCoverImages() != null && obj.getAppCoverImages().size() > 0) {
            holder.coverImage.setImageURI(Uri.parse(obj.getAppCoverImages().get(0)));
        } else {
            holder.coverImage.setImageURI((Uri) null);
        }
        List<CartAttr> cartAttrs = obj.getCartItemAttrs();
        if (cartAttrs != null && cartAttrs.size() > 0) {
            for(CartAttr cartAttr : cartAttrs) {
                // For transmit_type the value is a JSON object, and each key is first tested with
                // a substring match on the raw string before the value is parsed.
                if (cartAttr.getAttributeName().equals("transmit_type")) {
                    if (cartAttr.getValue().contains("sampling_home")) {
                        // Only home sampling makes the zone line visible. Its text comes from an
                        // address attribute, which only sets text, so that attribute may come
                        // before or after this one in the list.
                        holder.zoneText.setVisibility(View.VISIBLE);
                        int amount = JSON.parseObject(cartAttr.getValue()).getInteger("sampling_home");
                        // A positive amount is shown as a fee through the format string, e.g. 2550
                        // is passed as 25.5. Zero or less shows the plain label instead.
                        if (amount > 0) {
                            holder.methodText
                                    .setText(String.format(activity.getString(R.string.service_type_site),
                                            amount / 100.0));
                        } else {
                            holder.methodText.setText(R.string.site_sample);
                        }
                    } else {
                        holder.zoneText.setVisibility(View.GONE);
                    }
                    // This check runs even after the home branch. When the value holds both keys,
                    // the clinic or delivery text overwrites the home text. Delivery is checked
                    // only when clinic is absent.
                    if (cartAttr.getValue().contains("sampling_clinic")) {
                        int amount = JSON.parseObject(cartAttr.getValue()).getInteger("sampling_clinic");
                        if (amount > 0) {
                            holder.methodText
                                    .setText(String.format(activity.getString(R.string.service_type_department),
                                            amount / 100.0));
                        } else {
                            holder.methodText.setText(R.string.outpatient_sample);
                        }
                    } else if (cartAttr.getValue().contains("sampling_delivery")) {
                        int amount = JSON.parseObject(cartAttr.getValue()).getInteger("sampling_delivery");
                        if (amount > 0) {
                            holder.methodText
                                    .setText(String.format(activity.getString(R.string.service_type_express),
                                            amount / 100.0));
                        } else {
                            holder.methodText.setText(R.string.express_sample);
                        }
                    }
                } else if (cartAttr.getAttributeName().equals("address")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // The address value is a JSON array. The names of all its entries are joined
                    // with no separator and put into the zone line. The line is left unchanged
                    // when the parsed list is null or empty.
                    List<CartAttrAddress> cartAttrAddresses =
                            JSON.parseArray(cartAttr.getValue(), CartAttrAddress.class);
                    if (cartAttrAddresses != null && cartAttrAddresses.size() > 0) {
                        for(CartAttrAddress cartAttrAddress : cartAttrAddresses) {
                            stringBuilder.append(cartAttrAddress.getName());
                        }
                        holder.zoneText.setText(String.format(activity.getString(R.string.sample_add), stringBuilder));
                    }
                }
            }
        }


        holder.nameText.setText(obj.getGoodsName());
        // The discounted price is also stored in hundredths, e.g. 19900 is passed to the format as
        // 199.0.
        holder.priceText.setText(String.format(activity.getString(R.string.¥_yuan), obj.getDiscountPrice() / 100.0));

    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }


    /**
     * Returns the live list, not a copy, so callers add or clear items on it directly.
     */
    public List<CartItem> getCartItems() {
        return cartItems;
    }


    /**
     * Caches the row's child views once per inflated row, so binding does not repeat the lookups.
     */
    public static final class CartItemViewHolder extends RecyclerView.ViewHolder {

        public CartItemViewHolder(View itemView) {
            super(itemView);
            // This class declares its own itemView field, which hides the one in
            // RecyclerView.ViewHolder. The constructor points it at the same view.
            this.itemView = itemView;
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            methodText = (TextView) itemView.findViewById(R.id.tv_sample_method);
            zoneText = (TextView) itemView.findViewById(R.id.tv_sample_zone);
            // The listener is created once per holder, not once per bind, so it is tied to the
            // holder rather than to a position.
            itemView.setOnClickListener(new CartItemClickListener(this));
        }

        View itemView;
        SimpleDraweeView coverImage;
        TextView nameText;
        TextView methodText;
        TextView zoneText;
        TextView priceText;

    }
}
