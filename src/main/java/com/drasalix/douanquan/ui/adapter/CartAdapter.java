/*
 * Shows a cart as hospital group header rows (type 0) and goods item rows (type 1); each row's
 * CartItem decides its type. Binding an item row parses its attributes: the transmit_type JSON
 * sets the item's discount and sampling text, and the address JSON array marks the item in zone
 * when an entry's categoryId equals the session city id, which hides the mask and shows the check
 * box. Check boxes are mapped back to their items through viewToItem. The check listeners keep
 * item flags, group flags and selectedIds in step, and ignoreNextCheck tells the group listener
 * when a change was made by code. Taps and long presses reach the View listeners set on the
 * adapter.
 */
package com.drasalix.douanquan.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.cart.CartAttr;
import com.drasalix.douanquan.entity.cart.CartItem;
import com.drasalix.douanquan.ui.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled by callers through getCartItems; the adapter reads it but never replaces it.
     */
    List<CartItem> cartItems    = new ArrayList<CartItem>();
    /**
     * Called by CartItemCheckListener with the item check box after each change to an in-zone
     * item.
     */
    View.OnClickListener     itemClickListener;
    /**
     * Called on a long press of an item row or its mask, after selectedPosition has been set.
     */
    View.OnLongClickListener itemLongClickListener;
    /**
     * Position of the row last long-pressed; it is written before itemLongClickListener runs, so
     * that listener can read it.
     */
    public int selectedPosition;
    /**
     * Keyed by check box. A recycled box is remapped on its next bind, so an entry always points
     * at the item that box last showed; all check and click listeners find their item here rather
     * than by position.
     */
    Map<View, CartItem>      viewToItem     = new HashMap<>();
    /**
     * Each in-zone group row's check box, as last bound. The item check listener updates it
     * directly while viewToItem still maps the box to that group.
     */
    Map<CartItem, CheckBox>  groupBoxes     = new HashMap<>();
    /**
     * The caller's own list, not a copy; the check listeners add and remove item ids in it
     * directly.
     */
    List<String>             selectedIds    = new ArrayList<>();
    /**
     * True by default. Code sets it to false just before changing a group box programmatically, so
     * CartGroupCheckListener only stores the state and resets the flag instead of cascading to the
     * group's items.
     */
    boolean                  ignoreNextCheck= true;

    /**
     * Values returned by CartItem.getItemType; any other value falls back to the item layout.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_ITEM  = 1;
    private Activity activity;

    public CartAdapter(Activity activity, List<String> selectedIds) {
        this.activity = activity;
        this .selectedIds = selectedIds;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View           view;
        switch (viewType) {
            case TYPE_GROUP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_group, parent, false);
                viewHolder = new CartGroupViewHolder(view);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
                viewHolder = new CartItemViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
                viewHolder = new CartItemViewHolder(view);
                break;
        }

        return viewHolder;
    }

    public void setOnClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartItem cartItem = cartItems.get(position);
        if (holder instanceof CartItemViewHolder) {
            // The box is mapped to this item before anything else, since the listeners and the
            // isCheck read further down find the item through viewToItem. The mask then starts
            // visible on every bind and is hidden only when an address entry matches the session
            // city; a tap on it does nothing, while a long press still reaches the long-click
            // listener.
            viewToItem.put(((CartItemViewHolder) holder).checkBox, cartItem);
            ((CartItemViewHolder) holder).rootView.setOnClickListener(new CartCheckClickListener(this));
            ((CartItemViewHolder) holder).rootView.setOnLongClickListener(new CartItemLongClickListener(this, position));


            ((CartItemViewHolder) holder).maskLayout.setVisibility(View.VISIBLE);
            ((CartItemViewHolder) holder).maskLayout.setOnClickListener(new CartEmptyClickListener(this));
            ((CartItemViewHolder) holder).maskLayout.setOnLongClickListener(new CartMaskLongClickListener(this, position));

            // Each bind recomputes the discount from the attributes and stores it on the item, so
            // the item carries the value shown.
            List<CartAttr> cartItemAttrs = cartItem.getCartItemAttrs();
            for (int i = 0; i < cartItemAttrs.size(); i++) {
                CartAttr cartAttr = cartItemAttrs.get(i);
                if (cartAttr.getAttributeName().equals("transmit_type")) {
                    String value = cartAttr.getValue();
                    JSONObject sampleMethod = JSON.parseObject(value);
                    // The raw string is searched in this order, so a value holding sampling_clinic
                    // uses that key even if other keys are also present; a positive discount is
                    // divided by 100.0 for the format, e.g. 1500 shows 15.0, and zero or less
                    // shows fixed text.
                    if (value.contains("sampling_clinic")) {
                        cartItem.setDiscount(sampleMethod.getDouble("sampling_clinic"));
                        if (cartItem.getDiscount() > 0) {
                            ((CartItemViewHolder) holder).sampleMethodView.setText(String.format(activity.getString(R.string.service_type_department), cartItem.getDiscount() / 100.0));
                        } else {
                            ((CartItemViewHolder) holder).sampleMethodView.setText(R.string.outpatient_sample);
                        }
                    } else if (value.contains("sampling_delivery")) {
                        cartItem.setDiscount(sampleMethod.getDouble("sampling_delivery"));
                        if (cartItem.getDiscount() > 0) {
                            ((CartItemViewHolder) holder).sampleMethodView.setText(String.format(activity.getString(R.string.service_type_express), cartItem.getDiscount() / 100.0));
                        } else {
                            ((CartItemViewHolder) holder).sampleMethodView.setText(R.string.express_sample);
                        }
                    } else if (value.contains("sampling_home")) {
                        cartItem.setDiscount(sampleMethod.getDouble("sampling_home"));
                        if (cartItem.getDiscount() > 0) {
                            ((CartItemViewHolder) holder).sampleMethodView.setText(String.format(activity.getString(R.string.service_type_site), cartItem.getDiscount() / 100.0));
                        } else {
                            ((CartItemViewHolder) holder).sampleMethodView.setText(R.string.site_sample);
                        }
                    }
                } else if (cartAttr.getAttributeName().equals("address")) {
                    // The value is a JSON array of objects with name, categoryId and level; every
                    // non-null entry's name is appended with no separator into the zone text.
                    JSONArray array = JSON.parseArray(cartAttr.getValue());
                    StringBuilder builder = new StringBuilder();
                    String cityId = AppSession.getInstance().getCityId();
                    for (int j = 0; j < array.size(); j++) {
                        if(array.get(j)!=null) {
                            JSONObject obj = JSON.parseObject(array.get(j).toString());
                            builder.append(obj.getString("name"));

                            // An exact match with the session city id marks the item in zone; no
                            // branch here sets it back to false. Otherwise, a level-2 entry whose
                            // categoryId is a district known to the session puts its name in the
                            // city view.
                            if (cityId.equals(obj.getString("categoryId"))) {
                                ((CartItemViewHolder) holder).maskLayout.setVisibility(View.GONE);
                                cartItem.setInZone(true);
                            } else if (AppSession.getInstance().getDistrictById(obj.getString("categoryId")) != null && obj.getInteger("level") == 2) {
                                ((CartItemViewHolder) holder).cityView.setText(obj.getString("name"));
                            }
                        }
                    }

                    ((CartItemViewHolder) holder).sampleZoneView.setText(String.format(activity.getString(R.string.service_zone2), builder.toString()));
                }
            }

            // Only the first cover image is shown; with none, the image view is not set.
            if (cartItem.getAppCoverImages() != null && cartItem.getAppCoverImages().size() > 0)
                ((CartItemViewHolder) holder).imageView.setImageURI(Uri.parse(cartItem.getAppCoverImages().get(0)));
            ((CartItemViewHolder) holder).priceView.setText(String.format(this.activity.getString(R.string.¥_yuan), cartItem.getDiscountPrice() / 100.0));
            ((CartItemViewHolder) holder).nameView.setText(cartItem.getGoodsName());
            // The box is shown only for in-zone items, and its state comes from the item's stored
            // check flag.
            if (cartItem.isInZone()) {
                ((CartItemViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                ((CartItemViewHolder) holder).checkBox.setChecked(viewToItem.get(((CartItemViewHolder) holder).checkBox).isCheck());
            } else {
                ((CartItemViewHolder) holder).checkBox.setVisibility(View.GONE);
            }
            ((CartItemViewHolder) holder).checkBox.setOnCheckedChangeListener(new CartItemCheckListener(this));
        } else if (holder instanceof CartGroupViewHolder) {
            // An empty or missing hospital name gives an empty title argument.
            String hospitalName = "";
            if (!TextUtils.isEmpty(cartItems.get(position).getHospitalName())) hospitalName = cartItem.getHospitalName();
            if (cartItem.isInZone()) {
                ((CartGroupViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                // Only in-zone groups are mapped and recorded in groupBoxes, so only their boxes
                // can be updated by CartItemCheckListener.
                viewToItem.put(((CartGroupViewHolder) holder).checkBox, cartItem);

                CheckBox checkBox = ((CartGroupViewHolder) holder).checkBox;
                groupBoxes.put(cartItem, checkBox);
                checkBox.setOnCheckedChangeListener(new CartGroupCheckListener(this));
                // When the stored flag and the box differ, the flag is cleared first so the
                // listener set just above only records the state. E.g. the item listener set the
                // group to false, and the rebound box is still checked: setChecked(false) fires
                // the listener, which stores false and sets the flag back to true.
                if (checkBox.isChecked() != cartItem.isCheck()){
                    ignoreNextCheck = false;
                    checkBox.setChecked(cartItem.isCheck());
                }
            } else {
                ((CartGroupViewHolder) holder).checkBox.setVisibility(View.GONE);
            }
            ((CartGroupViewHolder) holder).titleView.setText(String.format(activity.getString(R.string.service_clinic3), hospitalName));
            ((CartGroupViewHolder) holder).checkBox.setOnCheckedChangeListener(new CartGroupCheckListener(this));
        }
    }

    /**
     * One row per CartItem, with groups and items in the same list.
     */
    @Override public int getItemCount() {
        return cartItems.size();
    }

    /**
     * The row's CartItem decides whether it gets the group layout or the item layout.
     */
    @Override public int getItemViewType(int position) {
        return cartItems.get(position).getItemType();
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }


    /**
     * Holds the views of an item row; maskLayout covers the row when the item is not in zone.
     */
    public static final class CartItemViewHolder extends RecyclerView.ViewHolder {
        View         rootView;
        TextView     nameView, priceView, sampleMethodView, sampleZoneView, cityView;
        SimpleDraweeView  imageView;
        CheckBox     checkBox;
        RelativeLayout  maskLayout;
        LinearLayout itemLayout;

        public CartItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.itemLayout = (LinearLayout) rootView.findViewById(R.id.ll_item);
            this.checkBox = (CheckBox) rootView.findViewById(R.id.cb_choose);
            this.imageView = (SimpleDraweeView) rootView.findViewById(R.id.sdv_pic);
            this.nameView = (TextView) rootView.findViewById(R.id.tv_name);
            this.priceView = (TextView) rootView.findViewById(R.id.tv_price);
            this.sampleMethodView = (TextView) rootView.findViewById(R.id.tv_sample_method);
            this.sampleZoneView = (TextView) rootView.findViewById(R.id.tv_sample_zone);
            this.cityView = (TextView) rootView.findViewById(R.id.tv_city);
            this.maskLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mask);
        }
    }

    /**
     * Holds a group row's title and its check box.
     */
    public static final class CartGroupViewHolder extends RecyclerView.ViewHolder {
        View     rootView;
        TextView     titleView;
        CheckBox checkBox;

        public CartGroupViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.checkBox = (CheckBox) rootView.findViewById(R.id.cb);
            this.titleView = (TextView) rootView.findViewById(R.id.tv_clinic);
        }
    }
}
