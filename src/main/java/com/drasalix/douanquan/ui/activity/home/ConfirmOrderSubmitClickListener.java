/*
 * Builds and sends the order-creation request when ConfirmOrderActivity's submit button is
 * pressed. It reads the activity's totals, coupon and cart items, and turns each cart item into a
 * GoodsProperty holding goods id, count, address and transmit type. It then hands the result to
 * CreateOrderRequest with a ConfirmOrderSubmitHandler that reports back to the activity. The
 * loading dialog shown here is dismissed by that handler on failure.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.cart.CartAttr;
import com.drasalix.douanquan.entity.cart.CartItem;
import com.drasalix.douanquan.entity.order.GoodsProperty;
import com.drasalix.douanquan.entity.order.OrderPara;
import com.drasalix.douanquan.api.order.CreateOrderRequest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

class ConfirmOrderSubmitClickListener implements View.OnClickListener {

	final ConfirmOrderActivity activity;
	ConfirmOrderSubmitClickListener(final ConfirmOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A payable amount of zero or less is refused before any request. For example,
		// originalTotal 100, totalDiscount 0 and couponDeduction 100 give 0, so only an error
		// toast appears.
		if ((activity.originalTotal + activity.totalDiscount - activity.couponDeduction) <= 0) {
            activity.showToastMsg(activity.getString(R.string.data_excetion));
            return;
        } else {
            // The dialog is created once and reused on later submits.
            if (activity.loadingDialog == null) {
                activity.loadingDialog = new LoadingDialog(activity, R.string.commiting);
            }
            activity.loadingDialog.show();
            
            OrderPara orderPara = new OrderPara();
            orderPara.setAccountId(AppSession.getInstance().getAccountId());
            // Without a chosen coupon the coupon code id is left unset.
            if (activity.coupon != null) {
                orderPara.setCouponCodeId(activity.coupon.getCouponCodeId());
            }
            orderPara.setCityId(AppSession.getInstance().getCityId());
            List<GoodsProperty> propertyList = new ArrayList<GoodsProperty>();
            for (CartItem item : activity.cartItems) {
                GoodsProperty property = new GoodsProperty();
                property.setGoodsId(item.getGoodsId());
                property.setAmount(item.getCount());
                
                for (CartAttr attr : item.getCartItemAttrs()) {
                    // The address value is a JSON array of objects. Each non-null entry's name is
                    // appended with no separator, so [{"name":"A"},{"name":"B"}] becomes "AB".
                    if (attr.getAttributeName().equals("address")) {
                        JSONArray jsonArray = JSON.parseArray(attr.getValue()); 
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            if (jsonArray.get(i) != null) {
                                JSONObject jsonObj = JSON.parseObject(jsonArray.get(i).toString());
                                sb.append(jsonObj.getString("name"));
                            }
                        }
                        property.setAddress(sb.toString());
                    } else if (attr.getAttributeName().equals("transmit_type")) {
                        String value = attr.getValue();
                        // The checks run in this order and the first substring found wins; a value
                        // matching none leaves the transmit type unset.
                        if (value.contains("sampling_clinic")) {
                            property.setTransmitType("sampling_clinic");
                        } else if (value.contains("sampling_delivery")) {
                            property.setTransmitType("sampling_delivery");
                        } else if (value.contains("sampling_home")) {
                            property.setTransmitType("sampling_home");
                        }
                    }
                }
                propertyList.add(property);
            }
            orderPara.setGoodsPropertyList(propertyList);
            // The request object is only constructed here; the handler receives this listener so
            // it can reach the activity.
            new CreateOrderRequest(orderPara, new ConfirmOrderSubmitHandler(this));
		}
	}
}
