/*
 * Adds one cart item by POSTing trade.addCartItem with the current session token. fastjson turns
 * the whole CartItem into JSON, which is sent under the key cartItem, and constructing the object
 * sends the request.
 */
package com.drasalix.douanquan.api.cart;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.entity.cart.CartItem;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class AddCartItemRequest extends BaseRequest {

    /**
     * The constructor always replaces this default empty CartItem with its argument before
     * request() is called.
     */
    private CartItem cartItem = new CartItem();

    public AddCartItemRequest(CartItem cartItem, ResponseCallback callback) {
        this.cartItem = cartItem;
        this.callback = callback;
        this.request();
    }

    @Override
    protected String getUrl() {
        return "https://api.shop.example/router";
    }

    @Override
    protected String getApiName() {
        return "trade.addCartItem";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject jobject = new JSONObject();
        jobject.put("cartItem", JSONObject.toJSON(this.cartItem));

        // The map gets the item's JSON as text, converted a second time instead of reusing the
        // object put into the body.
        this.params.put("cartItem", JSONObject.toJSON(this.cartItem).toString());

        return jobject.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
