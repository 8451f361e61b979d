/*
 * Turns a list of Address records into rows of text. Each row joins the province, city and area
 * names with the detail line. Province, city and area are each held as JSON text, which fastjson
 * parses into AddressAttributes to get the name; the detail is appended as it is. Each bind gives
 * the delete text and the whole row their own listener, built with the adapter and the bound
 * position. setData swaps the backing list and redraws every row.
 */
package com.drasalix.douanquan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.mine.Address;
import com.drasalix.douanquan.entity.mine.AddressAttributes;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one address per row; each row's delete control and the row itself report that row's
 * position.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

   /**
    * Starts empty, so getItemCount returns zero before setData is called. getAddressList hands out
    * this same list, so a caller that changes it must follow with setData or a notify call.
    */
   private List<Address> addresses = new ArrayList<>();
   /**
    * Package-private, so classes in this package that receive the adapter can read the callback
    * directly.
    */
   OnOperateAddressListener listener;

   public AddressAdapter(OnOperateAddressListener listener) {
      this.listener = listener;
   }

   public void setData(List<Address> addresses) {
      // A null argument becomes a fresh empty list, so the list is never null. A non-null list is
      // kept by reference, not copied.
      this.addresses = addresses == null ? new ArrayList<Address>() : addresses;
      notifyDataSetChanged();
   }

   @Override public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View rootView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_address_list, parent, false);

      return new AddressViewHolder(rootView);
   }

   /**
    * Parts are concatenated with no separator. For example, the names "A", "B" and "C" with the
    * detail "12 Road" show as "ABC12 Road".
    */
   @Override public void onBindViewHolder(AddressViewHolder holder, final int position) {
      Address address = addresses.get(position);

      StringBuilder sb = new StringBuilder("");
      // An empty or null part is skipped entirely. A part whose JSON parses to null adds an empty
      // string, so the later parts still follow in order.
      if (!TextUtils.isEmpty(address.getProvince())) {
         AddressAttributes provinceJson =
               JSON.parseObject(address.getProvince(), AddressAttributes.class);
         String province = provinceJson == null ? "" : provinceJson.getName();
         sb.append(province);
      }

      if (!TextUtils.isEmpty(address.getCity())) {
         AddressAttributes provinceJson =
               JSON.parseObject(address.getCity(), AddressAttributes.class);
         String province = provinceJson == null ? "" : provinceJson.getName();
         sb.append(province);
      }

      if (!TextUtils.isEmpty(address.getArea())) {
         AddressAttributes provinceJson =
               JSON.parseObject(address.getArea(), AddressAttributes.class);
         String province = provinceJson == null ? "" : provinceJson.getName();
         sb.append(province);
      }

      // A null detail becomes an empty string rather than the text "null" that StringBuilder would
      // append.
      String addressDetail = TextUtils.isEmpty(address.getAddressDetail()) ? ""
            : address.getAddressDetail();

      sb.append(addressDetail);
      holder.addressText.setText(sb);

      // New listeners are created on every bind, so a recycled holder always reports the position
      // it was last bound to, not an earlier one.
      holder.deleteText.setOnClickListener(new AddressOperateClickListener(this, position));
      holder.itemView.setOnClickListener(new AddressOperateClickListener(this, position));
   }

   @Override public int getItemCount() {
      return addresses.size();
   }

   public List<Address> getAddressList() {
      return addresses;
   }

   /**
    * Looks up the two text views once per inflated row, so binding does not search the view tree
    * again.
    */
   public static final class AddressViewHolder extends RecyclerView.ViewHolder {
      TextView addressText;
      TextView deleteText;

      public AddressViewHolder(View itemView) {
         super(itemView);
         addressText = (TextView) itemView.findViewById(R.id.tv_address);
         deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
      }
   }

   /**
    * Receives an action code chosen by the click listener and the row position.
    */
   public interface OnOperateAddressListener {
      /**
       * position is the adapter index captured when the row was last bound.
       */
      public void onOperateAddress(int operate, int position);
   }
}
