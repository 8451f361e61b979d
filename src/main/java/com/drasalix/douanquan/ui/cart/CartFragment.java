/*
 * Shows the signed-in account's cart as a list of hospital headers and entries, with a running
 * total and a settle button. refresh() starts a CartItemListRequest whose CartLoadCallback posts
 * the grouped list back as message 2. handleMessage then replaces the adapter contents, restores
 * check marks from selectedIds and calls refreshTotals. Long-pressing a row opens confirmDialog,
 * and a confirmed removal comes back as message 3. That message deletes the row, and also its
 * header once the hospital has no entries left. cartItems, selectedIds, adapter and confirmDialog
 * are shared with the package's listener and callback classes.
 */
package com.drasalix.douanquan.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.cart.CartItemListRequest;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.entity.cart.CartItem;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.home.ConfirmOrderActivity;
import com.drasalix.douanquan.ui.activity.home.PackageActivity;
import com.drasalix.douanquan.ui.adapter.CartAdapter;
import com.drasalix.douanquan.ui.base.BaseFragment;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends BaseFragment implements View.OnClickListener {

    private Button settleButton;
    private TextView amountText;
    private LinearLayout emptyLayout;
    private RecyclerView cartRecycler;
    private LinearLayout bottomLayout;

    CartAdapter adapter;
    private CartItemListRequest cartRequest;
    ConfirmDialog confirmDialog;

    /**
     * Message codes read in handleMessage; CartLoadCallback and DeleteResponseCallback send the
     * literal values 2 and 3, so these must stay in step with them.
     */
    private final int messageToast = 1;
    private final int messageLoaded = 2;
    private final int messageRemoved = 3;

    List<CartItem> cartItems = new ArrayList<>();
    /**
     * Ids of entries that have been checked, handed to the adapter as the same list instance; ids
     * are added in refreshTotals and removed only when an entry is deleted, and they re-check
     * entries after each reload.
     */
    private List<String> selectedIds = new ArrayList<>();

    /**
     * Rebuilt from zero by each refreshTotals call and divided by 100 before it is formatted for
     * display.
     */
    private double totalAmount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        initViews(view);
        return view;
    }

    /**
     * Tracks onHiddenChanged so that onResume skips reloading while the fragment is hidden.
     */
    private boolean hidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden)
            refresh();
    }

    private void initViews(View view) {
        settleButton = (Button) view.findViewById(R.id.btn_settle);
        amountText = (TextView) view.findViewById(R.id.tv_amount);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
        Button buyButton = (Button) view.findViewById(R.id.btn_buy);
        settleButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        cartRecycler = (RecyclerView) view.findViewById(R.id.rv_cart);
        cartRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        cartRecycler.addItemDecoration(new DividerItemDecoration2(getContext(),
                LinearLayoutManager.VERTICAL, getResources().
                getDimensionPixelOffset(R.dimen.frame_height_1px),
                ContextCompat.getColor(getContext(), R.color.color_bg)));
        // The adapter shares selectedIds; row clicks only recompute totals, and long presses start
        // the delete dialog.
        adapter = new CartAdapter(getActivity(), selectedIds);
        adapter.setOnClickListener(new RefreshClickListener(this));
        adapter.setOnLongClickListener(new DeleteLongClickListener(this));
        cartRecycler.setAdapter(adapter);
        amountText.setText(String.format(getString(R.string.¥_yuan), totalAmount / 100));
        refreshTotals();

        // The empty view stays hidden until a load reports no items.
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Toasts are routed through the handler as message 1 so that callbacks can report errors; the
     * text travels under the "data" key.
     */
    void postToast(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("data", message);
        Message msg = new Message();
        msg.what = messageToast;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * The first call builds the request with the account id read at that moment; later calls
     * reissue the same request object through request().
     */
    public void refresh() {
        if (cartRequest == null) {
            cartRequest = new CartItemListRequest(null, null, AppSession.getInstance().
                    getAccountId(), new CartLoadCallback(this));
        } else {
            cartRequest.request();
        }
    }

    /**
     * Sums price, discounted price and discount over checked entries in the current city, and
     * enables settling only if at least one such entry exists. For example, one such entry with
     * price 5000, discount price 4000 and discount 1000 leaves totalAmount at 4000 + 1000 = 5000,
     * passed to the format as 50.0. The bottom bar is hidden when there are no items.
     */
    final void refreshTotals() {
        boolean enableSettle = false;
        totalAmount = 0;
        double totalPrice = 0;
        double totalDiscount = 0;
        if (cartItems != null && cartItems.size() > 0) {
            for (CartItem item : cartItems) {
                // item type 1 is a cart entry, 0 a hospital header
                if (item.getItemType() == 1) {
                    if (item.isCheck() && item.isInZone()) {
                        totalPrice += item.getPrice();
                        totalAmount += item.getDiscountPrice();
                        totalDiscount += item.getDiscount();
                        enableSettle = true;
                    }
                    // remember the id of each checked entry once
                    if (item.isCheck()) {
                        // Appends the id only after scanning to the last index without a match:
                        // with ids [a, b], item c is added at i = 1, while item a breaks at i = 0.
                        if (selectedIds.size() != 0) {
                            for (int i = 0; i < selectedIds.size(); i++) {
                                if (selectedIds.get(i).equals(item.getId())) {
                                    break;
                                }
                                if (i == selectedIds.size() - 1) {
                                    selectedIds.add(item.getId());
                                }
                            }
                        } else {
                            selectedIds.add(item.getId());
                        }
                    }
                }
            }
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        settleButton.setEnabled(enableSettle);
        totalAmount += totalDiscount;
        amountText.setText(String.format(getString(R.string.¥_yuan), totalAmount / 100));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                startActivity(new Intent(getContext(), PackageActivity.class));
                break;
            case R.id.btn_settle:
                if (cartItems != null && cartItems.size() > 0) {
                    List<CartItem> cartItem = new ArrayList<>();
                    for (CartItem item : cartItems) {
                        // Only checked, in-zone entries are passed on, and headers (type 0) are
                        // skipped; the order's hospital is taken from the first collected entry.
                        if (item.isCheck() && item.isInZone() && item.getItemType() == 1)
                            cartItem.add(item);
                    }
                    Hospital hospital = new Hospital();
                    hospital.setHospitalCode(cartItem.get(0).getHospitalCode());
                    hospital.setHospitalName(cartItem.get(0).getHospitalName());
                    ConfirmOrderActivity.actionStart(getContext(), cartItem, hospital);
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case messageToast:
                Toast.makeText(getContext(), bundle.getString("data"), Toast.LENGTH_SHORT).show();
                break;
            case messageLoaded:
                // A message sent without a bundle, when the response has no data, yields null here
                // and falls through to the empty-cart branch.
                cartItems = bundle.getParcelableArrayList("data");
                if (cartItems != null && cartItems.size() > 0) {
                    // The adapter's own list is cleared and refilled from cartItems, so adapter
                    // rows and cartItems hold the same objects in the same order, which the delete
                    // path relies on when it indexes both with selectedPosition.
                    adapter.getCartItems().clear();
                    adapter.notifyDataSetChanged();
                    for (CartItem cartItem : cartItems) {
                        if (cartItem.getItemType() == 1) {
                            // Entries whose ids were checked before the reload are checked again.
                            for (String id : selectedIds) {
                                if (id.equals(cartItem.getId())) {
                                    cartItem.setCheck(true);
                                    break;
                                }
                            }
                            // The first item is the header of the first group as built by
                            // CartLoadCallback, so an unchecked entry of that hospital clears that
                            // header's check mark.
                            if (!cartItem.isCheck()) {
                                if (cartItem.getHospitalName().equals(cartItems.get(0).getHospitalName())) {
                                    cartItems.get(0).setCheck(false);
                                }
                            }
                        }
                    }
                    adapter.getCartItems().addAll(cartItems);
                    adapter.notifyItemInserted(adapter.getCartItems().size() == 0 ? 0 :
                            adapter.getCartItems().size() - 1);

                    emptyLayout.setVisibility(View.GONE);
                    cartRecycler.setVisibility(View.VISIBLE);
                    refreshTotals();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    cartRecycler.setVisibility(View.GONE);
                    refreshTotals();
                }
                break;
            case messageRemoved:
                Toast.makeText(getContext(), bundle.getString("data"), Toast.LENGTH_SHORT).show();
                // find the hospital header and any remaining entry of the same hospital
                CartItem temp = null;
                CartItem header = null;
                // The search runs before anything is removed, because selectedPosition indexes the
                // list as it was before the delete.
                for (CartItem item : cartItems) {
                    if (item.getItemType() == 0 && item.getHospitalName().equals(
                            cartItems.get(adapter.selectedPosition).getHospitalName())) {
                        header = item;
                    } else if (item.getItemType() == 1 && item != cartItems.get(
                            adapter.selectedPosition) && item.getHospitalName().equals(
                            cartItems.get(adapter.selectedPosition).getHospitalName())) {
                        temp = item;
                    }
                }
                // For [H, A, B], deleting A leaves temp = B and keeps H; for [H, A], temp stays
                // null, so H is removed too and the list becomes empty.
                selectedIds.remove(cartItems.get(adapter.selectedPosition).getId());
                cartItems.remove(adapter.selectedPosition);
                if (temp == null) {
                    cartItems.remove(header);
                }
                adapter.getCartItems().clear();
                adapter.notifyDataSetChanged();
                adapter.getCartItems().addAll(cartItems);
                adapter.notifyItemInserted(adapter.getCartItems().size() == 0 ? 0 :
                        adapter.getCartItems().size() - 1);
                // Only the empty case changes visibility here; a non-empty list leaves the
                // recycler as it was.
                if (cartItems.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    cartRecycler.setVisibility(View.GONE);
                }
                refreshTotals();
                break;
        }
    }

}
