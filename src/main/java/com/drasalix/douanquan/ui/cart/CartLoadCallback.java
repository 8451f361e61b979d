/*
 * Turns the cart list response into the flat list that CartFragment displays: entries are grouped
 * by hospital, each group is preceded by a header item, and groups in the current city come first.
 * The result goes to the fragment's handler as message 2. A success with no data sends message 2
 * without a bundle, and errors go through postToast as message 1.
 */
package com.drasalix.douanquan.ui.cart;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.cart.CartItem;
import com.drasalix.douanquan.ui.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CartLoadCallback implements ResponseCallback {

    final CartFragment fragment;

    CartLoadCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        fragment.postToast(e.toString());
    }

    @Override
    public void onResponse(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = JSON.parseObject(json);

            // A response with success false shows the server's msg and leaves the list untouched.
            if (obj.getBoolean("success")) {
                String data = obj.getString("data");

                if (data != null) {
                    List<CartItem> cartItems = JSON.parseArray(data, CartItem.class);
                    List<CartItem> cart1 = new ArrayList<>();
                    List<CartItem> cart2 = new ArrayList<>();
                    // group the entries by hospital
                    Map<String, List<CartItem>> cartMap = new HashMap<>();
                    // Groups are keyed by hospital name; entries of one hospital keep their
                    // response order, but the order of groups follows HashMap iteration, not the
                    // response.
                    if (cartItems != null && cartItems.size() > 0) {
                        for (CartItem item : cartItems) {
                            if (cartMap.containsKey(item.getHospitalName())) {
                                List<CartItem> temp = cartMap.get(item.getHospitalName());
                                temp.add(item);
                            } else {
                                List<CartItem> temp = new ArrayList<>();
                                temp.add(item);
                                cartMap.put(item.getHospitalName(), temp);
                            }
                        }
                    }

                    // hospitals in the current city go first, each group gets a header item (type 0)
                    Set<String> hospitals = cartMap.keySet();
                    for (String hospital : hospitals) {
                        // Whether the first entry's address contains the session's city id decides
                        // the side for the whole group. For entries A (hospital h1, in city), B
                        // (h2, elsewhere) and C (h1), cart1 becomes [H1, A, C] and cart2 [H2, B],
                        // with header sizes 2 and 1.
                        if (cartMap.get(hospital).get(0).getAddress().contains(AppSession.getInstance().getCityId())) {
                            List<CartItem> temp1 = cartMap.get(hospital);
                            CartItem header1 = new CartItem();
                            header1.setHospitalName(temp1.get(0).getHospitalName());
                            header1.setItemType(0);
                            // The size is taken before the header is inserted, so it counts
                            // entries only.
                            header1.setSize(temp1.size());
                            header1.getIdsMap().put(header1.getHospitalName(), new ArrayList<String>());
                            temp1.add(0, header1);
                            cart1.addAll(temp1);
                        } else {
                            List<CartItem> temp = cartMap.get(hospital);
                            CartItem header2 = new CartItem();
                            header2.setHospitalName(temp.get(0).getHospitalName());
                            header2.setItemType(0);
                            header2.setSize(temp.size());
                            header2.getIdsMap().put(header2.getHospitalName(), new ArrayList<String>());
                            temp.add(0, header2);
                            cart2.addAll(temp);
                        }
                    }
                    // The in-zone flag is set on headers too; CartFragment totals and settles only
                    // in-zone entries.
                    for (CartItem item : cart1) {
                        item.setInZone(true);
                    }
                    for (CartItem item : cart2) {
                        item.setInZone(false);
                    }
                    // Local-city groups precede all others in the final list.
                    cart1.addAll(cart2);

                    Bundle bundle = new Bundle();
                    // The cast holds because cart1 was created as an ArrayList.
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) cart1);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.setData(bundle);
                    fragment.handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    fragment.handler.sendMessage(msg);
                }
            } else {
                fragment.postToast(obj.getString("msg"));
            }
        } else {
            // An empty body is reported with the generic server-exception string.
            fragment.postToast(fragment.getString(R.string.server_excetion));
        }
    }
}
