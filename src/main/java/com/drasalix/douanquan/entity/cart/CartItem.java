/*
 * CartItem holds one cart line: the goods, count, prices, selection flags and a list of CartAttr
 * attributes, and it can be sent through an Android Parcel. The address, hospital name, hospital
 * code and sampling discount are not always set directly. They are derived from the attribute list
 * by one shared scan: setCartItemAttrs runs the scan eagerly, and getAddress, getHospitalName and
 * getHospitalCode run it lazily while their own field is still null. The scan writes all the
 * derived fields through their setters, so calling any one of these methods can change the others.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.drasalix.douanquan.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartItem implements Parcelable {
    public static final Creator<CartItem> CREATOR = new CartItemCreator();
    private String id;
    private String accountId;
    private int count;
    private double price;
    private double discountPrice;
    /**
     * 送样方式的优惠
     */
    private double discount =  -1;
    private String goodsId;
    private String goodsName;
    private boolean check;

    private boolean inZone;
    private String address;
    private String sample;
    private String method;
    private List<String> appCoverImages;
    /**
     * Maps a string key to a list of ids. getIdsMap creates it on first use. The Parcel holds it
     * as an entry count followed by key and list pairs.
     */
    private Map<String, List<String>> idsMap;
    private int size = 0;

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    /**
     * Returns the stored address, or fills it in by scanning cartItemAttrs. As a side effect the
     * scan also sets the discount and hospital fields. A later attribute of the same name
     * overwrites an earlier one. If no non-empty "address" attribute exists, the result stays null
     * and every later call scans again.
     */
    public String getAddress() {
        if (address == null && cartItemAttrs != null) {
            for (int i = 0; i < cartItemAttrs.size(); i++) {
                final CartAttr cartAttr = cartItemAttrs.get(i);
                if (cartAttr.getAttributeName().equals("transmit_type")) {
                    final String value = cartAttr.getValue();
                    final JSONObject jsonObject = JSON.parseObject(value);
                    // The key is chosen by substring search on the raw JSON text, checked in the
                    // order clinic, delivery, home, and only the first match is used. For example,
                    // {"sampling_home":15} sets the discount to 15.0.
                    if (value.contains("sampling_clinic")) {
                        setDiscount(jsonObject.getDouble("sampling_clinic"));
                    } else if (value.contains("sampling_delivery")) {
                        setDiscount(jsonObject.getDouble("sampling_delivery"));
                    } else if (value.contains("sampling_home")) {
                        setDiscount(jsonObject.getDouble("sampling_home"));
                    }
                } else if (cartAttr.getAttributeName().equals("hospital")) {
                    // An empty hospital value is skipped, so code and name keep their previous
                    // values instead of being parsed from blank text.
                    if (!TextUtils.isEmpty(cartAttr.getValue())) {
                        final JSONObject jsonObject = JSON.parseObject(cartAttr.getValue());
                        setHospitalCode(jsonObject.getString("hospitalCode"));
                        setHospitalName(jsonObject.getString("hospitalName"));
                    }
                } else if (cartAttr.getAttributeName().equals("address")) {
                    // Only a non-empty address attribute replaces the field, and it is stored as
                    // the raw attribute value without any JSON parsing.
                    if (!TextUtils.isEmpty(cartAttr.getValue())) {
                        setAddress(cartAttr.getValue());
                    }
                }
            }
        }
        return address;
    }

    /**
     * Never returns null: the first call stores a new empty HashMap, so callers can put entries
     * into the returned map directly.
     */
    public Map<String, List<String>> getIdsMap() {
        if (idsMap == null) {
            idsMap = new HashMap<>();
        }
        return idsMap;
    }

    public void setIdsMap(Map<String, List<String>> idsMap) {
        this.idsMap = idsMap;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isInZone() {
        return inZone;
    }

    public void setInZone(boolean inZone) {
        this.inZone = inZone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public List<String> getAppCoverImages() {
        return appCoverImages;
    }

    public void setAppCoverImages(List<String> appCoverImages) {
        this.appCoverImages = appCoverImages;
    }

    /**
     * 类型
     */
    private int itemType = 1;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String hospitalName;
    private String hospitalCode;

    /**
     * Derives the hospital name with the same attribute scan as getAddress when the field is still
     * null. The hospital value's JSON supplies both hospitalCode and hospitalName, so this call
     * also fills the code.
     */
    public String getHospitalName() {
        if (hospitalName == null && cartItemAttrs != null){
            for (int i = 0; i < cartItemAttrs.size(); i++) {
                final CartAttr cartAttr = cartItemAttrs.get(i);
                if (cartAttr.getAttributeName().equals("transmit_type")) {
                    final String value = cartAttr.getValue();
                    final JSONObject jsonObject = JSON.parseObject(value);
                    if (value.contains("sampling_clinic")) {
                        setDiscount(jsonObject.getDouble("sampling_clinic"));
                    } else if (value.contains("sampling_delivery")) {
                        setDiscount(jsonObject.getDouble("sampling_delivery"));
                    } else if (value.contains("sampling_home")) {
                        setDiscount(jsonObject.getDouble("sampling_home"));
                    }
                } else if (cartAttr.getAttributeName().equals("hospital")) {
                    if (!TextUtils.isEmpty(cartAttr.getValue())) {
                        final JSONObject jsonObject = JSON.parseObject(cartAttr.getValue());
                        setHospitalCode(jsonObject.getString("hospitalCode"));
                        setHospitalName(jsonObject.getString("hospitalName"));
                    }
                } else if (cartAttr.getAttributeName().equals("address")) {
                    if (!TextUtils.isEmpty(cartAttr.getValue())) {
                        setAddress(cartAttr.getValue());
                    }
                }
            }
        }
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Derives the hospital code with the same attribute scan when the field is null. A hospital
     * attribute whose JSON has no hospitalCode leaves it null, so the scan repeats on each call.
     */
    public String getHospitalCode() {
        if (hospitalCode == null && cartItemAttrs != null){
            for (int i = 0; i < cartItemAttrs.size(); i++) {
                final CartAttr cartAttr = cartItemAttrs.get(i);
                if (cartAttr.getAttributeName().equals("transmit_type")) {
                    final String value = cartAttr.getValue();
                    final JSONObject jsonObject = JSON.parseObject(value);
                    if (value.contains("sampling_clinic")) {
                        setDiscount(jsonObject.getDouble("sampling_clinic"));
                    } else if (value.contains("sampling_delivery")) {
                        setDiscount(jsonObject.getDouble("sampling_delivery"));
                    } else if (value.contains("sampling_home")) {
                        setDiscount(jsonObject.getDouble("sampling_home"));
                    }
                } else if (cartAttr.getAttributeName().equals("hospital")) {
                    if (!TextUtils.isEmpty(cartAttr.getValue())) {
                        final JSONObject jsonObject = JSON.parseObject(cartAttr.getValue());
                        setHospitalCode(jsonObject.getString("hospitalCode"));
                        setHospitalName(jsonObject.getString("hospitalName"));
                    }
                } else if (cartAttr.getAttributeName().equals("address")) {
                    if (!TextUtils.isEmpty(cartAttr.getValue())) {
                        setAddress(cartAttr.getValue());
                    }
                }
            }
        }
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    /**
     * Source list for the derived address, hospital and discount fields. The getters return it as
     * stored, and it is not copied.
     */
    private List<CartAttr> cartItemAttrs;

    public List<CartAttr> getCartItemAttrs() {
        return cartItemAttrs;
    }

    /**
     * Stores the list and immediately runs the attribute scan. Fields whose attribute is absent
     * keep their old values, and passing null changes nothing but the list itself. For example, a
     * list holding only address "X" sets address to "X" and leaves the discount at -1.
     */
    public void setCartItemAttrs(List<CartAttr> cartItemAttrs) {
        this.cartItemAttrs = cartItemAttrs;
        if (cartItemAttrs != null){
            for (int i = 0; i < cartItemAttrs.size(); i++) {
                final CartAttr cartAttr = cartItemAttrs.get(i);
                if (cartAttr.getAttributeName().equals("transmit_type")) {
                    final String value = cartAttr.getValue();
                    final JSONObject jsonObject = JSON.parseObject(value);
                    if (value.contains("sampling_clinic")) {
                        setDiscount(jsonObject.getDouble("sampling_clinic"));
                    } else if (value.contains("sampling_delivery")) {
                        setDiscount(jsonObject.getDouble("sampling_delivery"));
                    } else if (value.contains("sampling_home")) {
                        setDiscount(jsonObject.getDouble("sampling_home"));
                    }
                } else if (cartAttr.getAttributeName().equals("hospital")) {
                    if (!TextUtils.isEmpty(cartAttr.getValue())) {
                        final JSONObject jsonObject = JSON.parseObject(cartAttr.getValue());
                        setHospitalCode(jsonObject.getString("hospitalCode"));
                        setHospitalName(jsonObject.getString("hospitalName"));
                    }
                } else if (cartAttr.getAttributeName().equals("address")) {
                    if (!TextUtils.isEmpty(cartAttr.getValue())) {
                        setAddress(cartAttr.getValue());
                    }
                }
            }
        }
    }

    /**
     * No-argument constructor used when the item is built field by field through the setters.
     */
    public CartItem() {
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * of the two methods without the other shifts every later read.
     */
    protected CartItem(Parcel in) {
        id = in.readString();
        accountId = in.readString();
        count = in.readInt();
        price = in.readDouble();
        discountPrice = in.readDouble();
        discount = in.readDouble();
        goodsId = in.readString();
        goodsName = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        check = in.readByte() != 0;
        inZone = in.readByte() != 0;
        address = in.readString();
        sample = in.readString();
        method = in.readString();
        appCoverImages = in.createStringArrayList();
        // The count is 0 when idsMap was null at write time, so after a round trip the item holds
        // an empty map instead of null.
        int mapSize = in.readInt();
        idsMap = new HashMap<>(mapSize);
        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            ArrayList<String> list = in.createStringArrayList();
            idsMap.put(key, list);
        }
        size = in.readInt();
        itemType = in.readInt();
        hospitalName = in.readString();
        hospitalCode = in.readString();
        // The attributes are restored without running the scan, so the derived fields come only
        // from the values read just above.
        cartItemAttrs = in.createTypedArrayList(CartAttr.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(accountId);
        dest.writeInt(count);
        dest.writeDouble(price);
        dest.writeDouble(discountPrice);
        dest.writeDouble(discount);
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeByte((byte) (inZone ? 1 : 0));
        dest.writeString(address);
        dest.writeString(sample);
        dest.writeString(method);
        dest.writeStringList(appCoverImages);
        // A null map is written as count 0 with no entries, which matches the read loop in the
        // Parcel constructor.
        if (idsMap != null) {
            dest.writeInt(idsMap.size());
            for (Map.Entry<String, List<String>> entry: idsMap.entrySet()){
                dest.writeString(entry.getKey());
                dest.writeStringList(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(size);
        dest.writeInt(itemType);
        dest.writeString(hospitalName);
        dest.writeString(hospitalCode);
        dest.writeTypedList(cartItemAttrs);
    }

}
