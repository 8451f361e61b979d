/*
 * Shows a list of addresses. Each row's text is built from province, city and area names parsed
 * from JSON strings, followed by the detail text. Once a selected address is given through
 * setAddress, rows in another city show the unavailable view and get no tap handler. Rows in the
 * same city become tappable through AddressItemClickListener, and the row whose area id and detail
 * both match gets a check mark at its left. With no selected address no row is clickable, and the
 * unavailable view keeps whatever visibility the layout or a recycled row left it with.
 */
package com.drasalix.douanquan.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.mine.Address;
import com.drasalix.douanquan.entity.mine.AddressAttributes;
import com.drasalix.douanquan.ui.AppSession;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectAdapter extends RecyclerView.Adapter<AddressSelectAdapter.AddressViewHolder> {
    /**
     * Never null: it starts empty and setData replaces a null list with an empty one, so
     * getItemCount returns 0 rather than failing.
     */
    private List<Address>  addresses        = new ArrayList<>();
    /**
     * Package-visible so AddressItemClickListener can read it at tap time; may be null, in which
     * case taps do nothing.
     */
    com.drasalix.douanquan.ui.titlebar.OnItemClickListener itemClickListener;
    /**
     * The address every row is compared with while binding; when null, the city check and the
     * click handler are skipped for all rows.
     */
    private Address selectedAddress;

    public AddressSelectAdapter(com.drasalix.douanquan.ui.titlebar.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show only after
     * another notify.
     */
    public void setData(List<Address> data) {
        this.addresses = data == null ? new ArrayList<Address>() : data;
        notifyDataSetChanged();
    }

    @Override public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override public void onBindViewHolder(AddressViewHolder holder, int position) {
        Address address = addresses.get(position);
        // Each part whose JSON string is non-empty is parsed and its name appended with no
        // separator, and a part that parses to null adds nothing; e.g. names "A", "B", "C" with
        // detail "12 Road" give "ABC12 Road".
        StringBuilder addressBuilder = new StringBuilder("");
        if (!TextUtils.isEmpty(address.getProvince())) {
            AddressAttributes province = JSON.parseObject(address.getProvince(), AddressAttributes.class);
            addressBuilder.append(province == null ? "" : province.getName());
        }
        if (!TextUtils.isEmpty(address.getCity())) {
            AddressAttributes city = JSON.parseObject(address.getCity(), AddressAttributes.class);
            addressBuilder.append(city == null ? "" : city.getName());
        }
        if (!TextUtils.isEmpty(address.getArea())) {
            AddressAttributes area = JSON.parseObject(address.getArea(), AddressAttributes.class);
            addressBuilder.append(area == null ? "" : area.getName());
        }
        addressBuilder.append(TextUtils.isEmpty(address.getAddressDetail()) ? "" : address.getAddressDetail());
        holder.addressView.setText(addressBuilder);
        // Holders are recycled, so the drawable and the click handler are cleared first; otherwise
        // a check mark or handler left by an earlier row would stay on this one.
        holder.addressView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.rootView.setOnClickListener(null);

        if (selectedAddress != null) {
            // The city match compares the ids of both parsed city objects; if either city string
            // parses to null the row counts as being in another city.
            AddressAttributes cityAttr = JSON.parseObject(address.getCity(), AddressAttributes.class);
            AddressAttributes selectedCity = JSON.parseObject(selectedAddress.getCity(), AddressAttributes.class);
            if (cityAttr != null && selectedCity != null && cityAttr.getId().equals(selectedCity.getId())) {
                holder.unavailableView.setVisibility(View.GONE);

                AddressAttributes areaAttr = JSON.parseObject(address.getArea(), AddressAttributes.class);
                AddressAttributes selectedArea = JSON.parseObject(selectedAddress.getArea(), AddressAttributes.class);
                // The check mark needs the same area id and the same detail text. getAddressDetail
                // may be null here.
                if (areaAttr != null && selectedArea != null && areaAttr.getId().equals(selectedArea.getId()) && TextUtils.equals(address.getAddressDetail(), selectedAddress.getAddressDetail())) {
                    Drawable drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(),R.mipmap.gou);
//官方解释 Compound, 复合的.所以是设置复合图片，实际就是用来设置左右上下复合（可以同时设置四个位置）。
                    holder.addressView.setCompoundDrawablesWithIntrinsicBounds(drawable,null, null, null);
                }

                // Only same-city rows are made tappable, and the position is fixed when the row is
                // bound.
                holder.rootView.setOnClickListener(new AddressItemClickListener(this, position));
            } else {
                holder.unavailableView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public int getItemCount() {
        return addresses.size();
    }

    /**
     * Returns the live list, so changes made by the caller reach the screen after a notify.
     */
    public List<Address> getAddressList() {
        return addresses;
    }

    /**
     * Does not notify, so rows already on screen keep their old state until the next bind.
     */
    public void setAddress(Address address) {
        selectedAddress = address;
    }

    /**
     * Looks up the row's address text and unavailable overlay once per holder, so binding does not
     * search the view tree again.
     */
    public static final class AddressViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView addressView;
        LinearLayout unavailableView;

        public AddressViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.addressView = (TextView) rootView.findViewById(R.id.tv_address);
            this.unavailableView = (LinearLayout) rootView.findViewById(R.id.unavailable);
        }
    }
}
